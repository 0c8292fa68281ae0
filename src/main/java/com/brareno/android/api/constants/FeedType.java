/*
 * Names the kinds of feed item; SerializedName maps the lowercase JSON values to constants, and
 * toString returns that same lowercase string.
 */
package com.brareno.android.api.constants;

import com.google.gson.annotations.SerializedName;

/**
 * Types of feed resources.
 */
public enum FeedType {
    @SerializedName("game")
    GAME("game") {

    }, @SerializedName("post")
    POST("post") {

    }, @SerializedName("news")
    NEWS("news") {

    }, @SerializedName("event")
    EVENT("event") {

    };

    private String mName;

    private FeedType(String name) {
        this.mName = name;
    }

    /**
     * Returns the wire string, so concatenating FeedType.POST gives "post" rather than "POST".
     */
    @Override
    public String toString() {
        return mName;
    }
}
