/*
 * Fluent builder that collects what an endpoint config reads: JSON payload, method code, v1 flags
 * for the API and sports version headers, and the response model class. Defaults are GET, both
 * flags off, and EmptyResponse. The setters return the base builder type, so subclass setters such
 * as setPath must come before them in a chain.
 */
package com.brareno.android.api.rx.config;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.result.EmptyResponse;

import org.json.JSONObject;

public abstract class EndPointConfigBuilder {

    protected boolean mApiV1 = false;
    protected boolean mSportV1 = false;
    protected int mMethod = EndPointConfig.GET;
    protected Class<? extends Model> mModelClass = EmptyResponse.class;
    protected JSONObject mPayload;

    /**
     * The return type is inferred at the call site, so a mismatched assignment fails only at
     * runtime with a ClassCastException.
     */
    public abstract <T extends EndPointConfig> T build();

    public EndPointConfigBuilder setPayload(JSONObject payload) {
        mPayload = payload;
        return this;
    }

    public EndPointConfigBuilder setMethod(int method) {
        mMethod = method;
        return this;
    }

    /**
     * The flags can only be switched on; no setter clears them.
     */
    public EndPointConfigBuilder setApiV1() {
        mApiV1 = true;
        return this;
    }

    public EndPointConfigBuilder setSportV1() {
        mSportV1 = true;
        return this;
    }

    public EndPointConfigBuilder setApiSportV1() {
        mSportV1 = true;
        mApiV1 = true;
        return this;
    }

    public Class<? extends Model> getModelClass() {
        return mModelClass;
    }

    public EndPointConfigBuilder setModelClass(Class<? extends Model> modelClass) {
        mModelClass = modelClass;
        return this;
    }

    public boolean getApiV1() {
        return  mApiV1;
    }

    public boolean getSportV1() {
        return mSportV1;
    }
}
