/*
 * Turns one HTTP call described by an endpoint config into an RxJava source that emits a single
 * parsed model. Each subscription builds a fresh instance holding that subscriber, constructs a
 * JsonStringRequest from the config's method, URL and headers, and hands it to the shared RxApi
 * queue. The success listener parses the body with RxApi's Gson into the config's model class,
 * emits it and then completes. Parse failures and network errors go to onError, and nothing is
 * delivered once the subscriber has unsubscribed.
 */
package com.brareno.android.api.rx.observables;

import com.android.volley.Response;
import com.google.gson.JsonParseException;
import com.brareno.android.api.baserequest.Headers;
import com.brareno.android.api.baserequest.JsonStringRequest;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.EndPointConfig;

import com.android.volley.VolleyError;
import rx.Observable;
import rx.Subscriber;

public class ApiObservable<M extends Model, T extends EndPointConfig> implements Observable.OnSubscribe<M> {

    final T mApiConfig;

    /**
     * Set only on the per-subscription copy made in call. The instance given to Observable.create
     * keeps it null and never sends a request itself.
     */
    Subscriber<? super M> mSubscriber;

    private JsonStringRequest mRequest;

    private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String json) {
            M model = null;
            try {
                model = (M) RxApi.getGson().fromJson(json, mApiConfig.getModelClass());
                // An empty body parses to null, which is emitted as it is.
                if (model != null) {
                    model.setJson(json);
                }
                cacheModel(model);
            } catch (JsonParseException ex) {
                // Error going from json to model
                if (!mSubscriber.isUnsubscribed()) {
                    mSubscriber.onError(ex);
                }
                return;
            }
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onNext(model);
                mSubscriber.onCompleted();
            }
        }
    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The VolleyError is wrapped together with the model class, so subscribers receive an
            // ApiErrorException rather than the raw Volley type.
            ResponseError responseError = new ResponseError(error, mApiConfig.getModelClass());
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(new ApiErrorException(responseError));
            }
        }
    };

    public ApiObservable(T apiConfig) {
        mApiConfig = apiConfig;
    }

    final void cacheModel(M model) {
    }

    @Override
    public void call(Subscriber<? super M> subscriber) {
        // The listeners read mSubscriber, so each subscription sends its request from its own copy;
        // a second subscriber then cannot take the answer meant for the first.
        ApiObservable<M, T> request = new ApiObservable<>(mApiConfig);
        request.mSubscriber = subscriber;
        request.buildRequest();
        RxApi.getInstance().addRequestToQueue(request.mRequest, true);
    }

    private void buildRequest() {
        // Passes this copy's listeners to the request, which is why the copy must already have
        // mSubscriber set before this runs.
        mRequest = new JsonStringRequest(
                mApiConfig.getMethod(),
                mApiConfig.buildUrl(),
                mSuccessListener,
                mErrorListener);
        mRequest.setHeaders(new Headers(mApiConfig).getHeaders());
    }

}
