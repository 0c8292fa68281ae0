package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.EmptyResponse;

import org.json.JSONObject;

/**
 * Fluent builder for GenericApiParams; each setter returns this so calls can be chained before
 * build().
 */
public class GenericApiParams$Builder extends ApiParamsBuilder {

    private String mPath;
    private boolean mApiV1 = false;
    private boolean mSportV1 = false;
    private boolean mCollection = false;
    /**
     * Defaults to the empty result types so a request that sets neither response class still has
     * one to parse into.
     */
    private Class<? extends Model> mModelClass = EmptyResponse.class;
    private Class<? extends Model> mCollectionClass = EmptyCollection.class;

    @Override
    public GenericApiParams build() {
        // Each call makes a new GenericApiParams from the current builder state, so the builder
        // can be reused.
        return new GenericApiParams(this);
    }

    /**
     * Sets the parameters parsed as the JSONObject body in a request.
     */
    @Override
    public GenericApiParams$Builder setPayload(JSONObject payload) {
        super.setPayload(payload);
        return this;
    }

    /**
     * Flags can only be turned on; no setter clears them once set.
     */
    public GenericApiParams$Builder setApiV1() {
        this.mApiV1 = true;
        return this;
    }

    public GenericApiParams$Builder setSportV1() {
        this.mSportV1 = true;
        return this;
    }

    /**
     * Shorthand for calling both setApiV1 and setSportV1.
     */
    public GenericApiParams$Builder setApiSportV1() {
        this.mSportV1 = true;
        this.mApiV1 = true;
        return this;
    }

    public Class<? extends Model> getSingleResponseClass() {
        return mModelClass;
    }

    public GenericApiParams$Builder setSingleResponseClass(final Class<? extends Model> modelClass) {
        this.mModelClass = modelClass;
        return this;
    }

    public String getPath() {
        return mPath;
    }

    public GenericApiParams$Builder setPath(final String path) {
        this.mPath = path;
        return this;
    }

    public boolean getApiV1() {
        return mApiV1;
    }

    public boolean getSportV1() {
        return mSportV1;
    }

    public boolean isCollection() {
        return mCollection;
    }

    /**
     * Unlike the version flags, collection mode can be turned back off.
     */
    public GenericApiParams$Builder setCollection(final boolean collection) {
        this.mCollection = collection;
        return this;
    }

    public Class<? extends Model> getCollectionResponseClass() {
        return mCollectionClass;
    }

    public GenericApiParams$Builder setCollectionResponseClass(final Class<? extends Model> collectionClass) {
        this.mCollectionClass = collectionClass;
        return this;
    }
}
