/*
 * Lists the user's events with their RSVP state in a RecyclerView, grouped under sticky per-day
 * headers, and lets a horizontal swipe set the RSVP to yes (right) or no (left). While the user
 * drags, onSetSwipeBackground compares the row's X offset with a threshold and records a pending
 * action in mSwipeAction. When the swipe ends, onPerformAfterSwipeReaction reads that action and,
 * for recurring events, first asks through a dialog whether it applies to one occurrence or the
 * series. saveRsvpResponse then marks the event as being modified and posts the API request, with
 * a Tag that carries the adapter and row position. Swiping is blocked once the adapter is in
 * multi-persona mode.
 */
package com.brareno.android.rsvp.my_rsvps;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.api.eventbus.apiparams.EventRsvpApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.Event;
import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.Rsvp;
import com.brareno.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.android.rsvp.RecurringEventRsvpDialog;
import com.brareno.android.utils.Device;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.android.views.iconstring.GlyphishIconTextView;
import com.brareno.android.views.iconstring.IconString;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.LegacySwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MyRsvpsAdapter extends BaseAdapter<Event, MyRsvpsAdapter.ViewHolder> implements LegacySwipeableItemAdapter<MyRsvpsAdapter.ViewHolder>, StickyRecyclerHeadersAdapter<MyRsvpsAdapter.HeaderViewHolder> {

  private static DateTimeFormatter sDateFormatter = DateTimeFormat.forPattern("E MMM d, yyyy");

  public static final String GA_RSVP_SET = "RSVP Set";
  private final Drawable mRsvpYes;
  private final Drawable mRsvpNo;
  private final Drawable mRsvpMaybe;
  private final MyRsvpsActivity mActivity;
  /**
   * Static, so it is shared by all instances and set again by every constructor to 100dp converted
   * to pixels.
   */
  private static int sSwipeThreshold;
  // 0 = no action, 1 = yes (swiped right), 2 = no (swiped left)
  private int mSwipeAction = 0;
  /**
   * Set by setMultiPersonaMode, or turned on when any bound event has several invitations; binding
   * never turns it back off.
   */
  private boolean mMultiPersona;
  /**
   * A single static animation shared by every ViewHolder, replaced each time an adapter is
   * constructed.
   */
  static Animation sScaleInAnimation;

  MyRsvpsAdapter(MyRsvpsActivity activity) {
    mActivity = activity;

    mRsvpYes = activity.getResources().getDrawable(R.drawable.ic_check_mark);
    mRsvpNo = activity.getResources().getDrawable(R.drawable.ic_decline);
    mRsvpMaybe = activity.getResources().getDrawable(R.drawable.ic_maybe);

    sScaleInAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_in);
    sSwipeThreshold = (int) Device.convertDpToPixel(100.0F);
    setHasStableIds(true);

    clearItems();
  }


  @Override public int getItemLayoutId(int viewType) {
    return R.layout.row_my_rsvps;
  }

  @Override public long getItemId(int position) {
    final Event entity = getItem(position);
    // The id is the start time in millis plus the event id, e.g. start 5000 and id 7 give 5007; a
    // null item gets 0.
    return entity == null ? 0 : (entity.start_date_time.getMillis() + entity.id);
  }

  @Override public ViewHolder getViewHolder(View v, int viewType) {
    return new ViewHolder(v);
  }

  @Override public void onBindViewData(ViewHolder holder, int position, Event event) {
    if (event.hasMultipleInvites()) {
      mMultiPersona = true;
    }

    // retrieving the current/primary persona's invitation
    EventInvitation primaryInvite = event.getPrimaryInvite();

    // Returns before any view is touched, so such a row is left unbound.
    if (primaryInvite == null) {
      return;
    }

    holder.mTitle.setText(event.title);
    // An event at location Gym flagged all day shows "Gym, " followed by the all-day string; an
    // empty location shows only the time part.
    holder.mLocation.setText(getLocationAndTimeString(event));

    Drawable icon = null;
    // In multi-persona mode the status icon stays null and only the warning glyph is used: with
    // three invitations where the second has no event_rsvp, allResponded becomes false and the
    // glyph is shown.
    if (mMultiPersona) {
      boolean allResponded = true;
      for (EventInvitation invitation : event.event_invitations ) {
        if (invitation.event_rsvp == null || !invitation.event_rsvp.hasResponded()) {
          allResponded = false;
          break;
        }
      }

      holder.mRsvpFilledIcon.setVisibility(allResponded ? View.GONE : View.VISIBLE);
    }
    else if (primaryInvite.event_rsvp != null) {
      // Status 1, 2 and 3 map to the yes, no and maybe icons; any other value leaves icon null,
      // which clears the image.
      switch (primaryInvite.event_rsvp.getRsvpStatus()) {
        case 1:
          icon = mRsvpYes;
          break;

        case 2:
          icon = mRsvpNo;
          break;

        case 3:
          icon = mRsvpMaybe;
          break;
      }
    }

    holder.mRsvpIcon.setImageDrawable(icon);
    // setProgress sets mRsvpIcon visibility again right after, so its result is what finally
    // applies.
    holder.mRsvpIcon.setVisibility(event.isBeingModified() ? View.GONE : View.VISIBLE);
    holder.setProgress(event.isBeingModified());
  }

  @Override public int onGetSwipeReactionType(ViewHolder holder, int position, int x, int y) {
    // swiping is disabled in multi persona mode
    return mMultiPersona ? RecyclerViewSwipeManager.REACTION_CAN_NOT_SWIPE_BOTH_H : RecyclerViewSwipeManager.REACTION_CAN_SWIPE_BOTH_H;
  }

  @Override public void onSetSwipeBackground(ViewHolder holder, int position, int type) {
    // The container's X is how far the row has been dragged. With a threshold of 300px (100dp at
    // density 3), X=350 gives action 1 and X=-350 gives action 2; values in between keep the
    // previous action.
    float currentX = holder.mContainer.getX();

    if (currentX > sSwipeThreshold) {
      mSwipeAction = 1;
    }
    else if (currentX < -sSwipeThreshold) {
      mSwipeAction = 2;
    }

    int bgResId = 0;
    switch (type) {
      case RecyclerViewSwipeManager.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
        // The neutral type clears the pending action, so a swipe that ends without a background
        // type commits nothing.
        mSwipeAction = 0;
        break;

      case RecyclerViewSwipeManager.DRAWABLE_SWIPE_LEFT_BACKGROUND:
        // Grey is shown until the threshold has been crossed, so a short drag looks inactive.
        bgResId = mSwipeAction == 0 ? R.drawable.bg_swipe_rsvp_left_grey : R.drawable.bg_swipe_rsvp_left;
        break;

      case RecyclerViewSwipeManager.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
        bgResId = mSwipeAction == 0 ? R.drawable.bg_swipe_rsvp_right_grey : R.drawable.bg_swipe_rsvp_right;
        break;
    }

    // For the neutral type bgResId stays 0, which removes the background.
    holder.itemView.setBackgroundResource(bgResId);
  }

  @Override public int onSwipeItem(ViewHolder holder, int position, int result) {
    // The same reaction is returned for every result; the RSVP work happens in
    // onPerformAfterSwipeReaction.
    return RecyclerViewSwipeManager.AFTER_SWIPE_REACTION_DEFAULT;
  }

  @Override public void onPerformAfterSwipeReaction(final ViewHolder holder, final int position, int result, int reaction) {
    if (mSwipeAction != 0) {
      // Copied into a final local because the dialog callback runs later, when mSwipeAction may
      // have changed.
      final int action = mSwipeAction;
      final Event item = getItem(position);
      if (item == null) {
        return;
      }

      EventInvitation primaryInvite = item.getPrimaryInvite();
      if (primaryInvite == null) {
        return;
      }

      if (primaryInvite.event_rsvp == null) {
        // An empty Rsvp is created so that the status comparison below and the save path have an
        // object to read.
        primaryInvite.event_rsvp = new Rsvp();
      }

      // the rsvp already has this status, so returning.
      if (primaryInvite.event_rsvp.getRsvpStatus() == action) {
        return;
      }

      // For a recurring event, choosing the single-occurrence option passes the occurrence's date;
      // any other choice passes null, which saveRsvpResponse treats as the whole series.
      if (item.isRecurring()) {
        RecurringEventRsvpDialog.showRecurringEventRsvpDialog(mActivity, new RecurringEventRsvpDialog.RecurringEventRsvpDialogListener() {
          @Override public void onRecurringEventRsvpDialogOk(int selectedRadioIndex) {
            LocalDate occurrenceDate = null;
            if (selectedRadioIndex == RecurringEventRsvpDialog.SINGLE_EVENT_RSVP) {
              occurrenceDate = item.start_date_time.toLocalDate();
            }

            saveRsvpResponse(item, holder, position, action, occurrenceDate);
          }
        });
      }
      else {
        saveRsvpResponse(item, holder, position, action, null);
      }
    }
  }

  @Override public void setItems(List<Event> entities) {
    super.setItems(entities, false);
    sortAndRefresh();
  }

  @Override public void addItems(ArrayList<Event> entities) {
    super.addItems(entities, false);
    sortAndRefresh();
  }

  // sorting the items and refreshing the list
  private void sortAndRefresh() {
    if (mItems != null) {
      // Sorts in place by Event's natural order; the sticky headers only group rows that end up
      // next to each other.
      Collections.sort(mItems);
      notifyDataSetChanged();
    }
  }

  final void saveRsvpResponse(Event item, ViewHolder holder, int position, int action, LocalDate occurrenceDate) {
    EventInvitation primaryInvite = item.getPrimaryInvite();
    if (primaryInvite == null) {
      return;
    }
    else if (primaryInvite.event_rsvp == null) {
      primaryInvite.event_rsvp = new Rsvp();
    }

    // The flag makes onBindViewData hide the icon and show the progress bar until a response
    // clears it.
    item.setBeingModified(true);
    notifyItemChanged(holder.getAdapterPosition());

    EventRsvpApiParams eventRsvpParams = new EventRsvpApiParams();

    Tag tag = new Tag(this);
    // Uses the holder's current adapter position rather than the position argument, which may be
    // out of date after the dialog.
    tag.position = holder.getAdapterPosition();
    // A list refresh is requested only for a series-wide RSVP on a recurring event.
    tag.refreshList = item.isRecurring() && occurrenceDate == null;
    eventRsvpParams.setTag(tag);

    // RSVPing to the whole set while the rsvp is an exception:
    // also post the response for this occurrence's date
    if (occurrenceDate == null && primaryInvite.event_rsvp.is_exception) {
      EventRsvpApiParams exceptionRsvpParams = new EventRsvpApiParams();
      exceptionRsvpParams.setTag(tag);
      exceptionRsvpParams.setRsvpPayload(primaryInvite.id, primaryInvite.event_rsvp.getRsvpStatusString(action), null, item.start_date_time.toLocalDate());

      new ApiEndPointManager<>().post(exceptionRsvpParams);
    }

    // A null occurrenceDate sends the response for the series, or for the event itself when it is
    // not recurring.
    eventRsvpParams.setRsvpPayload(primaryInvite.id, primaryInvite.event_rsvp.getRsvpStatusString(action), null, occurrenceDate);
    new ApiEndPointManager<>().post(eventRsvpParams);

    // Analytics uses the swipe direction: right for action 1, left for action 2.
    if (action == 1) {
      GoogleAnalyticsPlugin.sendSwipeEvent(GoogleAnalyticsPlugin.SwipeAction.RIGHT, GA_RSVP_SET);
    }

    if (action == 2) {
      GoogleAnalyticsPlugin.sendSwipeEvent(GoogleAnalyticsPlugin.SwipeAction.LEFT, GA_RSVP_SET);
    }
  }

  public void setMultiPersonaMode(boolean isMultiPersona) {
    mMultiPersona = isMultiPersona;
  }

  public void setDataChanging(boolean isDataChanging) {
    // Only flags the events; nothing is notified, so rows change only when they are next bound.
    for (Event event : this.getItems()) {
      event.setBeingModified(isDataChanging);
    }
  }

  static class ViewHolder extends AbstractSwipeableItemViewHolder {
    @InjectView(R.id.tv_event_name) TextView mTitle;
    @InjectView(R.id.tv_event_location) TextView mLocation;
    @InjectView(R.id.iv_rsvp_icon) ImageView mRsvpIcon;
    @InjectView(R.id.tv_rsvp_filled_icon) GlyphishIconTextView mRsvpFilledIcon;
    /**
     * The view the swipe manager moves; onSetSwipeBackground reads its X position.
     */
    @InjectView(R.id.rl_swipe_container) ViewGroup mContainer;
    @InjectView(R.id.pb_progress) ProgressBar mProgressBar;

    @Override public View getSwipeableContainerView() {
      return mContainer;
    }

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.inject(this, itemView);
      // The glyph is set once here; binding only toggles its visibility.
      mRsvpFilledIcon.setIcon(IconString.BANG);
    }

    public void setProgress(boolean showProgress) {
      // The scale-in animation runs only when the progress bar goes from visible to hidden, i.e.
      // when a save finishes, and not on every bind.
      boolean visibleLastTime = mProgressBar.getVisibility() == View.VISIBLE;

      mProgressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
      mRsvpIcon.setVisibility(showProgress ? View.GONE : View.VISIBLE);

      if (visibleLastTime && !showProgress) {
        // if done changing, animate the result of the rsvp in
        mRsvpIcon.startAnimation(sScaleInAnimation);
      }
    }
  }

  /**
   * Depending on if every day or all day event, show different formatted time
   */
  private String getLocationAndTimeString(Event event) {

    // Show location (or nothing) and then show time
    String locationAndTimeStr = TextUtils.isEmpty(event.location) ? "" : event.location + ", ";

    // Add time to string.
    locationAndTimeStr += event.all_day_event ? mActivity.getString(R.string.all_day_event) :
        DateUtils.getTimeFormat(mActivity, event.start_date_time);
    return locationAndTimeStr;
  }

  @Override
  public long getHeaderId(int position) {
    // Events on the same day share the start-of-day millis and so share one header; a missing
    // start time falls back to header id 0.
    if(mItems == null || mItems.size() == 0 || mItems.get(position) == null)
      return 0L;
    Event event = mItems.get(position);
    return event == null ? 0 : event.start_date_time != null ? event.start_date_time.withTimeAtStartOfDay().getMillis() : 0;
  }

  @Override
  public MyRsvpsAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_section_header, parent, false);
    return new MyRsvpsAdapter.HeaderViewHolder(view);
  }

  @Override
  public void onBindHeaderViewHolder(MyRsvpsAdapter.HeaderViewHolder viewHolder, int position) {
    if(mItems == null || mItems.size() == 0 || mItems.get(position) == null)
      return;
    Event event = mItems.get(position);
    if (event != null && event.start_date_time != null) {
      // The header shows the day using the shared pattern formatter.
      viewHolder.header.setText(event.start_date_time.withTimeAtStartOfDay().toString(sDateFormatter));
    }
  }

  public static class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView header;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      header = (TextView) itemView.findViewById(R.id.tv_section_header);
    }
  }

  /**
   * Attached to the API params so that the code handling the response can reach the adapter, the
   * row position and whether the whole list needs reloading.
   */
  static public class Tag {
    final MyRsvpsAdapter adapter;
    int position;
    boolean refreshList;

    public Tag(MyRsvpsAdapter adapter) {
      this.adapter = adapter;
    }
  }

}
