package com.brareno.android.api.eventbus.apiparams;

public final class GenericApiParams extends ApiParams {

    private String mUrlPath;

    /**
     * Copies path, version flags and collection mode from the builder; the builder is not kept
     * after construction.
     */
    GenericApiParams(final GenericApiParams$Builder builder) {
        super(builder, builder.getSingleResponseClass(), builder.getCollectionResponseClass());

        mUrlPath = builder.getPath();

        // Check if this is a v1 API request.
        if (builder.getApiV1()) {
            setApiVersionV1();
        }

        // Check if this is a v1 sports request.
        if (builder.getSportV1()) {
            setSportsVersionV1();
        }

        // Only switches to collection mode when asked; otherwise the base class default applies.
        if (builder.isCollection()) {
            useCollectionModel();
        }
    }

    @Override
    public String getPath(int retryCount) {
        return mUrlPath;
    }
}
