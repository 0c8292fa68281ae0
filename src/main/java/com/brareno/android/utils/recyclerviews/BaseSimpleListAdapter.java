/*
 * Adapter for rows that each contain one TextView showing an item's title and an optional left
 * icon. Subclasses supply the row layout id and the TextView id. ViewHolder looks up the TextView
 * once when it is created, and onBindViewHolder fills it in from the item at that position.
 */
package com.brareno.android.utils.recyclerviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareno.android.utils.logging.SNLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSimpleListAdapter extends RecyclerView.Adapter<BaseSimpleListAdapter.ViewHolder> {

    protected List<BaseSimpleListItem> mDataSet = new ArrayList<>();

    public abstract int getLayoutRowId();

    public abstract int getRowTextViewId();

    public BaseSimpleListAdapter(List<BaseSimpleListItem> dataset) {
        // Replaces the default empty list with the caller's list by reference. A null dataset
        // makes setItems and addItem throw, while getItemCount and getItem treat it as empty.
        mDataSet = dataset;
    }

    public void setItems(List<BaseSimpleListItem> items) {
        // Copies the entries into the held list rather than keeping the passed list, so later
        // changes to the argument do not reach the adapter.
        mDataSet.clear();
        if (items != null) {
            for (BaseSimpleListItem item : items) {
                mDataSet.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void addItem(BaseSimpleListItem item) {
        if (item != null) {
            mDataSet.add(item);
            notifyItemInserted(mDataSet.size() - 1);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;

        final BaseSimpleListAdapter adapter;

        public ViewHolder(BaseSimpleListAdapter adapter, View itemView) {
            super(itemView);

            this.adapter = adapter;
            // findViewById returns null when the id is missing from the row layout, and binding
            // would then throw on setText.
            mTextView = (TextView) itemView.findViewById(adapter.getRowTextViewId());
        }
    }

    @Override
    public BaseSimpleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutRowId(), parent, false);

        return new ViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (holder == null || mDataSet == null) return;

        BaseSimpleListItem item;

        try {
            item = mDataSet.get(position);
            if (item == null) return;

            holder.mTextView.setText(item.title);
            if (item.icon != null) {
                // A Drawable icon takes priority over iconResource. setCompoundDrawables draws
                // using the drawable's existing bounds, so setBounds must already have been called
                // on it or it will not appear.
                holder.mTextView.setCompoundDrawables(item.icon,null,null,null);
            } else if (item.iconResource !=0) {
                // The resource drawable is sized by its intrinsic dimensions, so no bounds are
                // needed.
                holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(item.iconResource, 0, 0, 0);
            } else {
                // A recycled row may still hold the icon of the item it showed before.
                holder.mTextView.setCompoundDrawables(null, null, null, null);
            }

        } catch (IndexOutOfBoundsException e) {
            SNLog.e(this, "onBindViewHolder index out of bounds", e);
        }
    }

    @Override
    public int getItemCount() {
        return (mDataSet == null) ? 0 : mDataSet.size();
    }

    public BaseSimpleListItem getItem(int position) {

        // Returns null rather than throwing for a null list or any position outside 0..size-1.
        if (mDataSet == null) return null;
        if (mDataSet.size() == 0) return null;
        if (position < 0) return null;
        if (position > mDataSet.size() - 1) return null;

        return mDataSet.get(position);
    }
}
