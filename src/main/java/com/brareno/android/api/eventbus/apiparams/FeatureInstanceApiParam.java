/*
 * Lists feature instances for a context. Calling useCollectionModel in the constructor makes
 * getModelClass return FeatureInstanceCollection and makes getFromJson parse into it.
 * organization_id, context_type and context_id are public fields that hashString picks up once
 * they are set.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.FeatureInstanceCollection;

public class FeatureInstanceApiParam extends ApiParams<EmptyResponse, FeatureInstanceCollection> {

    public FeatureInstanceApiParam() {
        super(EmptyResponse.class, FeatureInstanceCollection.class);
        useCollectionModel();
    }

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

    private final static String PATH = "/feature_instances";

    public String organization_id;
    public String context_type;
    public String context_id;

}
