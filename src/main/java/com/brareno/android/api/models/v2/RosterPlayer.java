package com.brareno.android.api.models.v2;

import java.util.Map;

/**
 * A player or staff member on a team's roster. metadata_attrs holds the values of the team's
 * player and coach variables, keyed by variable name.
 */
public class RosterPlayer extends Model implements Comparable<RosterPlayer> {
    public String id;
    /**
     * The persona id that the compose screen uses as a message recipient.
     */
    public int persona_id;
    public int org_id;
    public String first_name;
    public String last_name;
    public ContextModelThumbnails thumbnails;
    public Map<String, String> metadata_attrs;

    /**
     * Null name parts print as "null", for example "Ann null".
     */
    public String getFullName() {
        return first_name + " " + last_name;
    }

    /**
     * Orders by full name, ignoring case.
     */
    @Override
    public int compareTo(RosterPlayer another) {
        // Case is ignored, so "ann lee" and "Ann Lee" compare equal; a null argument throws.
        return getFullName().compareToIgnoreCase(another.getFullName());
    }
}
