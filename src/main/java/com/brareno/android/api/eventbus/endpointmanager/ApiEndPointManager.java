package com.brareno.android.api.eventbus.endpointmanager;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.api.BaseApiParams;
import com.brareno.android.api.baserequest.GsonRequest;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.ApiCacheRecord;
import com.brareno.android.api.eventbus.ApiDatabase;
import com.brareno.android.api.eventbus.EventBusApi;
import com.brareno.android.api.eventbus.apiparams.ApiParams;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.utils.AuthKeyGenerator;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.logging.SNLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Class to define and manage api get, put, delete, and post calls to a particular resource
 */
public class ApiEndPointManager<T extends ApiParams>{

    protected static final String TAG = ApiEndPointManager.class.getSimpleName();

    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    public static final String NO_CACHE = "no-cache";
    public static final String APPLICATION_JSON = "application/json";

    public static final String KEY_AUTHORIZATION = "Authorization";
    public static final String KEY_CONTENT_TYPE = "Content-Type";
    public static final String KEY_ACCEPT = "Accept";
    public static final String KEY_CACHE_CONTROL = "Cache-Control";
    public static final String KEY_AUTH_CLIENT_ID = "auth-client-id";
    public static final String KEY_AUTH_TIMESTAMP = "auth-timestamp";
    public static final String KEY_AUTH_KEY = "auth-key";
    public static final String KEY_SPORTS_VERSION = "x-sports-version";


    private static final String PER_PAGE_API_PARAM = "per_page";
    private static final String PAGE_API_PARAM = "page";

    public static final String IGNORE_API_PARAM_PREPEND = "$";
    public static final String IGNORE_PARAM_HASH_PREPEND = "_";

    private static ApiDatabase sDatabase;

    /**
     * Keyed by model class simple name, then by the hash of the params' hashString; static, so
     * shared by all endpoint managers.
     */
    protected static Hashtable<String, Hashtable<Integer, String>> mLocalCache = new Hashtable<String, Hashtable<Integer, String>>();

    final EventBusApi mApi = EventBusApi.getInstance();
    final Gson mGson = EventBusApi.getGson();
    private HashMap<String,String> mHeaders;
    private String mCacheControl = NO_CACHE;

    /**
     * The database is captured once for all instances; if the api has no database yet, a later
     * construction retries.
     */
    public ApiEndPointManager(){
        if(sDatabase == null){
            sDatabase = mApi.getDatabase();
        }

        if(sDatabase == null){
            SNLog.e(TAG, "api cache database is null! make sure to call Api.setContext");
        }
    }

    public static void clearLocalCache(){
        mLocalCache.clear();
    }


    /**
     * Sets the cache control header for volley caching
     * @param cacheControl the header
     */
    public void setCacheControl(String cacheControl) {
        mCacheControl = cacheControl;
    }

    /**
     * Get a json model from the resource path provided in the ApiParams class
     * If the model has been stored locally, it will return this result,
     * and will make a background api call to update the local cache
     * The api call results are reported asynchronously via an EventBus post
     */
    public Model get(final T params){
        // The call is only queued here, so the returned value is always the cached one (or null),
        // never the fresh response.
        makeGetApiCall(params);
        return getFromCache(params);
    }


    /**
     * Makes an asynchronous api call to get a model, only if the last api call was
     * over <staleSeconds> seconds ago. Otherwise, it will return the local result
     *
     * @return if age of local cache < stale seconds, returns local model. Otherwise returns null and starts an api call
     */
    public Model getIfStale(final T params, final int staleSeconds){
        Model model = getFromCache(params);
        // A null model counts as stale, so a cache miss always triggers a call and returns null.
        if(isStale(model, staleSeconds)){
            makeGetApiCall(params);
            model = null;
        }
        return model;
    }


    /**
     * Makes an asynchronous api call to get a model, only if the last api call was
     * over <staleSeconds> seconds ago.
     * If stale, will make an api call that will post back the event on the event bus
     * If not stale, will post the event back directly
     */
    public void getIfStaleAsync(final T params, final int staleSeconds){
        Model model = getFromCache(params);
        if(isStale(model, staleSeconds)){
            makeGetApiCall(params);
        }else{
            // The cached model is posted synchronously on the caller's thread; it may be null only
            // if isStale returned false, which it never does for null.
            ApiBusProvider.getInstance().post(model);
        }
    }


    /**
     * Returns only the local result, does not make an api call
     */
    public Model getLocal(T params) {
        return getFromCache(params);
    }

