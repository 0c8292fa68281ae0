package com.brareno.android.api.models.v2;

import java.util.List;

/**
 * A team with its seasons, its organization ids, the signed-in user's permissions on it and the
 * extra roster fields (variables) it asks for players and coaches.
 */
public class Team extends Model {
    public int id;
    public String name;
    public int sport_id;
    /**
     * An array, since a team can belong to several organizations.
     */
    public int[] org_id;
    public List<Season> seasons;
    public Permissions permissions;
    public boolean sport_stat_enabled;
    public List<Variable> coach_variables;
    public List<Variable> player_variables;

    /**
     * The id of the first current season, or 0 when there is none.
     */
    public int getCurrentSeasonId() {
        // A null seasons list, as when the response has none, gives 0.
        if (seasons != null) {
            for (Season season : seasons) {
                // If several seasons are marked current, the first one in the list wins.
                if (season.current) {
                    return season.id;
                }
            }
        }
        return 0;
    }

    /**
     * write is true when the user may manage the team.
     */
    public static class Permissions {
        /**
         * False when the response leaves write out.
         */
        public boolean write;
    }

    /**
     * An extra roster field; its name labels the field and keys its value in
     * RosterPlayer.metadata_attrs.
     */
    public static class Variable {
        public String name;
    }
}
