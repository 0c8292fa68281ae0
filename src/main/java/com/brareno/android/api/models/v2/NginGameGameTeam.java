/*
 * One side of a game: a name, an id, a score kept as text, and a home-team flag.
 */
package com.brareno.android.api.models.v2;

public class NginGameGameTeam {
    final NginGame owner;

    public String name;
    public int id;
    public String score;
    public boolean is_home_team;

    public NginGameGameTeam(NginGame owner) {
        this.owner = owner;
    }
}
