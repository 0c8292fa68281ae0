/*
 * Turns a Spinner into a multi-choice picker. The adapter always holds one row, which refresh()
 * rebuilds from the parallel mItems and mSelected arrays. A tap opens an AlertDialog whose check
 * boxes write into mSelected through onClick. setItems must come before setSelection, because
 * setSelection matches only the current items and setItems clears the choice. The title and button
 * text are read each time the dialog opens.
 */
package com.brareno.android.views.spinner;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.brareno.android.views.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner whose one entry shows the chosen items, comma separated, or the hint when none is
 * chosen. A tap opens a dialog with a check box per item.
 */
public class MultiSelectSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Created and installed once in the constructor; refresh() clears it and adds back a single
     * entry.
     */
    private final ArrayAdapter<String> mAdapter;
    private String[] mItems = new String[0];
    /**
     * Same length as mItems; entry i tells whether mItems[i] is chosen.
     */
    private boolean[] mSelected = new boolean[0];
    private String mTitle;
    private String mPositiveButton;
    private String mHint;

    public MultiSelectSpinner(Context context) {
        this(context, null);
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ArrayAdapter<>(context, R.layout.row_crud_dropdown);
        super.setAdapter(mAdapter);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPositiveButton(String text) {
        mPositiveButton = text;
    }

    public void setHint(String hint) {
        mHint = hint;
        refresh();
    }

    /**
     * Replaces the items; none is chosen.
     */
    public void setItems(List<String> items) {
        mItems = items.toArray(new String[items.size()]);
        // A fresh array drops any earlier choice and keeps both arrays the same length.
        mSelected = new boolean[mItems.length];
        refresh();
    }

    /**
     * Chooses the items equal to the given strings, and only those.
     */
    public void setSelection(List<String> selection) {
        for (int i = 0; i < mItems.length; i++) {
            // Matches by equals, so strings that are not among the items are ignored, and an item
            // listed twice has both copies chosen.
            mSelected[i] = selection.contains(mItems[i]);
        }
        refresh();
    }

    public List<String> getSelectedStrings() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < mItems.length; i++) {
            if (mSelected[i]) {
                selected.add(mItems[i]);
            }
        }
        return selected;
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(mTitle)
                .setMultiChoiceItems(mItems, mSelected, this)
                .setPositiveButton(mPositiveButton, null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row index, and it indexes mItems too.
        mSelected[which] = isChecked;
        refresh();
    }

    private void refresh() {
        List<String> selected = getSelectedStrings();
        mAdapter.clear();
        // With items A, B, C and A and C chosen, the row reads "A, C"; with none chosen it shows
        // mHint.
        mAdapter.add(selected.isEmpty() ? mHint : TextUtils.join(", ", selected));
    }
}
