/*
 * Fetches the standings of one flight stage as a FlightStageStandingsCollection in collection
 * mode. The stage id goes into the path, so id 9 gives flight_stages/9/standings whatever the
 * method. Because it is a public field, the id also appears in hashString.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.FlightStageStandingsCollection;

import java.util.Locale;

public class FlightStageStandingsApiParams extends ApiParams {

    public FlightStageStandingsApiParams(String flightStageId) {
        super(EmptyResponse.class, FlightStageStandingsCollection.class);
        mIsSingleResponse = false;
        $flight_stage_id = flightStageId;
    }

    private static final transient String PATH_FORMAT_STRING = "flight_stages/%s/standings";

    public String $flight_stage_id;

    @Override
    public String getPath(int apiMethod) {
        return String.format(Locale.US, PATH_FORMAT_STRING, $flight_stage_id);
    }
}
