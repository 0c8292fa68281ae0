/*
 * Mutable holder of the per-kind look of error, confirm and info messages, plus an action-button
 * configuration, read by both display backends.
 */
package com.brareno.android.views.feedback;

public class Style {

    public StyleEntry error = new StyleEntry();
    public StyleEntry confirm = new StyleEntry();
    public StyleEntry info = new StyleEntry();

    public static class StyleActionButton {
        public String buttonText;
        public int textColor;
    }

    public static class StyleEntry {
        public int background;
        public int duration;
        public int textColor;
        public float textSize;
    }

}
