package com.brareno.android.utils.format;

import android.text.TextUtils;

import com.brareno.android.utils.logging.SNLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class Format {

    private Format(){
    }

    /**
     * DecimalFormat is not thread-safe, so these shared instances assume calls from one thread at
     * a time.
     */
    private static NumberFormat sDecimal1Format = new DecimalFormat("0.0");

    private static NumberFormat sDecimal2Format = new DecimalFormat("0.00");

    private static NumberFormat sDecimal3Format = new DecimalFormat("0.000");

    /**
     * Formats a numerical string based on the specified format type.
     *
     * @param formatType The format type.
     * @param value      The value to format.
     * @return A formatted value, or "0" for an unknown format type or an unparsable value.
     */
    public static String formatStandingsValue(String formatType, String value) {

        // A missing format type falls back to integer formatting, and a missing value to zero.
        if (TextUtils.isEmpty(formatType)) {
            formatType = "integer";
        }

        if (TextUtils.isEmpty(value)) {
            value = "0";
        }

        try {
            switch (formatType) {
                case "integer":
                    // Parses as a double and truncates toward zero, so "3.9" becomes "3" and
                    // "-3.9" becomes "-3".
                    return Integer.valueOf(Double.valueOf(value).intValue()).toString();

                case "decimal_1":
                    return sDecimal1Format.format(Double.valueOf(value));

                case "decimal_2":
                    return sDecimal2Format.format(Double.valueOf(value));

                case "decimal_3":
                    return sDecimal3Format.format(Double.valueOf(value));

                // An unrecognised format type yields "0" even when the value is valid.
                default:
                    return "0";
            }
        } catch (NumberFormatException exception) {
            SNLog.w("Format", "for value = " + value, exception);
            return "0";
        } catch (IllegalArgumentException exception) {
            SNLog.w("Format", "for value = " + value, exception);
            return "0";
        }
    }
}
