package com.brareno.android.api.rx.observables;

import com.android.volley.Response;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.brareno.android.api.baserequest.Headers;
import com.brareno.android.api.baserequest.JsonStringRequest;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.models.v2.ResultsModel;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.EndPointConfig;

import com.android.volley.VolleyError;
import rx.Observable;
import rx.Subscriber;

/**
 * Like ApiObservable, but parses the body as a ResultsModel wrapper whose list holds the
 * endpoint's model class.
 */
public class ApiResultListObservable<M extends Model, T extends EndPointConfig> implements Observable.OnSubscribe<ResultsModel<M>> {

    final T mApiConfig;

    Subscriber<? super ResultsModel<M>> mSubscriber;

    private JsonStringRequest mRequest;

    private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String json) {
            ResultsModel<M> listResult = null;
            try {
                // The type names the endpoint's model class, so Gson parses the list items into it.
                listResult = RxApi.getGson().fromJson(json, $Gson$Types.newParameterizedTypeWithOwner(
                        null, ResultsModel.class, mApiConfig.getModelClass()));
                // An empty body parses to null, which is emitted as it is.
                if (listResult != null) {
                    listResult.setJson(json);
                }
                // Unlike ApiObservable, caching is skipped once the subscriber has unsubscribed.
                if (!mSubscriber.isUnsubscribed()) {
                    cacheModel(listResult);
                }
            } catch (JsonParseException ex) {
                // Error going from json to model
                if (!mSubscriber.isUnsubscribed()) {
                    mSubscriber.onError(ex);
                }
                return;
            }
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onNext(listResult);
                mSubscriber.onCompleted();
            }
        }
    };

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The error still names the endpoint's model class, not ResultsModel, so error
            // handling can tell which resource failed.
            ResponseError responseError = new ResponseError(error, mApiConfig.getModelClass());
            if (!mSubscriber.isUnsubscribed()) {
                mSubscriber.onError(new ApiErrorException(responseError));
            }
        }
    };

    public ApiResultListObservable(T apiConfig) {
        mApiConfig = apiConfig;
    }

    final void cacheModel(ResultsModel<M> model) {
    }

    @Override
    public void call(Subscriber<? super ResultsModel<M>> subscriber) {
        // Each subscription sends its request from its own copy, so the listeners deliver to this
        // subscriber.
        ApiResultListObservable<M, T> request = new ApiResultListObservable<>(mApiConfig);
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
