/*
 * Holds a primary and a secondary colour as packed ints. They can be built from colour strings
 * through Color.parseColor or from ints directly, and a null or empty string leaves that field at
 * 0.
 */
package com.brareno.android.utils.busevents;

import android.graphics.Color;
import android.text.TextUtils;

public class ContextColor {

    public int primaryColor;
    public int secondaryColor;

    public ContextColor(String primaryColor, String secondaryColor) {
        if (!TextUtils.isEmpty(primaryColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it does not recognise.
            this.primaryColor = Color.parseColor(primaryColor);
        }
        if (!TextUtils.isEmpty(secondaryColor)) {
            this.secondaryColor = Color.parseColor(secondaryColor);
        }
    }

    public ContextColor(int primaryColor, int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public ContextColor(){}
}
