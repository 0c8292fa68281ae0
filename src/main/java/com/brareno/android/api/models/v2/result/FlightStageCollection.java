/*
 * Holds the response's "result" array, read as a list of FlightStage objects.
 */
package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.FlightStage;
import com.brareno.android.api.models.v2.Model;

import java.util.ArrayList;

/**
 * Stages of a flight.
 */
public class FlightStageCollection extends Model {

    public ArrayList<FlightStage> result;
}
