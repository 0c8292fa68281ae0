/*
 * Shows recipients as rows with a full name and a Glide-loaded avatar, and supplies a filter that
 * searches them. setUnfilteredItems stores the source list that the filter reads, and the filter
 * hands each result back to setItems.
 */
package com.brareno.android.messaging.compose;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.android.views.bezelimageview.BezelImageView;

import java.util.List;

public class RecipientListAdapter extends BaseAdapter<RecipientListItem, RecipientListAdapter.ViewHolder> implements Filterable {

    private MessageComposeActivity mActivity;
    /**
     * RecipientFilter reads this source list, so it must be set before any filtering.
     */
    List<RecipientListItem> mUnfilteredList;
    /**
     * RecipientFilter replaces this list on every filter pass.
     */
    List<RecipientListItem>  mFilteredList;

    private Drawable mDefaultIcon;

    public RecipientListAdapter(MessageComposeActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onBindViewData(ViewHolder holder, int position, RecipientListItem item) {
        // A team item has an empty last name, so its label ends in a space, e.g. "Tigers ".
        holder.mRecipient.setText(item.mFirstName + " " + item.mLastName);

        // Row 0 gets the roster icon as its placeholder and every other row gets the default user
        // icon, shown until the image at mRecipientUrl loads.
        mDefaultIcon = (position == 0) ? mActivity.mRosterIcon : mActivity.mDefaultUser;
        Glide.with(mActivity)
                .load(item.mRecipientUrl)
                .placeholder(mDefaultIcon)
                .into(holder.mIcon);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.row_message_recipient;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter bound to this adapter.
        return new RecipientFilter(this);
    }

    public void setUnfilteredItems(List<RecipientListItem> items) {
        mUnfilteredList = items;
        setItems(mUnfilteredList, false);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.biv_msg_recipient)
        BezelImageView mIcon;

        @InjectView(R.id.tv_recipient_name)
        TextView mRecipient;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
