/*
 * Fills the six view fields of a MyRsvpsAdapter ViewHolder from a row, then clears them again on
 * request. For each field, inject looks up the view by id in the source and casts it to the
 * field's type. reset nulls the same six fields.
 */
package com.brareno.android.rsvp.my_rsvps;

import android.view.View;

import butterknife.ButterKnife;

import com.greenvillecountyathletics.sport.android.appstore.R;

/**
 * Binds each ViewHolder field to its view by id; every lookup is required, so a row layout lacking
 * any id fails during inject.
 */
public class MyRsvpsAdapter$ViewHolder$$ViewInjector<T extends MyRsvpsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the exception that ButterKnife raises when the id is
    // missing or the cast fails.
    view = finder.findRequiredView(source, R.id.tv_event_name, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_event_name, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_event_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.tv_event_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.iv_rsvp_icon, "field 'mRsvpIcon'");
    target.mRsvpIcon = finder.castView(view, R.id.iv_rsvp_icon, "field 'mRsvpIcon'");
    view = finder.findRequiredView(source, R.id.tv_rsvp_filled_icon, "field 'mRsvpFilledIcon'");
    target.mRsvpFilledIcon = finder.castView(view, R.id.tv_rsvp_filled_icon, "field 'mRsvpFilledIcon'");
    view = finder.findRequiredView(source, R.id.rl_swipe_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.rl_swipe_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb_progress, "field 'mProgressBar'");
  }

  /**
   * After reset, any use of these fields before another inject throws a NullPointerException.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mLocation = null;
    target.mRsvpIcon = null;
    target.mRsvpFilledIcon = null;
    target.mContainer = null;
    target.mProgressBar = null;
  }
}
