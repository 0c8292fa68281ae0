/*
 * Addresses roster player images by an optional id, parsing replies into RosterPlayerImages or a
 * caller-chosen model class.
 */
package com.brareno.android.api.eventbus.apiparams;

import android.text.TextUtils;

import com.brareno.android.api.models.v2.RosterPlayerImages;
import com.brareno.android.api.models.v2.result.EmptyCollection;

public class RosterPlayerImagesApiParams extends ApiParams {

    private static final transient String PATH_FORMAT = "roster_player_images/%s";
    public String $id;

    public RosterPlayerImagesApiParams() {
        super(RosterPlayerImages.class, EmptyCollection.class);
    }

    /**
     * Lets the caller swap the single response model class.
     */
    public RosterPlayerImagesApiParams(Class rosterPlayerImageClass) {
        super(rosterPlayerImageClass, EmptyCollection.class);
    }

    @Override
    public String getPath(int apiMethod) {
        // TextUtils.isEmpty covers both null and "", so either gives "roster_player_images/".
        return !TextUtils.isEmpty($id) ? String.format(PATH_FORMAT, $id) : String.format(PATH_FORMAT, "");
    }
}
