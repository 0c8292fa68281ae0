/*
 * Narrows the adapter's recipients to those whose first or last name contains the query, ignoring
 * case, and an empty query keeps them all. Filtering writes the adapter's filtered list directly,
 * and the result is passed back through setItems.
 */
package com.brareno.android.messaging.compose;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class RecipientFilter extends Filter {

    final RecipientListAdapter adapter;

    RecipientFilter(RecipientListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filteredResults = new FilterResults();
        adapter.mFilteredList = new ArrayList<>();
        if (!TextUtils.isEmpty(constraint)) {
            // The constraint must be a String for this cast. Team items have an empty last name,
            // so a non-empty query matches them only on the team name.
            String query = ((String) constraint).toLowerCase();

            for (RecipientListItem item : adapter.mUnfilteredList) {
                if (item.mLastName.toLowerCase().contains(query) || item.mFirstName.toLowerCase().contains(query)) {
                    adapter.mFilteredList.add(item);
                }
            }
        } else {
            adapter.mFilteredList = new ArrayList<>(adapter.mUnfilteredList);
        }
        filteredResults.values = adapter.mFilteredList;
        filteredResults.count = adapter.mFilteredList.size();
        return filteredResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setItems((List<RecipientListItem>) results.values);
    }
}
