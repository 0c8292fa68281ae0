/*
 * Endpoint config for a sport's positions, parsed as Position. sport_id is public and lacks the $
 * prefix, so buildUrl also adds it to the query. For example, 5 gives /sports/5/positions with
 * sport_id=5.
 */
package com.brareno.android.api.rx.config;

import com.brareno.android.api.models.v2.Position;

public class PositionsEndPoint extends EndPointConfig<Position> {
    private static final transient String PATH = "/sports/%s/positions";

    public String sport_id;

    public PositionsEndPoint(int sport_id) {
        super(Position.class);
        this.sport_id = String.valueOf(sport_id);
    }

    @Override
    public String getPath() {
        return String.format(PATH, sport_id);
    }

}
