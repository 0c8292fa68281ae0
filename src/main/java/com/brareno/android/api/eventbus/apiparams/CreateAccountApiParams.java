/*
 * Builds the user sign-up request. A builder gathers the account fields, and build() hands the
 * builder to the constructor, which wraps those fields as a JSON body of the form {"user": {...}}.
 * The super call first copies the builder's own payload, and setPayload is then called with the
 * wrapped object. The request goes to users.json on the login host taken from the Api singleton,
 * and the reply is read as CreateAccount.
 */
package com.brareno.android.api.eventbus.apiparams;

import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.CreateAccount;
import com.brareno.android.api.models.v2.result.EmptyCollection;
import com.brareno.android.utils.logging.SNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User creation payload
 */
public class CreateAccountApiParams extends ApiParams {

    private static final String PATH = "users.json";

    public CreateAccountApiParams(CreateAccountApiBuilder builder) {
        super(builder, CreateAccount.class, EmptyCollection.class);
        // Android's org.json put removes the key when the value is null, so builder fields that
        // were never set are left out of the user object instead of being sent as null.
        JSONObject payload = new JSONObject();
        try {
            payload.put("email", builder.email);
            payload.put("user_name", builder.user_name);
            payload.put("first_name", builder.first_name);
            payload.put("last_name", builder.last_name);
            payload.put("password", builder.password);
            payload.put("password_confirmation", builder.password_confirmation);

            // The flag is sent as a string: true gives "age_confirm":"1", and false, which is also
            // the value of an unset boolean, gives "0".
            if (builder.age_confirmation) {
                payload.put("age_confirm", "1");
            } else {
                payload.put("age_confirm", "0");
            }

            JSONObject container = new JSONObject();
            container.put("user", payload);

            setPayload(container);
        } catch (JSONException e) {
            SNLog.w(this, "Error creating account create payload");
        }
    }

    @Override
    public String getPath(int apiMethod) {
        return PATH;
    }

    @Override
    public String getHost() {
        return Api.getInstance().getLoginHost();
    }

    /**
     * Builder for create account payload types
     */
    public static class CreateAccountApiBuilder extends ApiParamsBuilder {
        protected String email, user_name, first_name, last_name, password, password_confirmation;
        boolean age_confirmation;

        public CreateAccountApiBuilder() {
        }

        public CreateAccountApiBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public CreateAccountApiBuilder setUserName(String userName) {
            this.user_name = userName;
            return this;
        }

        public CreateAccountApiBuilder setFirstName(String firstName) {
            this.first_name = firstName;
            return this;
        }

        public CreateAccountApiBuilder setLastName(String lastName) {
            this.last_name = lastName;
            return this;
        }

        public CreateAccountApiBuilder setPassword(String password) {
            this.password = password;
            return this;
        }

        public CreateAccountApiBuilder setPasswordConf(String passwordConf) {
            this.password_confirmation = passwordConf;
            return this;
        }

        public CreateAccountApiBuilder setAgeConf(boolean ageConf) {
            this.age_confirmation = ageConf;
            return this;
        }

        @Override
        public CreateAccountApiParams build() {
            // Each call makes a fresh params object from the builder's current values, so one
            // builder can be changed and built again.
            return new CreateAccountApiParams(this);
        }
    }
}
