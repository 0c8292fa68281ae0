/*
 * Ties a feed item to a context id; its type field stays package-private.
 */
package com.brareno.android.api.models.v2;

public class FeedItemContext {
    final FeedItem owner;

    String type;
    public int id;

    public FeedItemContext(FeedItem owner) {
        this.owner = owner;
    }
}
