package com.brareno.android.views.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.greenvillecountyathletics.sport.android.appstore.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Spinner that shows a hint until an item is chosen. The hint is its prompt (android:prompt);
 * a list that starts with that text has it taken off, so positions and item ids count the real
 * items only. Selecting the position just past the items shows the hint again.
 */
public class SpinnerWithHint extends Spinner {

    public SpinnerWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjects(String[] objects) {
        setObjects(Arrays.asList(objects));
    }

    public void setObjects(List<String> objects) {
        List<String> items = new ArrayList<>(objects);
        // getPrompt() is a CharSequence, so String.valueOf turns it into a String before equals
        // compares it with the first item.
        if (!items.isEmpty() && items.get(0).equals(String.valueOf(getPrompt()))) {
            items.remove(0);
        }
        HintAdapter adapter = new HintAdapter(items);
        adapter.setDropDownViewResource(R.layout.row_crud_dropdown);
        setAdapter(adapter);
        // Selects the position one past the last item, which getView draws as the hint. With 3
        // items that is position 3; with none it is position 0.
        setSelection(items.size());
    }

    public void clear() {
        setObjects(new ArrayList<String>());
    }

    /** Whether a real item, not the hint, is chosen. */
    public boolean isItemSelected() {
        int position = getSelectedItemPosition();
        // The hint slot, position == getCount(), gives false, and so does INVALID_POSITION (-1).
        return position >= 0 && position < getCount();
    }

    private class HintAdapter extends ArrayAdapter<String> {
        HintAdapter(List<String> items) {
            super(SpinnerWithHint.this.getContext(), R.layout.row_crud_spinner, items);
        }

        /**
         * The hint slot has no row id, so it never passes for a real item.
         */
        @Override
        public long getItemId(int position) {
            return position < getCount() ? position : INVALID_ROW_ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows past the items are inflated anew rather than reused from convertView, so a
            // recycled row's text cannot show. Only the hint text is set, so it is drawn in hint
            // style.
            if (position < getCount()) {
                return super.getView(position, convertView, parent);
            }
            TextView hint = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.row_crud_spinner, parent, false);
            hint.setHint(getPrompt());
            return hint;
        }
    }
}
