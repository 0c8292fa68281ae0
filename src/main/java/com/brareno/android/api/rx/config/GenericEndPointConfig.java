package com.brareno.android.api.rx.config;

import com.brareno.android.api.models.v2.result.EmptyResponse;

/**
 * Endpoint config whose path and model class come from its builder instead of a subclass. It is
 * raw-typed, so the model type is not checked.
 */
public final class GenericEndPointConfig extends EndPointConfig {

    private String mUrlPath;

    GenericEndPointConfig(Builder builder) {
        super(builder, builder.getModelClass());

        mUrlPath = builder.getPath();
        // The superclass constructor has already read these same flags to choose header versions.
        if (builder.getApiV1()) {
            setApiVersionV1();
        }
        if (builder.getSportV1()) {
            setSportsVersionV1();
        }
    }

    @Override
    public String getPath() {
        return mUrlPath;
    }

    public static class Builder extends EndPointConfigBuilder {

        private String mPath;

        public Builder() {
            // The path stays null until setPath is called, and getPath then returns null.
            mModelClass = EmptyResponse.class;
        }

        @Override
        public GenericEndPointConfig build() {
            return new GenericEndPointConfig(this);
        }


        public String getPath() {
            return mPath;
        }

        public Builder setPath(String path) {
            mPath = path;
            return this;
        }
    }

}
