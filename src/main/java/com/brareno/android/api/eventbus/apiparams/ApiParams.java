package com.brareno.android.api.eventbus.apiparams;

import android.net.Uri;

import com.google.gson.Gson;
import com.brareno.android.api.BaseApiParams;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.utils.logging.SNLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Parameters object for Requests to a v2 Api endpoint.
 *
 * @param <M> The single response model type
 * @param <C> The collection response model type
 */
public abstract class ApiParams<M extends Model, C extends Model> extends BaseApiParams {

    /**
     * Returns the path to the api service
     *
     * @param apiMethod One of the methods defined for discerning which endpoint to hit
     * @return String path to be used by {@link Api} to build.
     */
    public abstract String getPath(int apiMethod);

    /**
     * Transient fields are skipped by hashString, so they never become part of a request's
     * identity.
     */
    private transient M mResponseModel;
    private transient C mCollectionModel;
    private transient Class<M> mResponseClass;
    private transient Class<C> mCollectionClass;

    /**
     * Constructs your params object with the response and collection model classes to be expected by the
     * api call.
     * @param responseClass The class of the ApiParam's result model.
     * @param collectionClass The class of the ApiParam's collection result model
     */
    public ApiParams(Class<M> responseClass, Class<C> collectionClass) {
        init(responseClass, collectionClass);
    }

    /**
     * Constructs your params object with the given {@link ApiParamsBuilder} such that the
     * payload set on the builder goes to the created {@link ApiParams} object
     * @param builder The {@link ApiParamsBuilder} object containing the payload that should be passed in
     * @param responseClass The class of the ApiParam's result model
     * @param collectionClass The class of the ApiParam's collection result model
     * @param <T> Type convenience reference to {@link ApiParamsBuilder}
     */
    public <T extends ApiParamsBuilder> ApiParams(T builder, Class<M> responseClass, Class<C> collectionClass) {
        // Copy the builder's payload before init so that a subclass constructor can still replace
        // it afterwards.
        this.mPayload = builder.mPayload;
        init(responseClass, collectionClass);
    }

    /**
     * Builds a query-string style key from this object's public, non-transient fields. Fields
     * whose names start with "_" are excluded.
     */
    public String hashString() {
        Uri.Builder uriBuilder = new Uri.Builder();

        String hashString;
        try {
            // getFields also returns public fields declared in superclasses. The order it returns
            // them in is not specified.
            for (Field field : getClass().getFields()) {
                if (!field.getName().startsWith("_") && !Modifier.isTransient(field.getModifiers())) {
                    //Adds any public variable to a uri api params hash string
                    try {
                        // A null field throws NullPointerException on toString; catching it here
                        // skips only that field.
                        uriBuilder.appendQueryParameter(field.getName(), field.get(this).toString());
                    } catch (NullPointerException e) {}//Unset fields are skipped
                }
            }

            hashString = uriBuilder.build().toString();
        } catch (UnsupportedOperationException uoe) {
            SNLog.e(this, "Exception building api params hash string", uoe);
            // Any failure gives an empty string, so different params that both fail will produce
            // the same key.
            hashString = "";
        } catch (IllegalAccessException | NullPointerException e) {
            SNLog.e(this, "Exception building api params hash string", e);
            hashString = "";
        }
        return hashString;
    }

    /**
     * Gets the model class associated to the request (single response vs collection response)
     *
     * @return Either the {@link M} class or the {@link C} class
     */
    public Class<? extends Model> getModelClass() {
        // mIsSingleResponse decides which class is used. Subclasses clear it to switch to the
        // collection model.
        return mIsSingleResponse ? mResponseClass : mCollectionClass;
    }

    /**
     * Creates an model for the {@link M} api call class or the {@link C} collection class depending
     * on which this api call is configured for
     *
     * @param gson The gson instance for deserialization
     * @param json The json blob to deserialize from
     * @return Either the single response or collection response model
     */
    public Model getFromJson(Gson gson, String json) {
        // Deserializes into the same class that getModelClass reports, so the two must stay in
        // step.
        return mIsSingleResponse ? gson.fromJson(json, mResponseClass) : gson.fromJson(json, mCollectionClass);
    }

    /**
     * Both classes need an accessible no-arg constructor. If either fails to instantiate, the
     * error is only printed and the model stays null.
     */
    private void init(Class<M> responseClass, Class<C> collectionClass) {
        mResponseClass = responseClass;
        mCollectionClass = collectionClass;

        try {
            // If this line throws, mCollectionModel is never created either.
            mResponseModel = mResponseClass.newInstance();
            mCollectionModel = mCollectionClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public M getResponseModel() {
        return mResponseModel;
    }

    public C getCollectionModel() {
        return mCollectionModel;
    }

    /**
     * Switches to collection parsing. Nothing in this class switches back to the single response
     * model.
     */
    public void useCollectionModel() {
        mIsSingleResponse = false;
    }

    public boolean usingResponseModel() {
        return mIsSingleResponse;
    }

    public boolean usingCollectionModel() {
        return !mIsSingleResponse;
    }

}
