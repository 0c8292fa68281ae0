/*
 * News content: a headline, context images and a context name, plus the author of the item.
 */
package com.brareno.android.api.models.v2;

public class FeedNewsContent {
    final FeedNews owner;

    public String headline_text;
    public FeedItemImages context_images;
    public String context_name;
    public FeedItemAuthor author;

    public FeedNewsContent(FeedNews owner) {
        this.owner = owner;
    }
}
