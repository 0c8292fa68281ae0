package com.brareno.android.api.models.v2;

import java.util.ArrayList;

/**
 * Wraps the "result" array of a response.
 */
public class ResultsModel<M extends Model> extends Model {
    /**
     * Null, not empty, when the response has no "result" array.
     */
    public ArrayList<M> result;
}
