/*
 * Holds a user's id and name parts, can be copied, and builds a joined full name.
 */
package com.brareno.android.api.models.v2;

public class EventUser extends Model {
    public int id;
    public String first_name;
    public String last_name;

    public EventUser(EventUser copy) {
        this.first_name = copy.first_name;
        this.last_name = copy.last_name;
        this.id = copy.id;
    }

    public EventUser() {
    }

    public String getFullName() {
        // Joins the two names with one space, and a null part prints as "null": "A" and null give
        // "A null".
        return first_name + " " + last_name;
    }
}
