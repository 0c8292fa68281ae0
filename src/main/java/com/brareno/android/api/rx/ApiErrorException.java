/*
 * Wraps a ResponseError in a Throwable so it can be thrown or passed along as an error and read
 * back with getResponseError. No message or cause is set.
 */
package com.brareno.android.api.rx;

import com.brareno.android.api.bus.ResponseError;

public class ApiErrorException extends Throwable {

    private ResponseError mResponseError;

    public ApiErrorException(ResponseError responseError) {
        this.mResponseError = responseError;
    }

    public ResponseError getResponseError() {
        return mResponseError;
    }
}
