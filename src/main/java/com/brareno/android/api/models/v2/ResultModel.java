package com.brareno.android.api.models.v2;

/**
 * Wraps the "result" object of a response, parsed as the endpoint's model class, with the
 * response's metadata.
 */
public class ResultModel<M extends Model> extends Model {
    /**
     * Parsed as M; a response without "result" leaves it null.
     */
    public M result;
}
