/*
 * Reads, creates or updates games and parses the reply into NginGameResponse. getPath chooses the
 * path from the api method and from whether $id is set.
 */
package com.brareno.android.api.eventbus.apiparams;

import android.text.TextUtils;

import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.NginGameResponse;

import java.util.Locale;

public class GamesApiParams extends ApiParams {

    public GamesApiParams() {
        super(NginGameResponse.class, EmptyCollection.class);
    }

    private static final transient String PATH = "/games";

    private static final transient String PATH_FORMAT = "/games/%s";

    public String $id;

    @Override
    public String getPath(int apiMethod) {
        // Methods other than GET, POST and PUT match no case and keep this empty path.
        String path = "";
        switch (apiMethod) {
            case ApiEndPointManager.GET:
                //Without an id the whole list is requested, otherwise the single game
                path = TextUtils.isEmpty($id) ? PATH : String.format(Locale.US, PATH_FORMAT, $id);
                break;
            case ApiEndPointManager.POST:
                path = PATH;
                break;
            case ApiEndPointManager.PUT:
                // PUT always addresses one game, so $id 7 gives /games/7. Unlike GET, it has no
                // list fallback.
                path = String.format(Locale.US, PATH_FORMAT, $id);
        }

        return path;
    }
}
