/*
 * Gson deserializer that turns yyyy-MM-dd strings into Joda LocalDate values. It parses each
 * string to a UTC DateTime at midnight, then keeps only the year, month and day; an empty string
 * gives null and a malformed one becomes JsonParseException.
 */
package com.brareno.android.api.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LocalDateDeserializer implements JsonDeserializer<LocalDate> {
    static final DateTimeFormatter DATE_FORMATTER
            = DateTimeFormat.forPattern("yyyy-MM-dd");

    @Override
    public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String jsonString = json.getAsString();
        try {
            // withZoneUTC returns a new formatter and leaves the shared DATE_FORMATTER unchanged;
            // because the DateTime carries UTC, new LocalDate keeps the same calendar day whatever
            // the device zone.
            DateTime dateTime = (jsonString.length() == 0)
                    ? null
                    : DATE_FORMATTER.withZoneUTC().parseDateTime(jsonString);
            // Parsed in UTC, where every midnight exists, then reduced to its date fields.
            return (dateTime != null) ? new LocalDate(dateTime) : null;
        } catch (IllegalArgumentException e) {
            // Warning: stripping cause from the new exception!
            throw new JsonParseException(e.getMessage());
        }
    }
}
