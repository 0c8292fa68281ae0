package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;

/**
 * Flights of a tournament; its body is not read.
 */
public class Flights extends Model {
}
