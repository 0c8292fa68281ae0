package com.brareno.android.api.rx.config;

import android.net.Uri;

import com.google.gson.Gson;
import com.brareno.android.api.Api;
import com.brareno.android.api.BaseApiParams;
import com.brareno.android.api.models.v2.Model;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.utils.logging.SNLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * The public fields of a subclass become url query params; a field marked transient or starting
 * with $ is left out.
 */
public abstract class EndPointConfig<M extends Model> extends BaseApiParams {

    /**
     * These are transient so that buildUrl never sends them as params.
     */
    public static final transient int GET = 0;
    public static final transient int POST = 1;
    public static final transient int PUT = 2;
    public static final transient int DELETE = 3;

    public static final transient String IGNORE_API_PARAM_PREPEND = "$";
    /**
     * A leading underscore is stripped from the param name in buildUrl, so a field named _id is
     * sent as id.
     */
    public static final transient String IGNORE_PARAM_HASH_PREPEND = "_";

    // Automatically ignored api url params
    private static final String PAGE_API_PARAM = "page";
    private static final String PER_PAGE_API_PARAM = "per_page";

    private transient int mMethod;

    private transient Class<M> mModelClass;
    private transient M mModel;


    public EndPointConfig(Class<M> modelClass) {
        init(modelClass);
    }

    /**
     * When a builder flag is false, the header version falls back to 2.
     */
    public <T extends EndPointConfigBuilder> EndPointConfig(T builder, Class<M> modelClass) {

        mPayload = builder.mPayload;
        mHeaderApiVersion = builder.getApiV1() ? HEADER_API_VERSION_V1 : HEADER_API_VERSION_V2;
        mHeaderSportsVersion = builder.getSportV1() ? HEADER_SPORTS_VERSION_V1 : HEADER_SPORTS_VERSION_V2;
        mMethod = builder.mMethod;

        init(modelClass);
    }

    /**
     * If the model cannot be created, only a warning is logged and getModel returns null. This
     * needs a public no-arg constructor.
     */
    private void init(Class<M> modelClass) {

        mModelClass = modelClass;

        try {
            mModel = mModelClass.newInstance();  // create an instance of model for the config
        } catch (InstantiationException e) {
            SNLog.w(this, "Exception: ", e);
        } catch (IllegalAccessException e) {
            SNLog.w(this, "Exception: ", e);
        }
    }

    public abstract  String getPath();


    public Class<? extends Model> getModelClass() {
        return mModelClass;
    }

    public Model getFromJson(Gson gson, String json) {
        return gson.fromJson(json, mModelClass);
    }

    public M getModel() {
        return mModel;
    }

        public int getMethod() {
        return mMethod;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    /**
     * Builds up the url request string.
     */
    public String buildUrl() {

        // Base url and path.
        Uri.Builder builder = new Uri.Builder();

        // Handle overrides by using the RxApi version as default host.
        Api api = RxApi.getInstance();
        // A host set on this config overrides the shared RxApi host.
        String apiHost = (getHost() == null) ? api.getHost() : getHost();

        String url = null;
        try {
            // Build up url with all appropriate params.
            builder
                    .scheme(api.getScheme())
                    .authority(apiHost)
                    .path(getPath());

            // Iterate params and handle according to constraints. (All public fields that do not start with $)
            for (Field field : this.getClass().getFields()) {

                // Check if field is transient, skip it if it is.
                if (Modifier.isTransient(field.getModifiers())) {
                    continue;
                }

                // Iterate all public fields, skip if field starts with IGNORE_API_PARAM_PREPEND ($)
                String keyName = field.getName();
                if (keyName.startsWith(IGNORE_API_PARAM_PREPEND)) {
                    continue;
                }
                // Remove the _ at the start of the field name.
                if (keyName.startsWith(IGNORE_PARAM_HASH_PREPEND)) {
                    keyName = keyName.substring(IGNORE_PARAM_HASH_PREPEND.length());
                }
                Object value = field.get(this);

                // Do not add 'page' to the url if it is the first page.
                if(keyName.equals(PAGE_API_PARAM) && isFirstPage()) {
                    continue;
                }
                // Do not add 'per_page' to the url if it is the default.
                else if(keyName.equals(PER_PAGE_API_PARAM) && (Integer) value == DEFAULT_PER_PAGE) {
                    continue;
                }
                // If current var is an array list, process each value and add to query with [].
                else if (field.getType() == ArrayList.class) {
                    keyName += "[]";

                    // Iterate each value in the array and add to query param.
                    ArrayList<Object> array = (ArrayList<Object>) field.get(this);
                    // A null list throws NullPointerException, and so does a null element.
                    for(Object entry : array) {
                        builder.appendQueryParameter(keyName, entry.toString());
                    }
                }
                // If value is not null add it to the url query.
                else if (value != null) {
                    builder.appendQueryParameter(keyName, field.get(this).toString());
                }

            }

            url = builder.build().toString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            // The url stays null.
        }

        // Null when reflection fails.
        return url;
    }

}
