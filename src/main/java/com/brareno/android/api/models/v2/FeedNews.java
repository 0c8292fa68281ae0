/*
 * A feed item whose extra content is a FeedNewsContent.
 */
package com.brareno.android.api.models.v2;

public class FeedNews extends FeedItem {
    public FeedNewsContent content;
}
