package com.brareno.android.utils.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Static helpers that build two-stop vertical gradients from a base color.
 */
public final class Gradient {

    private Gradient(){
    }

    /**
     * Creates a gradient drawable from a hex color hash and a factor for
     * changing the brightness of the color.
     *
     * @param hex    Hex representation of a color.
     * @param factor Factor to change brightness by.
     * @return The generated gradient drawable.
     */
    public static GradientDrawable getGradientDrawable(String hex, float factor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // callers must pass a valid color such as "#RRGGBB".
        return getGradientDrawable(Color.parseColor(hex), factor);
    }

    /**
     * Creates a gradient drawable from a color and a factor for
     * changing the brightness of the color.
     *
     * @param from   The color to change brightness of.
     * @param factor Factor to change brightness by.
     * @return The generated gradient drawable.
     */
    public static GradientDrawable getGradientDrawable(int from, float factor) {
        // The end color is the start color with brightness scaled, so factor 1 yields a flat
        // gradient of one color.
        int to = ColorUtils.changeBrightness(from, factor);
        return getGradientDrawable(from, to);
    }

    /**
     * Generates a gradient drawable where the colors in the color array
     * are gradiated vertically from top to bottom.
     *
     * @param from The color the gradient starts with.
     * @param to   The color the gradient ends with.
     * @return The generated gradient drawable.
     */
    public static GradientDrawable getGradientDrawable(int from, int to) {
        // Top holds from and bottom holds to; swapping the array order flips the gradient
        // vertically.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{from, to});
    }

}
