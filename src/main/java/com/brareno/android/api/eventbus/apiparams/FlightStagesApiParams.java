/*
 * Lists the stages of one flight as a FlightStageCollection in collection mode. getPath puts the
 * flight id into the path, so id 4 gives flights/4/flight_stages, the same for every api method.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.FlightStageCollection;

import java.util.Locale;

public class FlightStagesApiParams extends ApiParams {

    public FlightStagesApiParams(String flightId) {
        super(EmptyResponse.class, FlightStageCollection.class);
        mIsSingleResponse = false;
        $flight_id = flightId;
    }

    private static final transient String PATH_FORMAT_STRING = "flights/%s/flight_stages";

    public String $flight_id;

    @Override
    public String getPath(int apiMethod) {
        return String.format(Locale.US, PATH_FORMAT_STRING, $flight_id);
    }
}
