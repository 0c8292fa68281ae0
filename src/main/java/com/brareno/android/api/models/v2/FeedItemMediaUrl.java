/*
 * Holds the URLs for one media entry: three image sizes, a thumbnail and a video.
 */
package com.brareno.android.api.models.v2;

public class FeedItemMediaUrl {
    final FeedItemMedia owner;

    public String large;
    public String medium;
    public String small;
    public String thumbnail;
    public String video;

    public FeedItemMediaUrl(FeedItemMedia owner) {
        this.owner = owner;
    }
}
