/*
 * Sends one batch of event invitations. The builder gathers the team, event and inviter ids plus a
 * persona id list, taken either directly or from a roster collection. build() passes the builder
 * to the package-private constructor, which copies the values into private fields. getPayload
 * builds the JSON body again on every call from those fields, and the reply is parsed as
 * EventInvitationBatchResponse.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.EventInvitationBatchResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.utils.logging.SNLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInvitationsBatchApiParams extends ApiParams<EventInvitationBatchResponse, EmptyCollection> {

    private static final String PATH = "event_invitations/batch";
    /**
     * These fields are private, and hashString reads only public fields through getFields, so they
     * add nothing to the hash string.
     */
    private JSONArray $persona_ids;
    private int $event_id;
    private int $team_id;
    private int $inviter_user_id;

    EventInvitationsBatchApiParams(EventInvitationsBatchParamsBuilder builder) {
        super(EventInvitationBatchResponse.class, EmptyCollection.class);
        $team_id = builder.mTeamId;
        $event_id = builder.mEventId;
        $inviter_user_id = builder.mUserId;
        setPersonaIds(builder.getPersonaList());
    }

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

    private void setPersonaIds(ArrayList<Integer> personaIds) {
        // A null or empty list leaves $persona_ids null, and org.json's put then leaves
        // persona_ids out of the body.
        if (personaIds == null || personaIds.size() == 0) return;
        $persona_ids = new JSONArray();
        for (Integer personaId : personaIds) {
            $persona_ids.put(personaId);
        }
    }

    @Override
    public JSONObject getPayload() {
        JSONObject payload = new JSONObject();

        try {
            // Ids never set keep the int default 0 and are sent as 0: a builder given only
            // setTeamId(12) yields team_id 12, event_id 0 and inviter_user_id 0.
            payload.put("persona_ids", $persona_ids);
            payload.put("event_id", $event_id);
            payload.put("team_id", $team_id);
            payload.put("inviter_user_id", $inviter_user_id);
        } catch (JSONException e) {
            SNLog.e(this, "Error building batch invitation json payload", e);
        }
        return payload;
    }

    /**
     * ApiParamsBuilder for building an api call to send batched invitations
     * to the server
     */
    public static class EventInvitationsBatchParamsBuilder extends ApiParamsBuilder {
        private ArrayList<Integer> mPersonaList;
        private RosterPlayerCollection mRosterPlayers;
        int mTeamId;
        int mEventId;
        int mUserId;

        public EventInvitationsBatchParamsBuilder() {
        }

        @Override
        public EventInvitationsBatchApiParams build() {
            return new EventInvitationsBatchApiParams(this);
        }

        public EventInvitationsBatchParamsBuilder setTeamId(int teamId) {
            mTeamId = teamId;
            return this;
        }

        public EventInvitationsBatchParamsBuilder setEventId(int eventId) {
            mEventId = eventId;
            return this;
        }

        public EventInvitationsBatchParamsBuilder setUserId(int userId) {
            mUserId = userId;
            return this;
        }

        public EventInvitationsBatchParamsBuilder setRosterPlayers(RosterPlayerCollection rosterCollection) {
            // Null or empty input returns early without clearing anything, so a list set by an
            // earlier call survives. Otherwise the list is rebuilt from each player's persona_id.
            if (rosterCollection == null || rosterCollection.result == null || rosterCollection.result.size() == 0) return this;
            mPersonaList = new ArrayList<>();
            for (RosterPlayer player : rosterCollection.result) {
                mPersonaList.add(Integer.valueOf(player.persona_id));
            }
            return this;
        }

        public EventInvitationsBatchParamsBuilder setPersonaIds(ArrayList<Integer> personaIds) {
            // Stores the caller's list itself rather than a copy, and replaces any list built by
            // setRosterPlayers, so whichever setter runs last wins.
            mPersonaList = personaIds;
            return this;
        }

        public ArrayList<Integer> getPersonaList() {
            return mPersonaList;
        }
    }
}
