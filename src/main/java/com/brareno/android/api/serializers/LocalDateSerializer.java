/*
 * Writes Joda LocalDate values as plain yyyy-MM-dd JSON strings, with no time or zone.
 */
package com.brareno.android.api.serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * JSON serializer for {@link LocalDate}
 */
public class LocalDateSerializer implements JsonSerializer<LocalDate> {

    static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");

    @Override
    public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
        // A null date is written as an empty string, not JSON null, so the field is still present
        // as a string.
        return new JsonPrimitive(src == null ? "" : DATE_FORMATTER.print(src));
    }

}
