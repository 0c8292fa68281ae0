package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.FeedItem;
import com.brareno.android.api.models.v2.Model;

import java.util.ArrayList;

/**
 * Feed items; FeedItemDeserializer picks each item's class by its resource_type.
 */
public class FeedCollection extends Model {

    /**
     * Each item may be a different FeedItem subclass, chosen by resource_type.
     */
    public ArrayList<FeedItem> result;
}
