package com.brareno.android.api.models.v2;

/**
 * Response of a roster player image upload: the player with its new thumbnails.
 */
public class RosterPlayerImages extends Model {
    /**
     * The player as saved, with the thumbnails of the uploaded image.
     */
    public RosterPlayer result;
}
