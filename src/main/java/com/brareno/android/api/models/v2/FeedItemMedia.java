/*
 * Describes a feed item's media by a type string and its set of URLs.
 */
package com.brareno.android.api.models.v2;

public class FeedItemMedia {
    final FeedItem owner;

    public String type;
    public FeedItemMediaUrl url;

    public FeedItemMedia(FeedItem owner) {
        this.owner = owner;
    }
}
