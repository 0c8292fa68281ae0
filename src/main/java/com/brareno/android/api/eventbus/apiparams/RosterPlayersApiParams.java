/*
 * Requests roster players as one RosterPlayerResponse or a RosterPlayerCollection. The path
 * carries the player id only for reads and updates of one player.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerResponse;

import java.util.Locale;

public class RosterPlayersApiParams extends ApiParams {

    public String $id;
    public String season_id;
    public String roster_id;
    public String team_id;
    public String org_id;
    public String persona_id;

    public RosterPlayersApiParams() {
        super(RosterPlayerResponse.class, RosterPlayerCollection.class);
        // Pages default to 250 items.
        per_page = PAGE_ITEM_COUNT;
    }

    private static final transient String PATH = "players";
    private static final transient String PATH_FORMAT = "players/%s";
    private static final transient int PAGE_ITEM_COUNT = 250;

    @Override
    public String getPath(final int apiMethod) {
        String usePath = PATH;
        // GET and PUT use "players/{id}" when an id is set; every other method, or a null
        // id, uses "players".
        if (apiMethod == ApiEndPointManager.GET && $id != null) {
            // For example, GET with id "7" gives "players/7", while DELETE with "7" still gives
            // "players".
            usePath = String.format(Locale.US, PATH_FORMAT, $id);
        } else if (apiMethod == ApiEndPointManager.PUT && $id != null) {
            usePath = String.format(Locale.US, PATH_FORMAT, $id);
        }
        return usePath;
    }
}
