package com.brareno.android.api.models.v2;

import java.util.List;

/**
 * A season of a team; current marks the one in progress.
 */
public class Season extends Model {
    public int id;
    /**
     * Team.getCurrentSeasonId takes the first season marked current.
     */
    public boolean current;
    public List<Subseason> subseasons;
}
