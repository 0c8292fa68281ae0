package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * Standings of a flight stage; its body is not read.
 */
public class FlightStageStandingsCollection extends Model {
}
