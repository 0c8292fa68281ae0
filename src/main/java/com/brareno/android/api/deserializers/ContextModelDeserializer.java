/*
 * Gson deserializer that reads the JSON "type" field to pick a concrete ContextModel subclass,
 * parses the whole object into that class with a plain Gson, then sets the matching ContextType on
 * the result. Only the values TEAM, TOURNAMENT and LEAGUE produce an object; any other type string
 * yields null.
 */
package com.brareno.android.api.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.brareno.android.api.constants.ContextType;
import com.brareno.android.api.models.v2.ContextModel;
import com.brareno.android.api.models.v2.LeagueContext;
import com.brareno.android.api.models.v2.TeamContext;
import com.brareno.android.api.models.v2.TournamentContext;
import com.brareno.android.utils.logging.SNLog;

import java.lang.reflect.Type;

/**
 * Implements custom deserialization for models that implement {@link ContextModel}.
 */
public class ContextModelDeserializer implements JsonDeserializer<ContextModel> {
    private static final String TEAM_TYPE = "TEAM";
    private static final String TOURNEY_TYPE = "TOURNAMENT";
    private static final String LEAGUE_TYPE = "LEAGUE";
    /**
     * Has no custom adapters registered, so nested fields of the subclasses get Gson's default
     * handling rather than the deserializers in this package.
     */
    private final Gson gson;

    public ContextModelDeserializer() {
        gson = new Gson();
    }

    @Override
    public ContextModel deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) {
        try {
            String type = json.getAsJsonObject().get("type").getAsString();

            if (TEAM_TYPE.equals(type)) {
                TeamContext team = gson.fromJson(json, TeamContext.class);
                // The enum comes from the branch taken, so type always agrees with the subclass
                // that was built.
                team.type = ContextType.TEAM;
                return team;
            } else if (TOURNEY_TYPE.equals(type)) {
                TournamentContext tourney = gson.fromJson(json, TournamentContext.class);
                tourney.type = ContextType.TOURNAMENT;
                return tourney;
            } else if (LEAGUE_TYPE.equals(type)) {
                LeagueContext league = gson.fromJson(json, LeagueContext.class);
                league.type = ContextType.LEAGUE;
                return league;
            }
        } catch (NullPointerException npe) {
            // A missing "type" key makes get return null and getAsString throw
            // NullPointerException; that case is logged and falls through to return null instead
            // of failing the whole parse.
            SNLog.e(this, "Missing 'type' key in context json");
        } catch (Exception e) {
            // Any other failure, such as a non-object element or a bad subclass field, is rethrown
            // as JsonParseException carrying only the message.
            throw new JsonParseException(e.getMessage());
        }
        return null;
    }
}
