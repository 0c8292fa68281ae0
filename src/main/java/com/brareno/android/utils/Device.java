package com.brareno.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device helper
 */
public final class Device {
    /**
     * Cached on first call and never recomputed afterwards, even if the display changes.
     */
    private static String sScreenDensityName;

    private Device() {

    }

    public static boolean isPreLollypop() {
        return isSdkBelow(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isSdkBelow(int sdkInt) {
        return android.os.Build.VERSION.SDK_INT < sdkInt;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float convertDpToPixel(float dp){
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // 160 dpi is the baseline where 1dp equals 1px. For example, at 480 dpi 10dp gives 10 * 3
        // = 30px.
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into dp
     * @return A float value to represent dp equivalent to px value
     */
    public static float convertPixelsToDp(float px){
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Inverse of convertDpToPixel: at 320 dpi, 40px gives 40 / 2 = 20dp. Both use the system
        // display metrics, not those of an activity.
        return px / (metrics.densityDpi / 160f);
    }

    public static String getScreenDensityName(Activity activity) {
        if (sScreenDensityName != null) {
            return sScreenDensityName;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // An in-between density above 260 takes the bucket whose resources Android would pick for
        // it, such as "xxhdpi" for 420; any other, such as 213, falls through to "hdpi".
        switch(metrics.densityDpi){
            case DisplayMetrics.DENSITY_MEDIUM:
                sScreenDensityName = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                sScreenDensityName = "hdpi";
                break;
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_300:
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_340:
            case DisplayMetrics.DENSITY_360:
                sScreenDensityName = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420:
            case DisplayMetrics.DENSITY_440:
            case DisplayMetrics.DENSITY_450:
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_520:
                sScreenDensityName = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_600:
            case DisplayMetrics.DENSITY_XXXHIGH:
                sScreenDensityName = "xxxhdpi";
                break;
            default:
                sScreenDensityName = "hdpi";
                break;
        }
        return sScreenDensityName;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
