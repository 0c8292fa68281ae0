/*
 * A feed item whose extra content is a FeedPostContent.
 */
package com.brareno.android.api.models.v2;

public class FeedPost extends FeedItem {
    public FeedPostContent content;
}
