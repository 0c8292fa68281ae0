/*
 * A scheduled game with its event, status, notes and the two competing teams.
 */
package com.brareno.android.api.models.v2;

import org.joda.time.DateTime;

public class NginGame extends Model {
    public int id;
    public DateTime start_date_time;
    public Event event;
    public String notes;
    public String status;
    public int affects_standings;
    public NginGameGameTeam team_1;
    public NginGameGameTeam team_2;
}
