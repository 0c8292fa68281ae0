/*
 * Describes one stage of a flight together with its teams. Stages are ordered by type: pool first,
 * then single elimination, then double elimination, then any other type.
 */
package com.brareno.android.api.models.v2;

import java.util.List;

public class FlightStage extends Model implements Comparable<FlightStage> {
    public final String POOL_PLAY_TYPE = "pool";
    public final String SINGLE_ELIM_TYPE = "single_elim";
    public final String DOUBLE_ELIM_TYPE = "double_elim";
    public String id;
    public String flight_id;
    public String type;
    public String name;
    public int position;
    public List<TeamContext> teams;

    @Override
    public int compareTo(FlightStage another) {
        if (type.equals(another.type)) {
            return 0;
        } else if (type.equals(POOL_PLAY_TYPE)) {
            return -1;
        } else if (another.type.equals(POOL_PLAY_TYPE)) {
            return 1;
        } else if (type.equals(SINGLE_ELIM_TYPE)) {
            return -1;
        } else if (another.type.equals(SINGLE_ELIM_TYPE)) {
            return 1;
        } else if (type.equals(DOUBLE_ELIM_TYPE)) {
            return -1;
        } else if (another.type.equals(DOUBLE_ELIM_TYPE)) {
            return 1;
        }

        return 0;
    }

    public boolean isPool() {
        // The constant comes first in the check, so a null type gives false instead of throwing.
        return POOL_PLAY_TYPE.equals(type);
    }

    public boolean isSingleElim() {
        return SINGLE_ELIM_TYPE.equals(type);
    }

    public boolean isDoubleElim() {
        return DOUBLE_ELIM_TYPE.equals(type);
    }
}
