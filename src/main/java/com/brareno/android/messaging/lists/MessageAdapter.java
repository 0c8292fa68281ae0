/*
 * Binds TeamMessage items to row_message rows, with BaseAdapter taking the layout id and holder
 * from the two factory methods and the per-position data from onBindViewData. Selection lives in
 * the inherited mSelected, keyed by adapter position. Binding reads it to mark rows, and
 * setSelected passes each change on to the edit listener.
 */
package com.brareno.android.messaging.lists;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.android.base.BaseActivity;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.recyclerviews.BaseAdapter;

/**
 * Rows of one mail folder: sender, subject and date, the sender in bold while unread. In edit mode
 * a selected row is shown activated.
 */
public class MessageAdapter extends BaseAdapter<TeamMessage, MessageAdapter.ViewHolder> {

    /**
     * Used only as the Context for formatting the sent date.
     */
    private final BaseActivity mActivity;

    public MessageAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.row_message;
    }

    @Override
    public ViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewData(ViewHolder holder, int position, TeamMessage item) {
        holder.mSender.setText(item.from_user);
        // The typeface is set on every bind, to normal as well as bold, because a recycled holder
        // keeps the style of the last row bound to it.
        holder.mSender.setTypeface(null, item.read ? Typeface.NORMAL : Typeface.BOLD);
        holder.mSubject.setText(item.subject);
        holder.mDate.setText(DateUtils.getDateTimeFormatMedium(mActivity, item.sent_on));
        // A row is activated only when edit mode is on and this position has an entry in
        // mSelected. Setting false also clears activation left on a recycled view.
        holder.itemView.setActivated(mInEditMode && mSelected.indexOfKey(position) >= 0);
    }

    /**
     * Tells the edit listener after each toggle, so it can update its buttons.
     */
    @Override
    public void setSelected(int position) {
        // The superclass updates the entry first, so the lookup below reports the state after the
        // change: a position that was selected is reported as false.
        super.setSelected(position);
        if (mEditListener != null) {
            mEditListener.onItemEditStateChanged(position, mSelected.indexOfKey(position) >= 0);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mSender;
        final TextView mSubject;
        final TextView mDate;

        ViewHolder(View itemView) {
            super(itemView);
            // These are plain findViewById casts, so a layout without one of these ids leaves the
            // field null and binding then throws a NullPointerException.
            mSender = (TextView) itemView.findViewById(R.id.tv_sender);
            mSubject = (TextView) itemView.findViewById(R.id.tv_title);
            mDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
