/*
 * Shows one row per RsvpDetailItem: the invitee's name, up to three avatars, yes/no/maybe buttons,
 * an editable note, and a requested-by/responded-by line. The user can change the response and the
 * note in place. onBindViewData passes each row through four bind steps. The response and note
 * steps write edits straight into the item's EventInvitation and its Rsvp, creating that Rsvp when
 * it is absent, and set the item's edit flags. Every edit goes through setRsvpEdited, which folds
 * the flags into mModified and notifies the owning RsvpDetailActivity. Because RecyclerView reuses
 * holders, each step resets any visibility, text or listener a previous item may have left.
 */
package com.brareno.android.rsvp.detail;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.models.v2.Rsvp;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.bezelimageview.BezelImageView;

import java.util.ArrayList;

public class RsvpDetailAdapter extends BaseAdapter<RsvpDetailItem, RsvpDetailAdapter.ViewHolder> {

    private final RsvpDetailActivity mRsvpDetailActivity;
    /**
     * Gray-tinted copies of the three response icons, shown on every button that is not the
     * current response. mUserDefault is the avatar placeholder.
     */
    private Drawable mGrayYes;
    private Drawable mGrayNo;
    private Drawable mGrayMaybe;
    private Drawable mUserDefault;

    public RsvpDetailAdapter(RsvpDetailActivity rsvpDetailActivity) {
        super();
        mRsvpDetailActivity = rsvpDetailActivity;
        // The unselected color is read once and applied to all three icons here, so binding a row
        // never has to tint again.
        int unselectedColor = mRsvpDetailActivity.getResources().getColor(R.color.rsvp_unselected);
        mGrayYes = ViewUtils.getColoredDrawable(rsvpDetailActivity, R.drawable.ic_check_mark, unselectedColor);
        mGrayNo = ViewUtils.getColoredDrawable(rsvpDetailActivity, R.drawable.ic_decline, unselectedColor);
        mGrayMaybe = ViewUtils.getColoredDrawable(rsvpDetailActivity, R.drawable.ic_maybe, unselectedColor);
        mUserDefault = mRsvpDetailActivity.getThemedDrawable(R.drawable.ic_user_default);
    }

    @Override
    public void onBindViewData(final ViewHolder holder, final int position, RsvpDetailItem item) {
        // Rows whose item has no model are not touched, so they keep whatever a recycled holder
        // last showed. The name comes from the roster player when one is set, otherwise from the
        // invitation's persona name.
        if (item.mModel != null) {
            holder.mPersonaName.setText(item.mRosterPlayer != null ? item.mRosterPlayer.getFullName() : item.mModel.getInvitedPersonaName());
            this.bindUserIcons(holder, position, item);
            this.bindRsvpResponseButtons(holder, position,item);
            this.bindNote(holder, position, item);
            this.bindRequestInfo(holder, position, item);
        }
    }

    private void bindUserIcons(final ViewHolder holder, final int position, RsvpDetailItem item) {
        // The first avatar is always loaded, with the default placeholder.
        Glide.with(mRsvpDetailActivity)
                .load(item.mUserIcon1)
                .placeholder(mUserDefault)
                .into(holder.mUser1);

        // The second and third avatars are made visible and loaded only when their URL is
        // non-null. Otherwise they are set to GONE, which also hides them on a recycled row that
        // showed them.
        if (item.mUserIcon2 != null) {
            holder.mUser2.setVisibility(View.VISIBLE);
            Glide.with(mRsvpDetailActivity)
                    .load(item.mUserIcon2)
                    .placeholder(mUserDefault)
                    .into(holder.mUser2);
        } else {
            holder.mUser2.setVisibility(View.GONE);
        }

        if (item.mUserIcon3 != null) {
            holder.mUser3.setVisibility(View.VISIBLE);
            Glide.with(mRsvpDetailActivity)
                    .load(item.mUserIcon3)
                    .placeholder(mUserDefault)
                    .into(holder.mUser3);
        } else {
            holder.mUser3.setVisibility(View.GONE);
        }
    }

