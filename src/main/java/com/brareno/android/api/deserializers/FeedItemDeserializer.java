/*
 * Gson deserializer for feed entries that dispatches on the "resource_type" string: post, news,
 * game and event each parse into their FeedItem subclass through an inner Gson that has the
 * DateTime adapters, then get the matching FeedType set. An unknown type returns null, and every
 * failure, including a missing key, surfaces as JsonParseException.
 */
package com.brareno.android.api.deserializers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.brareno.android.api.constants.FeedType;
import com.brareno.android.api.models.v2.FeedEvent;
import com.brareno.android.api.models.v2.FeedGame;
import com.brareno.android.api.models.v2.FeedItem;
import com.brareno.android.api.models.v2.FeedNews;
import com.brareno.android.api.models.v2.FeedPost;
import com.brareno.android.api.serializers.DateTimeSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/**
 * Implements custom deserialization for models that extend {@link FeedItem}.
 */
public class FeedItemDeserializer implements JsonDeserializer<FeedItem> {
    private static final String POST = "post";
    private static final String NEWS = "news";
    private static final String GAME = "game";
    private static final String EVENT = "event";
    /**
     * The context argument of deserialize is never used, so this inner Gson supplies the DateTime
     * adapters the feed subclasses need for their date fields.
     */
    private final Gson mGson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
            .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
            .create();

    public FeedItemDeserializer() {
    }

    @Override
    public FeedItem deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) {
        try {
            // Unlike ContextModelDeserializer, a missing resource_type key's NullPointerException
            // reaches the generic handler below and is rethrown, so the parse fails.
            String type = json.getAsJsonObject().get("resource_type").getAsString();

            if (POST.equals(type)) {
                FeedPost post = mGson.fromJson(json, FeedPost.class);
                // Sets the enum from the branch taken, keeping resource_type consistent with the
                // chosen subclass.
                post.resource_type = FeedType.POST;
                return post;
            } else if (NEWS.equals(type)) {
                FeedNews news = mGson.fromJson(json, FeedNews.class);
                news.resource_type = FeedType.NEWS;
                return news;
            } else if (GAME.equals(type)) {
                FeedGame game = mGson.fromJson(json, FeedGame.class);
                game.resource_type = FeedType.GAME;
                return game;
            } else if (EVENT.equals(type)) {
                FeedEvent event = mGson.fromJson(json, FeedEvent.class);
                event.resource_type = FeedType.EVENT;
                return event;
            }
        } catch (Exception e) {
            // The original exception is dropped; only its message survives.
            throw new JsonParseException(e.getMessage());
        }
        // Reached only for an unrecognised resource_type string, so callers can receive null
        // items.
        return null;
    }
}
