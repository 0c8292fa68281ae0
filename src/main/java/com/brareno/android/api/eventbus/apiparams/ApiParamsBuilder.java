package com.brareno.android.api.eventbus.apiparams;

import org.json.JSONObject;

/**
 * Use this abstract base class as a standard for building custom class specific builder objects.
 * <p>
 *     Extend this class when you want to have a builder to direct the build of your {@link ApiParams}.
 *     When extended by specific builder classes, that builder should set the T on the {@link ApiParamsBuilder#build} to
 *     the Builder itself so that any non-default attributes are utilized.
 *</p>
 * <p>
 *     At a minimum, build() should look like this:
 *     <pre>
 *          <code>
 *              @Override
 *              public &lt?extends ApiParams&gt build() {
 *
 *                  ApiParams newApiParams = new ApiParams(...);
 *
 *                  ...//Put your custom build instruction here
 *
 *                  return newApiParams;
 *              }
 *           </code>
 *     </pre>
 * </p>
 */
public abstract class ApiParamsBuilder {

    /**
     * Handed to ApiParams by the builder constructor; it may be null if setPayload was never
     * called.
     */
    protected JSONObject mPayload;

    /**
     * Builds and returns the new {@link ApiParams} object that is built by overriding classes
     * @return A new {@link ApiParams} object.
     */
    public abstract <T extends ApiParams> T build();

    /**
     * Sets a payload to be passed to the built {@link ApiParams} object
     * @param payload The JSONObject that should get set as the payload
     * @return An instance of the {@link ApiParamsBuilder} so that other calls can be chained
     */
    public ApiParamsBuilder setPayload(JSONObject payload) {
        // Stores the reference as given, so later changes to the same JSONObject are seen by
        // params built afterwards.
        mPayload = payload;
        return this;
    }
}
