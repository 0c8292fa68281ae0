/*
 * Endpoint config for a sport's standings modules, parsed as StandingsModule. The $ prefix makes
 * buildUrl skip $sport_id, so the id appears only in the path.
 */
package com.brareno.android.api.rx.config;

import com.brareno.android.api.models.v2.StandingsModule;

import java.util.Locale;

public class StandingsModulesEndPoint extends EndPointConfig<StandingsModule> {

    private static final transient String PATH_FORMAT_STRING = "sports/%d/standings_modules";

    public int $sport_id;

    public StandingsModulesEndPoint(int sport_id) {
        super(StandingsModule.class);

        $sport_id = sport_id;
    }

    @Override
    public String getPath() {
        // Locale.US keeps the digits ASCII, so 4 always gives sports/4/standings_modules.
        return String.format(Locale.US, PATH_FORMAT_STRING, $sport_id);
    }
}
