/*
 * Builds a request description whose path, response model classes, API version flags and
 * collection mode all come from a fluent Builder, so no subclass is needed per endpoint. Callers
 * chain Builder setters and then call build(), which passes the builder to the constructor. The
 * constructor reads each builder getter once, hands the two model classes to the base class,
 * copies the path and applies the v1 and collection switches. After that, getPath returns the
 * copied path for every API method.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.api.models.v2.result.EmptyResponse;

import org.json.JSONObject;

public final class GenericApiParams extends ApiParams {

    private String mUrlPath;

    GenericApiParams(final Builder builder) {
        // With no setter calls the model classes are EmptyResponse and EmptyCollection, the
        // Builder field defaults.
        super(builder, builder.getSingleResponseClass(), builder.getCollectionResponseClass());

        // The path is copied here, so changing the builder after build() does not affect this
        // instance.
        mUrlPath = builder.getPath();

        // Check if this is a v1 API request.
        if (builder.getApiV1()) {
            setApiVersionV1();
        }

        // Check if this is a v1 sports request.
        if (builder.getSportV1()) {
            setSportsVersionV1();
        }

        // Collection mode is only switched on when setCollection(true) was called; otherwise it is
        // left untouched.
        if (builder.isCollection()) {
            useCollectionModel();
        }
    }

    @Override
    public String getPath(int apiMethod) {
        // Null when setPath was never called on the builder.
        return mUrlPath;
    }

    public static class Builder extends ApiParamsBuilder {

        private String mPath;
        /**
         * All flags start false, so v1 and collection modes only apply after an explicit setter
         * call.
         */
        private boolean mApiV1 = false;
        private boolean mSportV1 = false;
        private boolean mCollection = false;
        private Class<? extends Model> mModelClass = EmptyResponse.class;
        private Class<? extends Model> mCollectionClass = EmptyCollection.class;

        @Override
        public GenericApiParams build() {
            // Each call makes a new instance from the builder's current values, so one builder can
            // produce several equal requests.
            return new GenericApiParams(this);
        }

        /**
         * Sets the parameters parsed as the JSONObject body in a request.
         */
        @Override
        public Builder setPayload(JSONObject payload) {
            super.setPayload(payload);
            return this;
        }

        public Builder setApiV1() {
            this.mApiV1 = true;
            return this;
        }

        public Builder setSportV1() {
            this.mSportV1 = true;
            return this;
        }

        /**
         * Same effect as calling both setApiV1 and setSportV1.
         */
        public Builder setApiSportV1() {
            this.mSportV1 = true;
            this.mApiV1 = true;
            return this;
        }

        public Class<? extends Model> getSingleResponseClass() {
            return mModelClass;
        }

        public Builder setSingleResponseClass(final Class<? extends Model> modelClass) {
            this.mModelClass = modelClass;
            return this;
        }

        public String getPath() {
            return mPath;
        }

        public Builder setPath(final String path) {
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
         * Unlike the v1 flags, which have no way to be cleared, collection mode can be turned off
         * again by passing false.
         */
        public Builder setCollection(final boolean collection) {
            this.mCollection = collection;
            return this;
        }

        public Class<? extends Model> getCollectionResponseClass() {
            return mCollectionClass;
        }

        public Builder setCollectionResponseClass(final Class<? extends Model> collectionClass) {
            this.mCollectionClass = collectionClass;
            return this;
        }
    }
}
