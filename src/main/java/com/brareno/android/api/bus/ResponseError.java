package com.brareno.android.api.bus;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.api.models.v2.ErrorMessage;
import com.brareno.android.api.models.v2.ErrorMessageErrorTerse;
import com.brareno.android.api.models.v2.Login;
import com.brareno.android.utils.logging.SNLog;

/**
 * This class wraps Volley errors to expose different error types.
 */
public class ResponseError {

    private final VolleyError mVolleyError;
    private final Class<?> mExpectedResponseClass;
    private ErrorMessage mError;

    private static final String TAG = ResponseError.class.getSimpleName();

    /**
     * Construct new Error
     * @param volleyError - volley-provided error reading
     * @param expectedResponseClass - the class that we expected to deserialize on success.
     */
    public ResponseError(VolleyError volleyError, Class<?> expectedResponseClass) {
        mVolleyError = volleyError;
        mExpectedResponseClass = expectedResponseClass;
    }

    /**
     * True if the error was caused by some unavailable networking resource.
     */
    public boolean isNetworkError() {
        // Volley subclasses referred to here only by short names; any other error type is not
        // counted as a network error.
        return mVolleyError instanceof NetworkError ||
                mVolleyError instanceof TimeoutError;
    }

    /**
     * True if the error was caused by a missing or invalid access token.
     */
    public boolean isAuthError() {
        // A ServerError is treated as an auth error only when a Login response was
        // expected.
        return mVolleyError instanceof AuthFailureError ||
                (mExpectedResponseClass.equals(Login.class) && mVolleyError instanceof ServerError);
    }

    /**
     * True if the error was caused by a missing API resource.
     */
    public boolean isNotFound() {
        return getErrorCode() == 404;
    }

    /**
     * HTTP Error code for this response
     */
    public int getErrorCode() {
        // Returns -1 when there is no error or no HTTP response, for example on a connection
        // failure, so callers can't tell those cases apart by code.
        return mVolleyError != null && mVolleyError.networkResponse != null ?
                mVolleyError.networkResponse.statusCode : -1;
    }

    /**
     * Actual server response object, deserialized to ErrorMessage model object
     */
    public ErrorMessage getErrorMessageClass() {
        // The parsed result is cached, so the payload is decoded and logged only on the first
        // call.
        if (mError == null) {
            // A null networkResponse makes the read below throw, which is caught and yields an
            // empty ErrorMessage.
            NetworkResponse networkResponse = mVolleyError.networkResponse;
            try {
                String errorPayload = new String(networkResponse.data,
                    HttpHeaderParser.parseCharset(networkResponse.headers));
                SNLog.w(TAG, "Response Error: " + errorPayload);
                try {
                    mError = new Gson().fromJson(errorPayload, ErrorMessage.class);
                } catch (JsonSyntaxException e) {
                    // Fallback for payloads that hold only the terse form; if that also fails, the
                    // empty ErrorMessage is still returned.
                    try {
                        mError = new ErrorMessage();
                        mError.errorTerse = new Gson().fromJson(errorPayload,
                                ErrorMessageErrorTerse.class);
                    } catch (JsonSyntaxException e2) {
                        SNLog.w(TAG, "Unable to parse error message", e2);
                    }
                }
            } catch (Exception e){
                SNLog.w(TAG, "Unable to parse error response", e);
                // ensure that the base class is at least instantiated
                if (mError == null) {
                    mError = new ErrorMessage();
                }
            }
            // An empty payload parses to null without throwing.
            if (mError == null) {
                mError = new ErrorMessage();
            }
        }
        return mError;
    }

    /**
     * the response class we expect to receive ok on success
     */
    public Class<?> getExpectedResponseClass() {
        return mExpectedResponseClass;
    }

    /**
     * the raw volley error
     */
    public VolleyError getVolleyError() {
        return mVolleyError;
    }
}
