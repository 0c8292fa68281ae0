/*
 * A feed item whose extra content is a FeedEventContent.
 */
package com.brareno.android.api.models.v2;

public class FeedEvent extends FeedItem {
    public FeedEventContent content;
}
