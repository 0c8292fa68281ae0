/*
 * Builds paths for roster player orphan invites, choosing the path from the API method and the
 * invite id. Replies parse into a single RosterInviteResponse.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.RosterInviteResponse;

import java.util.Locale;

public class RosterOrphanInviteApiParams extends ApiParams {

    public String $invite_id;

    public RosterOrphanInviteApiParams() {
        super(RosterInviteResponse.class, EmptyCollection.class);
    }

    public static final transient String PATH_FORMAT = "/roster_player_orphan_invites/%s";
    public static final transient String RESEND_PATH_FORMAT = "/roster_player_orphan_invites/resend/%s";

    @Override
    public String getPath(final int apiMethod) {
        // The path depends on the API method. With id "42": GET gives ".../resend/42", POST
        // gives ".../", DELETE gives ".../42", and any other method gives ".../".
        switch (apiMethod) {
            case ApiEndPointManager.GET:
                // A GET with a null id breaks out of the switch and falls through to the plain
                // path below.
                if ($invite_id != null) {
                    return String.format(Locale.US, RESEND_PATH_FORMAT, $invite_id);
                }
                break;
            case ApiEndPointManager.POST:
                // POST ignores the id even when one is set.
                return String.format(Locale.US, PATH_FORMAT, "");
            case ApiEndPointManager.DELETE:
                if ($invite_id != null) {
                    return String.format(Locale.US, PATH_FORMAT, $invite_id);
                }
                break;
        }

        // Fallback for PUT and other unlisted methods, and for GET or DELETE without an id;
        // formatting "" leaves the trailing slash, giving "/roster_player_orphan_invites/".
        return String.format(Locale.US, PATH_FORMAT, "");
    }
}
