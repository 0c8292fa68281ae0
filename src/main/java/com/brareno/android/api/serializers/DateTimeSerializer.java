/*
 * Writes Joda DateTime values as JSON strings to seconds precision, dropping milliseconds.
 */
package com.brareno.android.api.serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * JSON serializer for Joda time.
 */
public final class DateTimeSerializer implements JsonSerializer<DateTime> {

    /**
     * ZZ prints the offset with a colon, such as +02:00, taken from the DateTime's own zone.
     */
    static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ");

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        // Null becomes an empty string rather than JSON null.
        return new JsonPrimitive(src == null ? "" : DATE_TIME_FORMATTER.print(src));
    }

}
