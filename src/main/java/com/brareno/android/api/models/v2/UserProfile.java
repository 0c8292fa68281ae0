package com.brareno.android.api.models.v2;

/**
 * A profile (persona) of the signed-in user; type "self" marks the user's own.
 */
public class UserProfile extends Model {
    public int id;
    /**
     * The value "self" marks the user's own profile; other values mark other profiles.
     */
    public String type;
}
