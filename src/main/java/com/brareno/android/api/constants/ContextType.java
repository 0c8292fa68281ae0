/*
 * Names the kinds of context resource, each paired with a display string that getName returns; the
 * empty constant bodies add no behaviour.
 */
package com.brareno.android.api.constants;

/**
 * Types of context resources.
 */
public enum ContextType {
    TEAM("Team") {

    }, TOURNAMENT("Tournament") {

    }, LEAGUE("League") {

    }, USER_PROFILE("User Profile") {

    }, NONE("None") {

    };

    private String mName;

    ContextType(String name) {
        this.mName = name;
    }

    public String getName() {
        return this.mName;
    }
}
