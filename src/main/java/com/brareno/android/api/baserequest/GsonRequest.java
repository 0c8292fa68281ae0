/*
 * A Volley `JsonRequest` that decodes the response body into a given class using the Gson instance
 * from `Api`. The request body can be absent, a string, or a `JSONObject` sent as its
 * `toString()`. Constructors without a success listener post the parsed object to the
 * `ApiBusProvider` bus. Constructors without an error listener wrap the `VolleyError` in a
 * `ResponseError` tagged with the response class and post that to the bus. Every constructor ends
 * in `init`, which sets a 30-second, no-retry policy and an empty header map. Callers add or
 * replace headers and priority before Volley sends the request.
 */
package com.brareno.android.api.baserequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.utils.logging.LogLevel;
import com.brareno.android.utils.logging.SNLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gson request for network calls.
 * It handles
 *  - Setting the header
 *  - request priority
 *  - logging
 *  - parsing response
 *  - Automatically dispatch response or error to event bus
 *
 */
public class GsonRequest<T> extends JsonRequest<T> {

    /**
     * 30000 ms, which is 30 seconds for the single attempt allowed by the retry policy.
     */
    public static final int SOCKET_TIMEOUT_MS = 30000;

    /**
     * Kept separately so that it can serve as the log tag when parsing or error logging runs.
     */
    private String mUrl = null;
    private Request.Priority mPriority = Request.Priority.NORMAL;
    private Class<T> mClass;
    private HashMap<String, String> mHeaders;
    private Gson mGson;

    // ==============================================================================
    // INIT METHODS
    // ==============================================================================

    private static Response.ErrorListener getDefaultErrorListener(final Class<?> clazz) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Passing the class lets bus subscribers tell which kind of request failed.
                ResponseError responseError = new ResponseError(error, clazz);
                ApiBusProvider.getInstance().post(responseError);
            }
        };
    }

	/**
	 * The success listener is created before `init` runs, so it captures nothing from this
	 * instance. It only forwards the parsed object to the bus.
	 */
	public GsonRequest (int method, String url, Class<T> clazz) {
        // Posts the parsed response to the api event bus
        super(method, url, null, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                ApiBusProvider.getInstance().post(response);
            }
        }, getDefaultErrorListener(clazz));
        init(url, clazz);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener) {
        super(method, url, null, listener, getDefaultErrorListener(clazz));
        init(url, clazz);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        init(url, clazz);
    }

    public GsonRequest(int method, String url, Class<T> clazz, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        init(url, clazz);
    }

    public GsonRequest(int method, String url, Class<T> clazz, JSONObject requestBody) {
        // Posts the parsed response to the api event bus
        super(method, url, requestBody.toString(), new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                ApiBusProvider.getInstance().post(response);
            }
        }, getDefaultErrorListener(clazz));
        init(url, clazz);
    }

    public GsonRequest(int method, String url, Class<T> clazz, JSONObject requestBody, Response.Listener<T> listener) {
        super(method, url, requestBody.toString(), listener, getDefaultErrorListener(clazz));
        init(url, clazz);
    }

    public GsonRequest(int method, String url, Class<T> clazz, JSONObject requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody.toString(), listener, errorListener);
        init(url, clazz);
    }

    /**
     *  Setting common request init
     * @param url url of the request
     * @param clazz class of the response model type
     */
    private void init(String url, Class<T> clazz) {
        mClass = clazz;
        mUrl = url;

        // A max-retry count of 0 means one attempt. With no retries, the backoff multiplier has no
        // effect.
        setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mHeaders = new HashMap<>();

        // Parsing uses whatever configuration the shared `Api` Gson instance has.
        mGson = Api.getGson();

        SNLog.v(this, "URL: " + url);
        SNLog.v(this, "Request method: " + getMethodString(getMethod()));
    }


    // ==============================================================================
    // HEADERS METHODS
    // ==============================================================================

    @Override
    public Map<String, String> getHeaders() {
        // Volley calls this when it performs the request. It returns the live map, so headers
        // added after construction but before dispatch are sent.
        SNLog.v(this, "Headers: " + mHeaders.toString());
        return mHeaders;
    }

    /**
     * This replaces the whole map, dropping any earlier `addHeader` entries. Later `addHeader`
     * calls write into the map passed here.
     */
    public void setHeaders(HashMap<String, String> headers) {
        mHeaders = headers;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    // ==============================================================================
    // RESPONSE METHODS
    // ==============================================================================

    @Override
    protected void deliverResponse(T response) {
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error body is decoded to text only when verbose logging would be output.
        if (SNLog.wouldLogLocal(LogLevel.VERBOSE)) {
            printServerErrorPayload(error);
        }
        super.deliverError(error);
    }

    private void printServerErrorPayload(VolleyError error) {
        SNLog.v(mUrl, "Error " + error);
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.data != null) {
            // This decodes with the platform default charset. It is used for logging only.
            SNLog.v(this, new String(networkResponse.data));
        }
    }

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
		try {
			// The charset comes from the response's Content-Type header, with Volley's fallback
			// when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            SNLog.v(mUrl, "Response JSON: " + json);
            // Gson returns null for an empty body, so listeners can receive a null success value.
            T parsed = mGson.fromJson(json, mClass);
            // The cache entry is built from the response headers, such as Cache-Control and ETag.
            result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
            // Both decoding failures become a `ParseError`, which Volley routes to `deliverError`
            // and then to the error listener.
            result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
		}
        return result;
	}


    // ==============================================================================
    // Priority METHODS
    // ==============================================================================

	@Override
	public Request.Priority getPriority() {
		// Volley's queue dispatches higher-priority requests first. This value is NORMAL unless
		// `setPriority` has been called.
		return mPriority;
	}

	public void setPriority(Request.Priority priority) {
		mPriority = priority;
	}

    // ==============================================================================
    // PRIVATE METHODS
    // ==============================================================================

    /** HTTP request method constants from com.android.volley.Request.Method */
    private String getMethodString(final int method) {
        // This is used only for log text. Any method other than GET, POST or PUT, DELETE included,
        // is logged as "Unknown".
        switch (method) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            default:
                return "Unknown";
        }
    }
}
