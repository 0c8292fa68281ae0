package com.brareno.android.api.models.v2;

/**
 * A playing position of a sport, shown and sent by its abbreviation.
 */
public class Position extends Model {
    /**
     * Null when the response has no abbrev, as Gson leaves missing fields.
     */
    public String abbrev;
}
