/*
 * Serializes a FeedItem according to its resource_type, writing it through a private Gson as the
 * matching feed subclass so that the subclass's own fields are included.
 */
package com.brareno.android.api.serializers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.brareno.android.api.deserializers.DateTimeDeserializer;
import com.brareno.android.api.models.v2.FeedEvent;
import com.brareno.android.api.models.v2.FeedGame;
import com.brareno.android.api.models.v2.FeedItem;
import com.brareno.android.api.models.v2.FeedNews;
import com.brareno.android.api.models.v2.FeedPost;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/**
 * Serializer for a FeedItem to serialize into the proper FeedItem type
 */
public class FeedItemSerializer implements JsonSerializer<FeedItem> {
    /**
     * DateTime fields inside feed items are written with DateTimeSerializer's pattern, because it
     * is registered last for that type.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
            .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
            .create();

    @Override
    public JsonElement serialize(FeedItem src, Type typeofSrc, JsonSerializationContext context) {
        // A null resource_type throws NullPointerException here. A value without a case below
        // yields a null element.
        switch (src.resource_type) {
            case POST:
                return gson.toJsonTree(src, FeedPost.class);
            case NEWS:
                return gson.toJsonTree(src, FeedNews.class);
            case GAME:
                return gson.toJsonTree(src, FeedGame.class);
            case EVENT:
                return gson.toJsonTree(src, FeedEvent.class);
        }
        return null;
    }
}
