/*
 * Gson deserializer that turns strings in the yyyy-MM-dd'T'HH:mm:ssZZ form (seconds precision plus
 * a zone offset) into Joda DateTime values; an empty string yields null and a non-matching one
 * raises JsonParseException.
 */
package com.brareno.android.api.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateTimeDeserializer implements JsonDeserializer<DateTime> {
    /**
     * Joda formatters are immutable, so this one static instance serves every call.
     */
    static final DateTimeFormatter DATE_TIME_FORMATTER
            = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ");


    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String jsonString = json.getAsString();
        try {
            return (jsonString.length() == 0)
                    ? null
                    : DATE_TIME_FORMATTER.parseDateTime(jsonString);
        } catch (IllegalArgumentException e) {
            // Warning: stripping cause from the new exception!
            throw new JsonParseException(e.getMessage());
        }
    }
}
