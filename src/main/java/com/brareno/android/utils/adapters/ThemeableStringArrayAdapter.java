package com.brareno.android.utils.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Wrapping ArrayAdapter to make String items themeable (to change text color, etc)
 * TODO there is probably a better way to do this with styles/themes
 */
public class ThemeableStringArrayAdapter extends ArrayAdapter<String> {

    private int mTextColor;

    /**
     * Defaults to black until setTextColor is called.
     */
    public ThemeableStringArrayAdapter(Context context, int spinnerItem, List<String> strings) {
        super(context, spinnerItem, strings);
        mTextColor = Color.BLACK;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the item layout's root to be a TextView, or a ClassCastException is
        // thrown.
        TextView textItem = (TextView) super.getView(position, convertView, parent);
        textItem.setTextColor(mTextColor);
        return textItem;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textItem = (TextView) super.getDropDownView(position, convertView, parent);
        textItem.setTextColor(mTextColor);
        return textItem;
    }

    public void setTextColor(int color) {
        // Affects views only as they are bound next; call notifyDataSetChanged to recolor rows
        // already on screen.
        mTextColor = color;
    }
}
