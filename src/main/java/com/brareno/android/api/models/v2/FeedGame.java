/*
 * A feed item whose extra content is a FeedGameContent.
 */
package com.brareno.android.api.models.v2;

public class FeedGame extends FeedItem {
    public FeedGameContent content;
}
