/*
 * Serializes a ContextModel by its type tag, writing it through a private Gson as the matching
 * subclass so that the subclass's fields appear in the JSON.
 */
package com.brareno.android.api.serializers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.brareno.android.api.models.v2.ContextModel;
import com.brareno.android.api.models.v2.LeagueContext;
import com.brareno.android.api.models.v2.TeamContext;
import com.brareno.android.api.models.v2.TournamentContext;

import java.lang.reflect.Type;

/**
 * Serializer for a ContextModel to serialize into the proper ContextModel type
 */
public class ContextModelSerializer implements JsonSerializer<ContextModel> {

    /**
     * Has no registered adapters, so subclass fields are written by Gson's default reflection.
     */
    private final Gson gson = new Gson();

    @Override
    public JsonElement serialize(ContextModel src, Type typeofSrc, JsonSerializationContext context) {
        // A null type throws NullPointerException here. A type value with no case below produces a
        // null element.
        switch (src.type) {
            case TEAM:
                return gson.toJsonTree(src, TeamContext.class);
            case TOURNAMENT:
                return gson.toJsonTree(src, TournamentContext.class);
            case LEAGUE:
                return gson.toJsonTree(src, LeagueContext.class);
        }
        return null;
    }
}