    /**
     * Performs an api call for a get request.
     */
    protected void makeGetApiCall(final T params){
       performGetApiCall(params.getPath(GET), params);
    }

    /**
     * Performs an api call for a post request. The result is posted on the event bus
     */
    public void post(T params){
        performPutPostApiCall(POST, params.getPath(POST), params);
    }



    /**
     * Performs an api call for a put request. The result is posted on the event bus
     */
    public void put(T params){
        performPutPostApiCall(PUT, params.getPath(PUT), params);
    }

    /**
     * Performs an api call for a delete request. The result is posted on the event bus
     */
    public void delete(T params){
        performDeleteApiCall(params.getPath(DELETE), params);
    }



    /**
     * Stores the json-ified model in both the local in memory cache, and the longer term
     * local db cache
     */
    protected void storeModel(Model model, T params, String json){
        Hashtable<Integer, String> hash;
        // Entries are grouped by getModelName(), while reads look up by
        // getModelClass().getSimpleName(); the two must match for memory hits.
        if(mLocalCache.containsKey(model.getModelName())){
            hash = mLocalCache.get(model.getModelName());
        }else{
            hash = new Hashtable<>();
        }
        hash.put(hashParams(params), json);
        mLocalCache.put(model.getModelName(), hash);

        // Reuses the existing db row for the same model name and param hash so the update replaces
        // it rather than adding a duplicate.
        ApiCacheRecord record = getModelCacheFromDb(model.getModelName(), params);

        if(record != null){
            record.timestamp = model.getTimestamp();
            record.json = json;
            sDatabase.createModelCacheRecord(record);
        }else {
            record = new ApiCacheRecord();
            record.modelName = model.getModelName();
            record.timestamp = model.getTimestamp();
            record.json = json;
            record.paramHashCode = hashParams(params);
            sDatabase.createModelCacheRecord(record);
        }
    }

    /**
     * Deletes a cache record from the db cache and the in memory cache
     */
    protected void deleteModelCacheRecords(String modelName, final ApiParams params){
        sDatabase.deleteModelCacheRecord(modelName, hashParams(params));
        Hashtable<Integer, String> hash = mLocalCache.get(modelName);
        if(hash != null){
            hash.remove(hashParams(params));
        }
    }

    ApiCacheRecord getModelCacheFromDb(String modelName, final ApiParams params){
        return sDatabase.getModelCacheRecord(modelName, hashParams(params));
    }





    /**
     * Checks whether a model is missing or older than a certain number of seconds.
     *
     * return value is true if model is null or the timestamp of the model is older than current time minus the number of staleSeconds specified
     */
    public boolean isStale(Model model, long staleSeconds) {
        if(model == null){
            return true;
        }
        // Timestamp is in milliseconds; e.g. timestamp 1000000 with staleSeconds 60 stays fresh
        // until currentTimeMillis passes 1060000.
        return !(model.getTimestamp() + (staleSeconds * 1000 ) >= System.currentTimeMillis());
    }


    /**
     * Gets a model from the local in memory cache, falling back to the db cache
     */
    protected Model getFromCache(T params) {
        Model model = getFromMemoryCache(params);

        if(model == null){
            model = getFromDbCache(params);
        }

        // Marks any hit, from memory or db, as cached so receivers can tell it from a network
        // response.
        if(model != null){
            model.fromCache();
        }
        return model;
    }

    protected Model getFromMemoryCache(final T params) {
        // A missing json for this param hash yields null through getFromJson, falling back to the
        // db.
        Hashtable<Integer, String> hash = mLocalCache.get(params.getModelClass().getSimpleName());

        if(hash == null) return null;

        String json = hash.get(hashParams(params));
        return getFromJson(json, params);
    }

    protected Model getFromDbCache(T params) {
        ApiCacheRecord record = getModelCacheFromDb(params.getModelClass().getSimpleName(), params);

        if(record == null) return null;

        String json = record.json;
        return getFromJson(json, params);
    }

    private Model getFromJson(String json, T params) {
        if(json != null){
            try {
                return params.getFromJson(mGson, json);
            } catch (JsonSyntaxException e) {
                SNLog.e(TAG, "Error creating model from json string " + json);
            }
        }
        return null;
    }


