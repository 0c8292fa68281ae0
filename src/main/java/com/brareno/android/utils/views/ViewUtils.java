package com.brareno.android.utils.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Small helpers for views and drawables.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // The cast truncates: at density 1.5, 3 dp gives 4.5 and so 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * A copy of the drawable, tinted with the colour, so the shared resource keeps its own.
     */
    public static Drawable getColoredDrawable(Context context, int drawableId, int color) {
        Drawable drawable = context.getResources().getDrawable(drawableId).mutate();
        // SRC_IN keeps the drawable's alpha and replaces its colour, so only the shape takes the
        // tint.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static void setBackground(View view, Drawable background) {
        // View.setBackground needs API 16 or later.
        view.setBackground(background);
    }

    /**
     * Sets the text, leaving the view as it is when there is none.
     */
    public static void setText(TextView view, String text) {
        if (text != null) {
            view.setText(text);
        }
    }
}
