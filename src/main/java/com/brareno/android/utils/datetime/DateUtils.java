/*
 * Formats Joda DateTime values as localized text and as relative elapsed-time strings. On API 18
 * and later the locale's best pattern for a skeleton is used; on earlier APIs a fixed
 * English-ordered pattern is used. The elapsed-time methods split the span from a start to now
 * into a Period and report its largest non-zero unit through plural or plain string resources.
 */
package com.brareno.android.utils.datetime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.format.DateFormat;

import com.brareno.android.utils.Device;
import com.brareno.android.utils.R;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateUtils {

    public static final String DATE_URL_PARAM_FORMAT = "yyyy-MM-dd";

    private DateUtils() {}

    public static int getUnixTimeInSeconds() {
        // Drops milliseconds and narrows to int seconds since the epoch.
        return (int) (Calendar.getInstance().getTimeInMillis() / 1000);
    }

    public static String getDateTimeFormatMedium(Context context, DateTime dateTime) {
        // The second argument is a skeleton holding the same fields without separators, so the
        // platform can choose the order and punctuation for the locale.
        return getLocalizedDateTimeString(context, dateTime, "MMM d yyyy, h:mm a", "MMMdyyyyhmma");
    }

    public static String getDateTimeFormatLong(Context context, DateTime dateTime) {
        return getLocalizedDateTimeString(context, dateTime, "EEE MMM d yyyy, h:mm a", "EEEMMMdyyyyhmma");
    }

    public static String getTimeFormat(Context context, DateTime dateTime) {
        return getLocalizedDateTimeString(context, dateTime, "h:mm a", "hmma");
    }

    public static String getDateFormatMedium(Context context, DateTime dateTime) {
        return getLocalizedDateTimeString(context, dateTime, "MMM d yyyy", "MMMdyyyy");
    }

    public static String getDateFormatLong(Context context, DateTime dateTime) {
        return getLocalizedDateTimeString(context, dateTime, "EEE MMM d yyyy", "EEEMMMdyyyy");
    }

    @SuppressLint("NewApi")
    private static String getLocalizedDateTimeString(Context context, DateTime dateTime, String pattern, String skeleton) {
        // Returns before the context is touched, so a null dateTime never needs a usable context.
        if (dateTime == null) {
            return "";
        }

        DateTimeFormatter formatter;
        if (Device.isSdkBelow(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            // Use Joda
            formatter = DateTimeFormat.forPattern(pattern);
        } else {
            // Since API 18, use native method to return an ICU constructed pattern
            // specific to the locale and requested skeleton
            Locale locale = context.getResources().getConfiguration().locale;
            // Returns a locale-specific pattern, for example a day-before-month order, which Joda
            // then parses as a normal pattern.
            String icuPattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            formatter = DateTimeFormat.forPattern(icuPattern);
        }
        return dateTime.toString(formatter);
    }

    public static String getElapsedTime(Context context, DateTime startOfElapsedPeriod) {
        Resources res = context.getResources();
        DateTime now = new DateTime();
        // Period splits the span into years, months, weeks, days and so on, so each getter returns
        // only its own component and not a running total.
        Period period = new Period(startOfElapsedPeriod, now);
        String elapsed = "";
        // Picks the largest unit that is at least 1; for example 1 year 3 months gives the years
        // string, and 10 days is split into 1 week and 3 days, so it gives the weeks string. The
        // count both selects the plural form and fills the format argument.
        if (period.getYears() >= 1) {
            elapsed = res.getQuantityString(
                    R.plurals.years_elapsed, period.getYears(), period.getYears());
        } else if (period.getMonths() >= 1) {
            elapsed = res.getQuantityString(
                    R.plurals.months_elapsed, period.getMonths(), period.getMonths());
        } else if (period.getWeeks() >= 1) {
            elapsed = res.getQuantityString(
                    R.plurals.weeks_elapsed, period.getWeeks(), period.getWeeks());
        } else if (period.getDays() >= 1) {
            elapsed = res.getQuantityString(
                    R.plurals.days_elapsed, period.getDays(), period.getDays());
        } else if (period.getHours() >= 1) {
            elapsed = res.getQuantityString(
                    R.plurals.hours_elapsed, period.getHours(), period.getHours());
        } else if (period.getMinutes() >= 1) {
            elapsed = res.getQuantityString(
                    R.plurals.minutes_elapsed, period.getMinutes(), period.getMinutes());
        } else if (period.getSeconds() >= 0) {
            elapsed = res.getQuantityString(
                    R.plurals.seconds_elapsed, period.getSeconds(), period.getSeconds());
        }

        return elapsed;
    }

    /**
     * Uses the same largest-unit cascade as getElapsedTime, but with plain abbreviated strings and
     * no plural selection.
     */
    public static String getAbbreviatedElapsedTime(Context context, DateTime startOfElapsedPeriod) {
        Resources res = context.getResources();
        DateTime now = new DateTime();
        Period period = new Period(startOfElapsedPeriod, now);
        String elapsed = "";
        if (period.getYears() >= 1) {
            elapsed = res.getString(
                    R.string.years_abbr_elapsed, period.getYears());
        } else if (period.getMonths() >= 1) {
            elapsed = res.getString(
                    R.string.months_abbr_elapsed, period.getMonths());
        } else if (period.getWeeks() >= 1) {
            elapsed = res.getString(
                    R.string.weeks_abbr_elapsed, period.getWeeks());
        } else if (period.getDays() >= 1) {
            elapsed = res.getString(
                    R.string.days_abbr_elapsed, period.getDays());
        } else if (period.getHours() >= 1) {
            elapsed = res.getString(
                    R.string.hours_abbr_elapsed, period.getHours());
        } else if (period.getMinutes() >= 1) {
            elapsed = res.getString(
                    R.string.minutes_abbr_elapsed, period.getMinutes());
        } else if (period.getSeconds() >= 0) {
            elapsed = res.getString(
                    R.string.seconds_abbr_elapsed, period.getSeconds());
        }

        return elapsed;
    }

    public static String ordinal(int i) {
        String[] sufixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
        // The 11 to 13 check runs before the last digit is used, so 111 gives "111th" while 22
        // gives "22nd" and 3 gives "3rd".
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + sufixes[i % 10];
        }
    }
}
