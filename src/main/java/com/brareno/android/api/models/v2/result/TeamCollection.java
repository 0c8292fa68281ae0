/*
 * Holds the response's "result" array, read as a list of Team objects.
 */
package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.Team;

import java.util.ArrayList;

/**
 * A list of v2 teams.
 */
public class TeamCollection extends Model {

    public ArrayList<Team> result;
}
