package com.brareno.android.utils.drawable;

import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils(){
    }

    /**
     * Changes brightness of a color by a specified multiplier while
     * maintaining its hue and saturation.
     *
     * @param color      The color being updated.
     * @param multiplier The multiplier of brightness.
     * @return The updated color.
     */
    public static int changeBrightness(int color, float multiplier) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // goal is the end of the brightness range that the distance of the
        // current brightness is measured from and scaled by the multiplier.
        float goal;
        // A multiplier of exactly 1 takes the white branch and leaves V unchanged; above 1 the
        // distance to white is divided by it.
        if (multiplier < 1.0) {
            goal = 0;
        } else {
            goal = 1;
            multiplier = 1 / multiplier;
        }
        // Moves brightness toward black for multipliers below 1 and toward white otherwise, e.g. V
        // 0.6 with 0.5 gives 0.3 and with 2 gives 1 - 0.4/2 = 0.8.
        hsv[2] = goal - (goal - hsv[2]) * multiplier;
        return Color.HSVToColor(hsv);
    }
}
