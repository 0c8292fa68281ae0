/*
 * Reads and updates team messages as one TeamMessagesResponse or a TeamMessagesCollection, with
 * the message id in the path only for single-message GET and PUT.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.TeamMessagesCollection;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;

import java.util.Locale;

public class TeamMessagesApiParams extends ApiParams {
    
    public String $id;
    public String season_id;
    public String team_id;
    public String mail_folder_name;
    /**
     * Final, so every instance carries the same "desc" and "messages.created_at" values, and
     * callers cannot change them.
     */
    public final String direction = "desc";
    public final String order_by = "messages.created_at";

    public TeamMessagesApiParams() {
        super(TeamMessagesResponse.class, TeamMessagesCollection.class);
    }

    private static final transient String PATH_FORMAT = "team_messages/%s";

    @Override
    public String getPath(final int apiMethod) {
        // Defaults to "team_messages/". GET and PUT with a non-null id use
        // "team_messages/{id}".
        String usePath = String.format(Locale.US, PATH_FORMAT, "");
        // For example, GET with id "12" gives "team_messages/12", while DELETE with "12" keeps
        // "team_messages/".
        if (apiMethod == ApiEndPointManager.GET && $id != null) {
            usePath = String.format(Locale.US, PATH_FORMAT, $id);
        } else if (apiMethod == ApiEndPointManager.PUT && $id != null) {
            usePath = String.format(Locale.US, PATH_FORMAT, $id);
        }
        return usePath;
    }
}
