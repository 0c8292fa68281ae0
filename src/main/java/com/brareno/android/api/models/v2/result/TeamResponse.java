/*
 * Holds the response's "result" object, read as a single Team.
 */
package com.brareno.android.api.models.v2.result;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.Team;

/**
 * Single v2 team response.
 */
public class TeamResponse extends Model {

    public Team result;
}
