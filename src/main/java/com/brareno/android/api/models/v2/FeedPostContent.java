/*
 * Post content: context images and a context name plus the author; unlike news content, it has no
 * headline.
 */
package com.brareno.android.api.models.v2;

public class FeedPostContent {
    final FeedPost owner;

    public FeedItemImages context_images;
    public String context_name;
    public FeedItemAuthor author;

    public FeedPostContent(FeedPost owner) {
        this.owner = owner;
    }
}
