/*
 * Supplies a TextView whose every constructor applies one icon typeface, so that IconString glyphs
 * render as icons. The setters combine the glyph and optional text into the string shown.
 */
package com.brareno.android.views.iconstring;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows an {@link IconString} glyph, optionally followed by text, in the icon
 * font (assets/fonts/glyphish.ttf).
 */
public class GlyphishIconTextView extends TextView {
    private static final String FONT_PATH = "fonts/glyphish.ttf";
    /**
     * Shared by all instances and loaded from assets only on the first construction, so later
     * views skip reading the file.
     */
    private static Typeface sTypeface;

    public GlyphishIconTextView(Context context) {
        super(context);
        init(context);
    }

    public GlyphishIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlyphishIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        }
        setTypeface(sTypeface);
    }

    public void setIcon(IconString icon) {
        setText(icon.getString());
    }

    /**
     * @param text shown after the glyph; null shows the glyph alone.
     */
    public void setIconAndText(IconString icon, String text) {
        // A single space separates glyph and text, so an empty string, unlike null, still leaves a
        // space after the glyph.
        setText(text == null ? icon.getString() : icon.getString() + " " + text);
    }

    public void setIconAndText(IconString icon, int textResId, int color) {
        setIconAndText(icon, getContext().getString(textResId));
        // The colour applies to the whole string, the glyph included.
        setTextColor(color);
    }
}
