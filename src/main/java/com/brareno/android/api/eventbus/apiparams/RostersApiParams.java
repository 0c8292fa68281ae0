/*
 * Requests the rosters of one team in one season as a RosterCollection.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.RosterCollection;

import java.util.Locale;

public class RostersApiParams extends ApiParams {

    public String $season_id;
    public String $team_id;

    public RostersApiParams(String seasonId, String teamId) {
        super(EmptyResponse.class, RosterCollection.class);
        mIsSingleResponse = false;
        // Both ids go into the path; null ones format as the text "null".
        this.$season_id = seasonId;
        this.$team_id = teamId;
    }

    private static final transient String PATH_PATTERN = "seasons/%s/teams/%s/rosters";

    @Override
    public String getPath(int apiMethod) {
        // For example, season "3" and team "9" give "seasons/3/teams/9/rosters".
        return String.format(Locale.US, PATH_PATTERN, $season_id, $team_id);
    }

}
