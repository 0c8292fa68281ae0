package com.brareno.android.api.baserequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.brareno.android.utils.logging.SNLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Request with String result.
 * It handles logging and set header
 */
public class JsonStringRequest extends StringRequest {

    /**
     * Kept only for logging; StringRequest holds its own copy of the url.
     */
    private String mUrl;
    private HashMap<String, String> mHeaders;
    /**
     * Stays 0 with the url-only constructor, which Volley maps to GET, so the log shows GET.
     */
    private int mMethod;

    /**
     * Constructor to set the Url and listeners
     * @param url url of the request
     * @param listener to handle string response
     * @param errorListener to handle error response
     */
    public JsonStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        mUrl = url;
    }

    /**
     * Constructor to set the Url and listeners with specific method.
     * @param method http method (Get, Post, Put, Delete)
     * @param url url of the request
     * @param listener to handle string response
     * @param errorListener to handle error response
     */
    public JsonStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mUrl = url;
        mMethod = method;
    }

    // ==============================================================================
    // HEADERS METHODS
    // ==============================================================================

    @Override
    public Map<String, String> getHeaders() {
        // Logging happens here rather than in the constructor because Volley calls getHeaders when
        // sending, after setHeaders.
        SNLog.v(this, "URL: " + mUrl);
        SNLog.v(this, "Method: " + getMethodString());
        SNLog.v(this, "Headers: " + mHeaders.toString());
        // setHeaders must be called first: mHeaders starts null, so both this method and addHeader
        // would throw without it.
        return mHeaders;
    }

    public void setHeaders(HashMap<String, String> headers) {
        mHeaders = headers;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }


    // ==============================================================================
    // PRIVATE METHODS
    // ==============================================================================

    private String getMethodString() {
        switch (mMethod) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            default:
                return "Unknown";
        }
    }

}
