/*
 * Requests the standings modules of one sport by numeric id.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.StandingsModuleResponse;

import java.util.Locale;

public class StandingsModulesApiParams extends ApiParams {

    public int $sport_id;

    private static final transient String PATH_FORMAT_STRING = "sports/%d/standings_modules";

    public StandingsModulesApiParams(final int sportId) {
        super(StandingsModuleResponse.class, EmptyCollection.class);
        this.$sport_id = sportId;
    }

    @Override
    public String getPath(final int apiMethod) {
        // For example, sport id 5 gives "sports/5/standings_modules"; Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, PATH_FORMAT_STRING, $sport_id);
    }

}
