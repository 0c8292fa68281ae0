package com.brareno.android.api.constants;

import com.google.gson.annotations.SerializedName;

/**
 * Types of feed resources.
 */
public enum FeedType {
    /**
     * The annotation value and the toString name are the same lower-case strings
     * FeedItemDeserializer matches, so they must be changed together.
     */
    @SerializedName(a = "game")
    GAME("game") {

    }, @SerializedName(a = "post")
    POST("post") {

    }, @SerializedName(a = "news")
    NEWS("news") {

    }, @SerializedName(a = "event")
    EVENT("event") {

    };

    private String mName;

    private FeedType(String name) {
        this.mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
