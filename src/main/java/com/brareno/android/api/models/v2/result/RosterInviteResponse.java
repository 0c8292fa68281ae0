package com.brareno.android.api.models.v2.result;

import com.google.gson.JsonObject;
import com.brareno.android.api.models.v2.Model;

/**
 * Response of a roster invite send, resend or cancel. It is handed to JavaScript whole, so the
 * result object is kept as parsed.
 */
public class RosterInviteResponse extends Model {

    /**
     * Kept as JsonObject so that it reaches JavaScript with every field.
     */
    public JsonObject result;
}
