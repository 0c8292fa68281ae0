package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.EventResponse;

import java.util.Locale;
import java.util.Map;

/**
 * Events endpoint. The path depends on which apiMethod is requested.
 */
public class EventApiParams extends ApiParams {

    public EventApiParams() {
        super(EventResponse.class, EmptyCollection.class);
    }

    private static final transient String PATH = "events/";

    private static final transient String PATH_FORMAT = "events/%s/";

    public String team_id;
    public String change_day;
    public String change_range;
    public String update_type;
    public String $id;

    /**
     * Takes the update_type query parameter of a recurring event's edit ("future" or "all") from
     * the map.
     */
    public void setParameters(Map<String, String> parameters) {
        update_type = parameters.get("update_type");
    }

    @Override
    public String getPath(int apiMethod) {
        String path = PATH;
        switch (apiMethod) {
            // PUT addresses a single event by $id, for example "events/42/". All other
            // methods use the list path.
            case ApiEndPointManager.PUT:
                path = String.format(Locale.US, PATH_FORMAT, $id);
                break;
        }

        return path;
    }
}
