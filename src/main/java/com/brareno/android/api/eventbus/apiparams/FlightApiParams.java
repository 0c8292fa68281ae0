/*
 * Fetches the flights of one tournament, with Flights as the single response model and
 * EmptyCollection as the collection placeholder. The tournament id sits in a public field that
 * hashString reads.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.Flights;

public class FlightApiParams extends ApiParams {

    public FlightApiParams(String tournamentId) {
        super(Flights.class, EmptyCollection.class);
        tournament_id = tournamentId;
    }

    private static final transient String PATH = "flights";

    public String tournament_id;

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }
}