    private void bindRsvpResponseButtons(final ViewHolder holder, final int position, RsvpDetailItem item) {
        // The three buttons are hidden for reminders and shown again for other items, as a
        // recycled row may have held a reminder.
        if (item.isRsvpReminder) {
            // Reminders are not editable, hide the response/rsvp buttons
            holder.mRsvpMaybe.setVisibility(View.GONE);
            holder.mRsvpNo.setVisibility(View.GONE);
            holder.mRsvpYes.setVisibility(View.GONE);
        }
        else {
            holder.mRsvpMaybe.setVisibility(View.VISIBLE);
            holder.mRsvpNo.setVisibility(View.VISIBLE);
            holder.mRsvpYes.setVisibility(View.VISIBLE);
            // Make sure there is an rsvp to hold the response
            if (item.mModel.event_rsvp == null) {
                item.mModel.event_rsvp = new Rsvp();
            }
            // Draws the stored status before any click, so a recycled row shows this item's
            // response rather than the previous one.
            setRsvpStatus(holder, item.mModel.event_rsvp);

            holder.mRsvpYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is fetched again at click time from the captured position; when
                    // getItem returns null, the click does nothing. The flag is set before
                    // setRsvpEdited so that mModified already includes this tap. Example: with an
                    // original response of 2, tapping yes gives 1 != 2, so true; tapping no
                    // afterwards sets it back to false.
                    RsvpDetailItem item = getItem(position);
                    if (item != null) {
                        item.mResponseModified = item.mOriginalResponse != 1;
                        setRsvpEdited(item);
                        // The status is stored after the flags and before the redraw, so
                        // setRsvpStatus reads the new value and highlights yes.
                        item.mModel.event_rsvp.setRsvpStatus(1);
                        setRsvpStatus(holder, item.mModel.event_rsvp);
                    }
                }
            });

            holder.mRsvpNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RsvpDetailItem item = getItem(position);
                    if (item != null) {
                        // Same order as the yes handler, using 2 as the no status.
                        item.mResponseModified = item.mOriginalResponse != 2;
                        setRsvpEdited(item);
                        item.mModel.event_rsvp.setRsvpStatus(2);
                        setRsvpStatus(holder, item.mModel.event_rsvp);
                    }
                }
            });

            holder.mRsvpMaybe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RsvpDetailItem item = getItem(position);
                    if (item != null) {
                        // Same order again, using 3 as the maybe status.
                        item.mResponseModified = item.mOriginalResponse != 3;
                        setRsvpEdited(item);
                        item.mModel.event_rsvp.setRsvpStatus(3);
                        setRsvpStatus(holder, item.mModel.event_rsvp);
                    }
                }
            });
        }
    }

    final void setRsvpEdited(RsvpDetailItem item) {
        // mModified is recomputed from all three flags rather than just set, so undoing every edit
        // makes it false again. The activity is notified on every call, even when the item ends up
        // unmodified.
        item.mModified = item.mNoteModified || item.mNoteAdded || item.mResponseModified;
        mRsvpDetailActivity.rsvpEdited();
    }

    private void bindNote(final ViewHolder holder, final int position, final RsvpDetailItem item) {
        ViewUtils.setBackground(holder.mNote, null);
        // Created here as well because reminders skip the creation in bindRsvpResponseButtons, yet
        // the watcher below still writes into this Rsvp.
        if (item.mModel.event_rsvp == null) {
            item.mModel.event_rsvp = new Rsvp();
        }
        // The watcher of the item the row was bound to before is removed first, so neither the
        // text set here nor later typing writes to that item.
        holder.mNote.removeTextChangedListener(holder.mNoteWatcher);
        // An empty note clears whatever text the recycled EditText already held.
        if (!TextUtils.isEmpty(item.mModel.event_rsvp.note)) {
            holder.mNote.setText(item.mModel.event_rsvp.note);
        } else {
            holder.mNote.setText("");
        }

        // The new watcher is stored in the holder so the next bind of this row can remove it.
        holder.mNote.addTextChangedListener(holder.mNoteWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Each change copies the whole text into the model's note. With no original note,
                // mNoteAdded just tracks whether any text is present. Otherwise the text is
                // compared with the original: "hi" edited to "hip" and back to "hi" leaves
                // mNoteModified false.
                item.mModel.event_rsvp.note = editable.toString();
                if (TextUtils.isEmpty(item.mOriginalNote)) {
                    item.mNoteAdded = editable.length() > 0;
                } else {
                    item.mNoteModified = !editable.toString().equals(item.mOriginalNote);
                }
                setRsvpEdited(item);
            }
        });
    }

    /**
     * Builds up to two lines. The request line needs a creation time and a non-empty inviter name.
     * The response line needs a response time with non-empty text and a non-empty responder name.
     */
    private void bindRequestInfo(final ViewHolder holder, final int position, RsvpDetailItem item) {
        String requestText = "";
        String separator = "";
        if (item.mModel.created_at != null
                && !TextUtils.isEmpty(item.mModel.inviter_user.getFullName())) {
            separator = TextUtils.isEmpty(requestText) ? "" : "\n";
            requestText = String.format(mRsvpDetailActivity.getString(R.string.rsvp_requested_by_format),
                    item.mModel.inviter_user.getFullName(),
                    DateUtils.getDateTimeFormatMedium(mRsvpDetailActivity, item.mModel.created_at));
        }

        String responseText = "";
        Rsvp rsvp = item.mModel.event_rsvp;
        if (rsvp != null
                && (rsvp.responded_at != null && !TextUtils.isEmpty(rsvp.responded_at.toString()))
                && !TextUtils.isEmpty(rsvp.getUserFullName())) {
            // A newline goes between the two only when the request line was built. Both lines give
            // request, newline, response; one line gives that line alone; neither gives an empty
            // string.
            separator = requestText.length() > 0 ? "\n" : separator;
            responseText = String.format(mRsvpDetailActivity.getString(R.string.rsvp_responded_by_format),
                    rsvp.getUserFullName(),
                    DateUtils.getDateTimeFormatMedium(mRsvpDetailActivity, rsvp.responded_at));
        }

        holder.mRequestedBy.setText((requestText + separator + responseText));
    }

    // Status values: 1 = yes, 2 = no, 3 = maybe
    final void setRsvpStatus(ViewHolder holder, Rsvp rsvp) {
        int rsvpStatus = rsvp.getRsvpStatus();
        if (rsvpStatus == 1) {
            holder.mRsvpYes.setImageResource(R.drawable.ic_check_mark);
            holder.mRsvpYes.setBackgroundResource(R.drawable.rounded_grey_outline);
        } else {
            holder.mRsvpYes.setImageDrawable(mGrayYes);
            ViewUtils.setBackground(holder.mRsvpYes, null);
        }
        if (rsvpStatus == 2) {
            holder.mRsvpNo.setImageResource(R.drawable.ic_decline);
            holder.mRsvpNo.setBackgroundResource(R.drawable.rounded_grey_outline);
        } else {
            holder.mRsvpNo.setImageDrawable(mGrayNo);
            ViewUtils.setBackground(holder.mRsvpNo, null);
        }
        if (rsvpStatus == 3) {
            holder.mRsvpMaybe.setImageResource(R.drawable.ic_maybe);
            holder.mRsvpMaybe.setBackgroundResource(R.drawable.rounded_grey_outline);
        } else {
            holder.mRsvpMaybe.setImageDrawable(mGrayMaybe);
            ViewUtils.setBackground(holder.mRsvpMaybe, null);
        }
    }

    @Override public int getItemLayoutId(int viewType) {
        // Every view type uses this one row layout.
        return R.layout.row_rsvp_detail;
    }

    @Override public ViewHolder getViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    public void setItems(ArrayList<RsvpDetailItem> items) {
        // clearItems runs first, then the given list object itself becomes mItems.
        clearItems();
        mItems = items;
    }

    /**
     * An inner class whose nine view fields are filled by ButterKnife.inject in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.biv_user1) BezelImageView mUser1;
        @InjectView(R.id.biv_user2) BezelImageView mUser2;
        @InjectView(R.id.biv_user3) BezelImageView mUser3;
        @InjectView(R.id.tv_rsvp_persona_name) TextView mPersonaName;
        @InjectView(R.id.iv_icon_rsvp_yes) ImageView mRsvpYes;
        @InjectView(R.id.iv_icon_rsvp_no) ImageView mRsvpNo;
        @InjectView(R.id.iv_icon_rsvp_maybe) ImageView mRsvpMaybe;
        @InjectView(R.id.et_rsvp_note) EditText mNote;
        @InjectView(R.id.tv_requested_by) TextView mRequestedBy;
        /**
         * The watcher that bindNote last attached to mNote, kept so the next bind can detach it.
         * It is null until the first bind.
         */
        TextWatcher mNoteWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
