/*
 * Fetches the brackets of one flight stage. Brackets is both the single and the collection model,
 * so getFromJson yields Brackets in either mode, and hashString reads the public flight_stage_id.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.Brackets;

/**
 * Api parameters for getting the brackets of a flight stage
 */
public class BracketsApiParams extends ApiParams {

    public BracketsApiParams(String flightStageId) {
        super(Brackets.class, Brackets.class);
        flight_stage_id = flightStageId;
    }

    private static final transient String PATH = "/brackets";


    public String flight_stage_id;

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }
}
