/*
 * Generic RecyclerView adapter that keeps items in a list and delegates layout choice, holder
 * creation and binding to subclasses. onCreateViewHolder inflates getItemLayoutId(viewType) and
 * passes the view to getViewHolder. onBindViewHolder hands the item to onBindViewData, skipping
 * out-of-range or null entries. Most mutators have a variant that skips notification, leaving the
 * caller to refresh. An edit mode tracks selected positions.
 */
package com.brareno.android.utils.recyclerviews;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseAdapter<T,H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    /**
     * Can become null through setItems(null); the add and insert methods recreate it, and
     * getItemCount treats null as empty.
     */
    protected List<T> mItems = null;
    /**
     * Keys are adapter positions and values are getItemId cast to int; entries are not shifted
     * when items are inserted or removed.
     */
    protected SparseIntArray mSelected;
    protected boolean mInEditMode;
    public EditListener mEditListener;

    public BaseAdapter() {
        mItems = new ArrayList<T>();
        mSelected = new SparseIntArray();
    }

    public void clearItems() {
        if (mItems != null) {
            mItems.clear();
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        addItemWithoutRefresh(item);
        // After the add, the new item sits at the last index, e.g. a list that grows to size 3
        // notifies position 2.
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Add an item without refreshing the views
     * @param item
     */
    public void addItemWithoutRefresh(T item) {
        if (mItems == null) {
            mItems = new ArrayList<T>();
        }
        mItems.add(item);
    }

    /**
     * Insert an item and refresh
     * @param item
     * @param location
     */
    public void insertItem(T item, int location) {
        insertItem(item,location,true);
    }

    /**
     * Insert an item and be able to change refresh status
     * @param item
     * @param location
     * @param doRefresh
     */
    public void insertItem(T item, int location, boolean doRefresh) {
        if (mItems == null) {
            mItems = new ArrayList<T>();
        }
        // location must lie in 0..size inclusive, otherwise List.add throws
        // IndexOutOfBoundsException.
        mItems.add(location,item);

        if (doRefresh) {
            this.notifyItemInserted(location);
        }
    }

    public T getItem(int position) {

        T item = null;

        if (mItems != null) {
            // An out-of-range position returns null instead of throwing, the same result as a
            // stored null.
            try {
                item = mItems.get(position);
            } catch (IndexOutOfBoundsException e) {

            }
        }

        return item;
    }

    public List<T> getItems () {
        return mItems;
    }

    public void setItems(List<T> items) {
        setItems(items,true);
    }

    public void setItems(List<T> items,boolean shouldRefresh) {
        // The caller's list is kept by reference, so the caller's later changes show up here
        // without any notification.
        mItems = items;

        if (shouldRefresh) {
            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<T> items) {
        addItems(items,true);
    }

    /**
     * Add items and optionally refresh the views
     * @param items, shouldRefresh
     */
    public void addItems(ArrayList<T> items,boolean shouldRefresh) {
        if (mItems == null) {
            mItems = new ArrayList<T>();
        }
        // Appends and then refreshes the whole list rather than notifying the inserted range; a
        // null argument makes addAll throw.
        mItems.addAll(items);

        if (shouldRefresh) {
            notifyDataSetChanged();
        }
    }

    /* Remove an item and update the views */
    public void removeItem(int location) {
        removeItem(location, true);
    }

    public void removeItem(int location,boolean shouldRefresh) {
        // Out-of-range locations are ignored silently, e.g. with 2 items, location 2 returns
        // without change.
        if (mItems == null) return;
        if (location < 0) return;
        if (location > mItems.size() - 1) return;

        mItems.remove(location);

        if (shouldRefresh) {
            notifyItemRemoved( location );
        }
    }

    /**
     * Does not update the views
     * @param item, location
     */
    public void setItem(Object item, int location) {
        if (mItems != null) {
            // The cast is unchecked, so a value of the wrong type fails only when later read as T;
            // an out-of-range location throws.
            mItems.set(location,(T)item);
        }
    }

    /**
     * Sorts mItems without notifying the adapter
     * @param comp
     */
    public void sort(Comparator<T> comp) {
        // Throws NullPointerException if the list was set to null.
        Collections.sort(mItems,comp);
    }

    public abstract int getItemLayoutId(int viewType);
    public abstract H getViewHolder(View itemView, int viewType);
    public abstract void onBindViewData(H holder, int position,T item);

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView   = LayoutInflater.from(parent.getContext())
                          .inflate(getItemLayoutId(viewType), parent, false);

        return getViewHolder(itemView, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        // Null or out-of-range items get view type 0; subclasses override getItemViewType(T) to
        // vary the type, which then reaches getItemLayoutId and getViewHolder.
        return item == null ? 0 : getItemViewType(item);
    }

    public int getItemViewType(T item) {
        return 0;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        if (mItems == null) return;
        // With 3 items and position 3, 2 < 3 returns early, and the holder keeps whatever it
        // showed before.
        if (mItems.size() - 1 < position) return;

        T item = mItems.get(position);

        if (item == null) return;

        onBindViewData(holder, position, item);
    }

    public void setEditMode(boolean isEditMode) {
        mInEditMode = isEditMode;
        // Leaving edit mode drops all selections, while entering it keeps any earlier ones.
        if (!isEditMode) {
            mSelected.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        // Toggles the selection: a negative indexOfKey means the position is not yet selected.
        if (mSelected.indexOfKey(position) < 0) {
            mSelected.put(position, (int) getItemId(position));
        }
        else {
            mSelected.delete(position);
        }
        notifyItemChanged(position);
    }

    public void clearSelected() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    public SparseIntArray getSelectedArray() {
        return mSelected;
    }

    public void setEditListener(EditListener l) {
        mEditListener = l;
    }

    public interface EditListener {
        void onItemEditStateChanged(int position, boolean isSelected);
    }
}
