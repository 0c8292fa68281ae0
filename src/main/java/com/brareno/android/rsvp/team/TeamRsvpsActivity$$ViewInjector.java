/*
 * Attaches a TeamRsvpsActivity's twelve view fields to the views with the matching ids in the
 * given source, and detaches them again. inject looks up each id and casts the found view to the
 * field's type. reset sets every field back to null. TeamRsvpsActivity calls
 * ButterKnife.inject(this) right after setContentView, so these lookups run against its
 * just-inflated layout.
 */
package com.brareno.android.rsvp.team;

import android.view.View;

import butterknife.ButterKnife;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class TeamRsvpsActivity$$ViewInjector<T extends TeamRsvpsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call stops with the quoted field description if the id is absent from
   * source. That means a layout missing any of these ids fails here, not later on first use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_team_rsvp_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_team_rsvp_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_reminder, "field 'mReminderButton'");
    target.mReminderButton = finder.castView(view, R.id.btn_reminder, "field 'mReminderButton'");
    view = finder.findRequiredView(source, R.id.btn_select_all, "field 'mSelectAllButton'");
    target.mSelectAllButton = finder.castView(view, R.id.btn_select_all, "field 'mSelectAllButton'");
    view = finder.findRequiredView(source, R.id.btn_manage, "field 'mManageButton'");
    target.mManageButton = finder.castView(view, R.id.btn_manage, "field 'mManageButton'");
    view = finder.findRequiredView(source, R.id.btn_action_bar, "field 'mEditButton'");
    target.mEditButton = finder.castView(view, R.id.btn_action_bar, "field 'mEditButton'");
    view = finder.findRequiredView(source, R.id.fb_maybe, "field 'mFbMaybe'");
    target.mFbMaybe = finder.castView(view, R.id.fb_maybe, "field 'mFbMaybe'");
    view = finder.findRequiredView(source, R.id.fb_no, "field 'mFbNo'");
    target.mFbNo = finder.castView(view, R.id.fb_no, "field 'mFbNo'");
    view = finder.findRequiredView(source, R.id.fb_not_sent, "field 'mFbNotSent'");
    target.mFbNotSent = finder.castView(view, R.id.fb_not_sent, "field 'mFbNotSent'");
    view = finder.findRequiredView(source, R.id.fb_yes, "field 'mFbYes'");
    target.mFbYes = finder.castView(view, R.id.fb_yes, "field 'mFbYes'");
    view = finder.findRequiredView(source, R.id.fb_pending, "field 'mFbPending'");
    target.mFbPending = finder.castView(view, R.id.fb_pending, "field 'mFbPending'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyListView'");
    target.mEmptyListView = finder.castView(view, R.id.tv_empty, "field 'mEmptyListView'");
    // No castView here because mFooterView is declared as a plain View. The found view is assigned
    // as is.
    view = finder.findRequiredView(source, R.id.ll_footer, "field 'mFooterView'");
    target.mFooterView = view;
  }

  /**
   * Clears exactly the fields inject set, so the target no longer holds references to the views.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mReminderButton = null;
    target.mSelectAllButton = null;
    target.mManageButton = null;
    target.mEditButton = null;
    target.mFbMaybe = null;
    target.mFbNo = null;
    target.mFbNotSent = null;
    target.mFbYes = null;
    target.mFbPending = null;
    target.mEmptyListView = null;
    target.mFooterView = null;
  }
}
