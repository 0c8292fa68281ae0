/*
 * Names the screen that became visible, together with its context type. The name comes from a
 * caller object's runtime class or from a string supplied directly.
 */
package com.brareno.android.utils.busevents;

public class ScreenViewVisible {

    private static final String DEFAULT_CLASS_NAME = "Unknown";

    private String mScreenName = DEFAULT_CLASS_NAME;
    private Enum mContextType;

    public ScreenViewVisible(Object caller, Enum contextType) {
        // A null caller keeps "Unknown". Otherwise the runtime class's simple name is used, which
        // is an empty string for an anonymous class.
        if (caller != null) {
            mScreenName = caller.getClass().getSimpleName();
        }
        mContextType = contextType;
    }

    public ScreenViewVisible(String screenName, Enum contextType) {
        // Stored as given, so a null screenName overrides the "Unknown" default.
        mScreenName = screenName;
        mContextType = contextType;
    }

    public String getScreenName() {
        return mScreenName;
    }

    public Enum getContextType() {
        return mContextType;
    }
}
