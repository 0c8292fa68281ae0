/*
 * Holds the response's "result" array, read as a list of Position objects.
 */
package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.Position;

import java.util.ArrayList;

/**
 * Positions of a sport.
 */
public class PositionCollection extends Model {

    public ArrayList<Position> result;
}
