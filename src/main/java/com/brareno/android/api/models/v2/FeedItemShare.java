/*
 * Holds the shared media, text and url attached to a feed item.
 */
package com.brareno.android.api.models.v2;

public class FeedItemShare {
    final FeedItem owner;

    public FeedItemMedia media;
    public String text;
    public String url;

    public FeedItemShare(FeedItem owner) {
        this.owner = owner;
    }
}
