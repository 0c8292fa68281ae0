package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.OrphanInviteResponse;

/**
 * Returns a single OrphanInviteResponse; the collection type is a placeholder.
 */
public class OrphanInviteParams extends ApiParams {

    public String email_address, org_id, roster_player_id;

    public OrphanInviteParams() {
        super(OrphanInviteResponse.class, EmptyCollection.class);
    }

    /**
     * Trailing slash is kept as is and the path does not depend on the API method.
     */
    private static final transient String PATH = "roster_player_orphan_invites/";

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }
}
