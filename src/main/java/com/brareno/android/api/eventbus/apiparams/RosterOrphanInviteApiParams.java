package com.brareno.android.api.eventbus.apiparams;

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
    public String getPath(final int retryCount) {
        // The path depends on the attempt number. With id "42": attempt 0 gives ".../resend/42",
        // attempt 1 gives ".../", attempt 3 gives ".../42", and any other attempt gives ".../".
        switch (retryCount) {
            case 0:
                if ($invite_id != null) {
                    return String.format(Locale.US, RESEND_PATH_FORMAT, $invite_id);
                }
                break;
            case 1:
                return String.format(Locale.US, PATH_FORMAT, "");
            case 3:
                if ($invite_id != null) {
                    return String.format(Locale.US, PATH_FORMAT, $invite_id);
                }
                break;
        }

        return String.format(Locale.US, PATH_FORMAT, "");
    }
}
