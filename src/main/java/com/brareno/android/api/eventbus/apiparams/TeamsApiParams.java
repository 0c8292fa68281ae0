/*
 * Requests one TeamResponse or a TeamCollection.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.TeamCollection;
import com.brareno.android.api.models.v2.result.TeamResponse;

import java.util.Locale;

public class TeamsApiParams extends ApiParams {

    public String $team_id;
    public String org_id;
    public String subseason_id;

    public TeamsApiParams() {
        super(TeamResponse.class, TeamCollection.class);
    }

    public static final transient String PATH_FORMAT = "/teams/%s";

    @Override
    public String getPath(final int apiMethod) {
        String pathToUse = String.format(Locale.US, PATH_FORMAT, "");
        // The id is only used in single-response mode; collection mode, or a null id, gives
        // "/teams/", and id "5" gives "/teams/5".
        if (mIsSingleResponse && $team_id != null) {
            pathToUse = String.format(Locale.US, PATH_FORMAT, $team_id);
        }
        return pathToUse;
    }
}
