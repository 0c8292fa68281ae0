package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.EventResponse;

import java.util.Locale;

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
    public String $id;

    @Override
    public String getPath(int annotatedInt) {
        String str = PATH;
        switch (annotatedInt) {
            // Method 2 addresses a single event by $id, for example "events/42/". All other
            // methods use the list path.
            case 2:
                str = String.format(Locale.US, PATH_FORMAT, $id);
                break;
        }

        return str;
    }
}
