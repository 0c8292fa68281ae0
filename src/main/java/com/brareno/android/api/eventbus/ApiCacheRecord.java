package com.brareno.android.api.eventbus;

/**
 * One row of ApiDatabase's model cache: the JSON of a model, keyed by the model's simple class
 * name and the hash of the params that fetched it. timestamp is the model's time in ms.
 */
public class ApiCacheRecord {
    public int id;
    public long timestamp;
    public String modelName;
    /**
     * The hash of the params, not the params; with modelName it picks the row.
     */
    public int paramHashCode;
    public String json;
}
