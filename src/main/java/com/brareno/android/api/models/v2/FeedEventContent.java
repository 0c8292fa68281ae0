/*
 * Holds a package-private url string for an event feed item.
 */
package com.brareno.android.api.models.v2;

public class FeedEventContent {
    final FeedEvent owner;

    String url;

    public FeedEventContent(FeedEvent owner) {
        this.owner = owner;
    }
}
