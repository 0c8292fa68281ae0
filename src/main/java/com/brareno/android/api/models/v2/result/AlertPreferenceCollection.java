package com.brareno.android.api.models.v2.result;

import com.google.gson.JsonObject;
import com.brareno.android.api.models.v2.Model;

import java.util.ArrayList;

/**
 * Alert preferences of a persona. They are handed to JavaScript whole, so each result object is
 * kept as parsed.
 */
public class AlertPreferenceCollection extends Model {

    /**
     * Kept as JsonObject so that fields the app has no model for reach JavaScript unchanged.
     */
    public ArrayList<JsonObject> result;
}
