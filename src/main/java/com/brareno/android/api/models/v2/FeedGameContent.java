/*
 * Holds a package-private url string for a game feed item.
 */
package com.brareno.android.api.models.v2;

public class FeedGameContent {
    final FeedGame owner;

    String url;

    public FeedGameContent(FeedGame owner) {
        this.owner = owner;
    }
}