    /**
     * Creates an encoded Api url for an api call
     * @param resourcePath - the path
     */
    public String buildUrl(String resourcePath, T params){
        Uri.Builder url = new Uri.Builder();

        // Dereferences params before the null check below, so a null params throws here.
        String api_host = params.getHost() == null ? getHost() : params.getHost();
        String requestUrl;

         try {
             url.scheme(mApi.getScheme()).authority(api_host)
                     .path(resourcePath);

             if(params != null)
             for(Field field : params.getClass().getFields()) {
                        if (!Modifier.isTransient(field.getModifiers())) {
                            String fieldName = field.getName();
                            if (!fieldName.startsWith(IGNORE_API_PARAM_PREPEND)){
                                if(fieldName.startsWith(IGNORE_PARAM_HASH_PREPEND)){
                                    fieldName = fieldName.substring(IGNORE_PARAM_HASH_PREPEND.length());
                                }
                                Object fieldValue = field.get(params);
                                // The page param is dropped on the first page and per_page is
                                // dropped when it is the default; a null per_page field would
                                // throw on unboxing.
                                if(!(fieldName.equals(PAGE_API_PARAM) && params.isFirstPage()) &&
                                        !(fieldName.equals(PER_PAGE_API_PARAM) && (Integer)fieldValue == BaseApiParams.DEFAULT_PER_PAGE)){

                                    // An ArrayList field is sent as repeated name[] entries, e.g.
                                    // ids [1,2] gives ids[]=1&ids[]=2; a null list throws here.
                                    if(field.getType() == ArrayList.class){
                                        fieldName = fieldName + "[]";
                                        @SuppressWarnings("unchecked")
                                        ArrayList<Object> list = (ArrayList<Object>)(field.get(params));

                                        for(Object entry : list){
                                            url.appendQueryParameter(fieldName, entry.toString());
                                        }

                                    } else {
                                        if(fieldValue != null){
                                            url.appendQueryParameter(fieldName, field.get(params).toString());
                                        }
                                    }
                            }
                        }
                    }
                }
                requestUrl = url.build().toString();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                // On failure the url is null and the request is still built with it.
                requestUrl = null;
            } catch (UnsupportedOperationException e){
                requestUrl = null;
            }

        return requestUrl;
    }

    String getHost() {
        return mApi.getHost();
    }

    /**
     * Performs a GET api call. If the params return true for
     * params.usingResponseModel(), params.getResponseModel() is used,
     * else params.getCollectionModel()
     */
     void performGetApiCall(final String resourcePath,
                                   final T params) {
         if(params.usingResponseModel()){
             performGetApiCall(resourcePath, params, params.getResponseModel());
         }else{
             performGetApiCall(resourcePath, params, params.getCollectionModel());
         }
    }

    /**
     * Performs a GET api call whose result is posted on the event bus
     *
     * @param resourcePath
     * @param responseModel
     * @param <M>
     */
     <M extends Model> void performGetApiCall(final String resourcePath,
                                   final T params,
                                   final M responseModel) {
         // Headers are rebuilt into a shared field per call, so the set passed to the request must
         // be taken right after this, before another call replaces it.
         setHeaders(params);

         GsonRequest apiCall = new GsonRequest(GET,
                 buildUrl(resourcePath, params),
                 params.getModelClass(),
                 getDefaultResponseListener(params.getModelClass(), params), getDefaultErrorListener(params));

         apiCall.setHeaders(mHeaders);

         mApi.addRequestToQueue(apiCall);

    }


    /**
     * Performs a GET api call whose result is stored and passed to the given listener
     *
     * @param resourcePath
     * @param responseListener
     * @param <M>
     */
     <M extends Model> void performGetApiCall(final String resourcePath,
                                            final T params,
                                            final Response.Listener<M> responseListener){
        setHeaders(params);

        GsonRequest apiCall = new GsonRequest(GET,
                buildUrl(resourcePath, params),
                params.getModelClass(),
                new Response.Listener<M>(){
                    @Override
                    public void onResponse(M response) {
                        // Stored before tagging, so the cached json never carries the tag.
                        storeModel(response, params, mGson.toJson(response));
                        response.setTag(params.getTag());
                        responseListener.onResponse(response);
                    }
                }, getDefaultErrorListener(params));

        apiCall.setHeaders(mHeaders);

        mApi.addRequestToQueue(apiCall);
    }


