/*
 * Names a feed item's author and holds avatar images in three sizes.
 */
package com.brareno.android.api.models.v2;

public class FeedItemAuthor {
    final FeedItem owner;

    public String name;
    public FeedItemImages avatar_image;

    public FeedItemAuthor(FeedItem owner) {
        this.owner = owner;
    }
}
