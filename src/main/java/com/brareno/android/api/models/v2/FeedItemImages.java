/*
 * Holds three size-named image strings, large, medium and small, for a feed item.
 */
package com.brareno.android.api.models.v2;

public class FeedItemImages {
    final FeedItem owner;

    public String large;
    public String medium;
    public String small;


    public FeedItemImages(FeedItem owner) {
        this.owner = owner;
    }
}
