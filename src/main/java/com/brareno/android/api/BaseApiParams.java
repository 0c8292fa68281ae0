/*
 * Holds the paging state and header-version choices shared by API parameter objects. `page` starts
 * at `STARTING_PAGE` (1), `nextPage` moves it forward and `resetPage` moves it back, and
 * `isFirstPage` compares it with that start. Both header versions default to V2, and the two V1
 * setters are the only way to change them. The `is*` methods report the current choice.
 */
package com.brareno.android.api;

import org.json.JSONObject;

/**
 * BaseApiParams that will hold common api params.
 */
public abstract class BaseApiParams {

    public static final transient int DEFAULT_PER_PAGE = 30;
    public static final transient int STARTING_PAGE = 1;

    protected static final transient int HEADER_SPORTS_VERSION_V1 = 1;
    protected static final transient int HEADER_SPORTS_VERSION_V2 = 2;
    protected static final transient int HEADER_API_VERSION_V1 = 1;
    protected static final transient int HEADER_API_VERSION_V2 = 2;

    /**
     * Only `page` and `per_page` are non-transient instance fields, so they are the only fields
     * Java serialization or Gson's default field handling would write out.
     */
    public int page = STARTING_PAGE;
    public int per_page = DEFAULT_PER_PAGE;

    /**
     * An optional JSON payload that callers store and read back. Nothing in this class reads it.
     */
    protected transient JSONObject mPayload;
    protected transient boolean mIsSingleResponse = true;
    protected transient int mHeaderSportsVersion = HEADER_SPORTS_VERSION_V2;
    protected transient int mHeaderApiVersion = HEADER_API_VERSION_V2;
    private transient Object mTag;

    public JSONObject getPayload() {
        return mPayload;
    }

    public void setPayload(JSONObject payload) {
        mPayload = payload;
    }

    /**
     * Call this before reloading from the start, so that `isFirstPage` is true again.
     */
    public void resetPage() {
        page = STARTING_PAGE;
    }

    public void nextPage() {
        // There is no upper bound. Callers decide when to stop paging.
        page++;
    }

    public int getPage() {
        return page;
    }

    public boolean isFirstPage() {
        return page == STARTING_PAGE;
    }

    public int getPageSize() {
        return per_page;
    }

    public void setPageSize(int pageSize) {
        per_page = pageSize;
    }

    /**
     * Api that use v1 Sports header
     */
    public void setSportsVersionV1() {
        // There is no setter back to V2, so this choice lasts for the life of the object.
        mHeaderSportsVersion = HEADER_SPORTS_VERSION_V1;
    }

    /**
     * Api that use v1 API header
     */
    public void setApiVersionV1() {
        mHeaderApiVersion = HEADER_API_VERSION_V1;
    }

    public boolean isV1SportHeader() {
        return mHeaderSportsVersion == HEADER_SPORTS_VERSION_V1;
    }

    public boolean isV2SportVersion() {
        return mHeaderSportsVersion == HEADER_SPORTS_VERSION_V2;
    }

    public boolean isV1ApiVersion() {
        return mHeaderApiVersion == HEADER_API_VERSION_V1;
    }

    public boolean isV2ApiVersion() {
        return mHeaderApiVersion == HEADER_API_VERSION_V2;
    }

    /**
     * The default is null. Subclasses may override it to return a specific host.
     */
    public String getHost() { return null; };

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