    /**
     * Performs a POST or a PUT api call.
     *
     * The data posted in the api call is retrieved from params.getPayload()
     *
     */
     <M extends Model> void performPutPostApiCall(final int verb,
                                   final String resourcePath,
                                   final T params) {

        Response.Listener responseListener = getDefaultResponseListener(params.getModelClass(), params);

        String apiUrl = buildUrl(resourcePath, params);

        setHeaders(params);

        SNLog.i(TAG, "API post url: " + apiUrl);

            // A missing payload is replaced by an empty json object so the body is always sent as
            // "{}" at least.
            if(params.getPayload() == null){
                params.setPayload(new JSONObject());
            }

        SNLog.i(TAG, "post payload: " + params.getPayload().toString());

            // Added after setHeaders because setHeaders discards the previous map.
            mHeaders.put(KEY_CONTENT_TYPE, APPLICATION_JSON);

            GsonRequest postRequest = new GsonRequest(verb, apiUrl, params.getModelClass(), params.getPayload(), responseListener, getDefaultErrorListener(params));

            postRequest.setHeaders(mHeaders);
            mApi.addRequestToQueue(postRequest);
    }

    /**
     * Performs a Delete api call and posts the result of the call
     * to the event bus
     *
     */
     <M extends Model> void performDeleteApiCall(final String resourcePath,
                                   final T params) {
       setHeaders(params);

        GsonRequest deleteRequest = new GsonRequest(DELETE,
                buildUrl(resourcePath, params),
                params.getModelClass(),
                getDefaultResponseListener(params.getModelClass(), params) ,
                getDefaultErrorListener(params));

        deleteRequest.setHeaders(mHeaders);
        mApi.addRequestToQueue(deleteRequest);

    }


    /**
     * The default response listener. Stores the response and posts it on the event bus
     */
     <M extends Model> Response.Listener<M> getDefaultResponseListener(final Class<M> type, final T params){
        return(new Response.Listener<M>(){
            @Override
            public void onResponse(M response) {
                storeModel(response, params, mGson.toJson(response));
                response.setTag(params.getTag());
                ApiBusProvider.getInstance().post(response);
            }
        });
    }


    /**
     * The default error listener. Creates responseError with the error and
     * the model class of the params, and posts the responseError as an event
     * on the event bus
     */
    private Response.ErrorListener getDefaultErrorListener(final T params) {
        return(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ResponseError responseError = new ResponseError(error, params.getModelClass());
                ApiBusProvider.getInstance().post(responseError);
            }
        });
    }


    /**
     * Null params map to key 0; params with equal hashString share one cache slot.
     */
    private int hashParams(ApiParams params){
        return params == null ? 0 : params.hashString().hashCode();
    }

    public HashMap<String, String> getHeaders(ApiParams params) {
        setHeaders(params);
        return mHeaders;
    }

    protected void setHeaders(ApiParams params) {
        mHeaders = new HashMap<>();

        // A bearer token is used when authenticated; otherwise a client id, seconds timestamp and
        // derived key are sent together, and the key must be made from the same timestamp string.
        if(mApi.isAuthenticated()){
            mHeaders.put(KEY_AUTHORIZATION, "Bearer " + mApi.getToken());
        }else {
            String timestamp = Integer.toString(DateUtils.getUnixTimeInSeconds());

            mHeaders.put(KEY_AUTH_CLIENT_ID, mApi.getClientId());
            mHeaders.put(KEY_AUTH_TIMESTAMP, timestamp);
            mHeaders.put(KEY_AUTH_KEY, AuthKeyGenerator.generateAuthKey2(
                    mApi.getClientId(),
                    mApi.getClientSecret(),
                    timestamp));
        }

        mHeaders.put(KEY_CACHE_CONTROL, mCacheControl);

        if(params.isV1ApiVersion()){
            setV1AcceptHeader();
        }

        // If both version flags are set, the later v2 value overwrites the v1 Accept header; the
        // same applies to the sport version.
        if(params.isV2ApiVersion()){
            setV2AcceptHeader();
        }

        if(params.isV1SportHeader()){
            setSportVersionV1();
        }

        if(params.isV2SportVersion()){
            setSportVersionV2();
        }

    }

    private void setV2AcceptHeader() {
        mHeaders.put(KEY_ACCEPT, "application/vnd.stat-ngin.v2,application/vnd.ngin-api.v2,application/json");
    }

    private void setV1AcceptHeader() {
        mHeaders.put(KEY_ACCEPT, "application/vnd.stat-ngin.v1,application/vnd.ngin-api.v1,application/json");
    }

    private void setSportVersionV2() {
        mHeaders.put(KEY_SPORTS_VERSION, "v2");
    }

    private void setSportVersionV1() {
        mHeaders.put(KEY_SPORTS_VERSION, "v1");
    }
}
