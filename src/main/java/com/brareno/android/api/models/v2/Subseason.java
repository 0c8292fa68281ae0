package com.brareno.android.api.models.v2;

/**
 * A part of a season that games belong to.
 */
public class Subseason extends Model {
    /**
     * Parsed as int, so a missing id reads 0.
     */
    public int id;
    public String name;
}
