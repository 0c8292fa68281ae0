/*
 * Fetches an endpoint whose JSON body wraps the payload in a result object alongside metadata, and
 * emits both as one ResultModel. call makes a per-subscription copy, builds a JsonStringRequest
 * from the config's method, URL and headers, and queues it through RxApi. On success the body is
 * parsed twice: once by Gson as a plain Model to pick up the metadata, and once by org.json to cut
 * out the result object, which Gson then parses into the config's model class. Parse and network
 * errors reach the subscriber's onError unless it has unsubscribed.
 */
package com.brareno.android.api.rx.observables;

import com.android.volley.Response;
import com.google.gson.JsonParseException;
import com.brareno.android.api.baserequest.Headers;
import com.brareno.android.api.baserequest.JsonStringRequest;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.ResultModel;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.EndPointConfig;

import com.android.volley.VolleyError;
import org.json.JSONException;
import org.json.JSONObject;
import rx.Observable;
import rx.Subscriber;

public class ApiResultObservable<M extends Model, T extends EndPointConfig> implements Observable.OnSubscribe<ResultModel<M>> {

    final T mApiConfig;

    Subscriber<? super ResultModel<M>> mSubscriber;

    private JsonStringRequest mRequest;

    private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String json) {
            // Created before parsing so onNext always gets a non-null wrapper.
            ResultModel<M> result = new ResultModel<>();
            try {
                // Only the top-level metadata from this parse is kept.
                Model metadataResponse = RxApi.getGson().fromJson(json, Model.class);
                // If Gson did not already reject the body, a body that is not a JSON object, such
                // as an empty one, throws JSONException here, before the possibly null metadata
                // parse is read.
                JSONObject responseObject = new JSONObject(json);
                // A missing or non-object result key throws JSONException. For a body
                // {"metadata":{...},"result":{"id":1}} this yields the string {"id":1}.
                String resultAsString = responseObject.getJSONObject("result").toString();
                M resultModel = (M) RxApi.getGson().fromJson(resultAsString, mApiConfig.getModelClass());
                result.result = resultModel;
                result.metadata = metadataResponse.metadata;
                cacheModel(result);
            } catch (JsonParseException | JSONException ex) {
                // Error going from json to model
                if (!mSubscriber.isUnsubscribed()) {
                    mSubscriber.onError(ex);
                }
                return;
            }
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onNext(result);
                mSubscriber.onCompleted();
            }
        }
    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // ResponseError carries the model class alongside the Volley failure, and the
            // subscriber receives it inside an ApiErrorException.
            ResponseError responseError = new ResponseError(error, mApiConfig.getModelClass());
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(new ApiErrorException(responseError));
            }
        }
    };

    public ApiResultObservable(T apiConfig) {
        mApiConfig = apiConfig;
    }

    final void cacheModel(ResultModel<M> model) {
    }

    @Override
    public void call(Subscriber<? super ResultModel<M>> subscriber) {
        // Each subscription sends its request from its own copy, because the response listeners
        // read mSubscriber.
        ApiResultObservable<M, T> request = new ApiResultObservable<>(mApiConfig);
        request.mSubscriber = subscriber;
        request.buildRequest();
        RxApi.getInstance().addRequestToQueue(request.mRequest, true);
    }

    private void buildRequest() {
        mRequest = new JsonStringRequest(
                mApiConfig.getMethod(),
                mApiConfig.buildUrl(),
                mSuccessListener,
                mErrorListener);
        mRequest.setHeaders(new Headers(mApiConfig).getHeaders());
    }

}
