/*
 * Describes the alert preferences request: the path is the same for every api method, and the
 * caller supplies both model classes. Public fields such as persona_id feed hashString, where the
 * list appears in its toString form, e.g. [3, 5].
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.AlertPreferenceCollection;
import com.brareno.android.api.models.v2.result.EmptyResponse;

import java.util.ArrayList;

public class AlertPreferencesApiParams extends ApiParams<EmptyResponse, AlertPreferenceCollection> {

    public AlertPreferencesApiParams(Class<EmptyResponse> responseModelClass, Class<AlertPreferenceCollection> collectionModelClass) {
        super(responseModelClass, collectionModelClass);
    }

    private static final String PATH = "/alert_preferences";
    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

    public ArrayList<String> persona_id;
    public String context_type;
    public String context_id;
    public String find_or_create;
}
