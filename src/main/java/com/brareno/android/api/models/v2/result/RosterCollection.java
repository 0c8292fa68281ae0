package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v1.Roster;
import com.brareno.android.api.models.v2.Model;

import java.util.ArrayList;

/**
 * Roster entries of a team in a season.
 */
public class RosterCollection extends Model {

    /**
     * Holds v1 Roster entries, although the wrapper is a v2 model.
     */
    public ArrayList<Roster> result;
}
