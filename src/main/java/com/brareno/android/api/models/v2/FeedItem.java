/*
 * Holds the fields common to every feed entry: ids, resource type, timestamps, comment count,
 * share, contexts, media and text. FeedEvent, FeedGame, FeedNews and FeedPost extend it, and each
 * adds its own content field.
 */
package com.brareno.android.api.models.v2;

import com.brareno.android.api.constants.FeedType;

import java.util.List;

import org.joda.time.DateTime;

public class FeedItem extends Model {
    public int id;
    public boolean is_sponsored;
    public int resource_id;
    public FeedType resource_type;
    public DateTime created_at;
    public DateTime updated_on;
    public int comment_count;
    public FeedItemShare share;
    public List<FeedItemContext> contexts;
    public FeedItemMedia media;
    public String text;
}
