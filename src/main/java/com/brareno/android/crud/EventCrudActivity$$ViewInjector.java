/*
 * Binds the views of the event form into an EventCrudActivity through Butter Knife, and later
 * clears them again. inject looks up each view by its resource id in the given source and casts it
 * to the type of the field it fills. reset then sets the same fields back to null. Both methods
 * must list the same fields: a field added only to inject would keep its view after reset, and a
 * field added only to reset would never be filled.
 */
package com.brareno.android.crud;

import android.view.View;

import butterknife.ButterKnife;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class EventCrudActivity$$ViewInjector<T extends EventCrudActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup, and each result is used only by the castView call right after it.
    View view;
    view = finder.findRequiredView(source, R.id.biv_team_logo, "field 'mTeamLogo'");
    target.mTeamLogo = finder.castView(view, R.id.biv_team_logo, "field 'mTeamLogo'");
    view = finder.findRequiredView(source, R.id.tv_team_name, "field 'mTeamName'");
    target.mTeamName = finder.castView(view, R.id.tv_team_name, "field 'mTeamName'");
    view = finder.findRequiredView(source, R.id.et_event_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.et_event_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.et_event_date, "field 'mDateEdit'");
    target.mDateEdit = finder.castView(view, R.id.et_event_date, "field 'mDateEdit'");
    view = finder.findRequiredView(source, R.id.et_event_start_time, "field 'mStartTimeEdit'");
    target.mStartTimeEdit = finder.castView(view, R.id.et_event_start_time, "field 'mStartTimeEdit'");
    view = finder.findRequiredView(source, R.id.et_event_end_time, "field 'mEndTimeEdit'");
    target.mEndTimeEdit = finder.castView(view, R.id.et_event_end_time, "field 'mEndTimeEdit'");
    view = finder.findRequiredView(source, R.id.et_event_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.et_event_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.et_event_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.et_event_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.cb_invite_all, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.cb_invite_all, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.git_date_icon, "field 'mDateIcon'");
    target.mDateIcon = finder.castView(view, R.id.git_date_icon, "field 'mDateIcon'");
    view = finder.findRequiredView(source, R.id.git_start_time_icon, "field 'mStartTimeIcon'");
    target.mStartTimeIcon = finder.castView(view, R.id.git_start_time_icon, "field 'mStartTimeIcon'");
    view = finder.findRequiredView(source, R.id.git_end_time_icon, "field 'mEndTimeIcon'");
    target.mEndTimeIcon = finder.castView(view, R.id.git_end_time_icon, "field 'mEndTimeIcon'");
    view = finder.findRequiredView(source, R.id.git_map_icon, "field 'mMapIcon'");
    target.mMapIcon = finder.castView(view, R.id.git_map_icon, "field 'mMapIcon'");
    view = finder.findRequiredView(source, R.id.cb_all_day_event, "field 'mAllDayEvent'");
    target.mAllDayEvent = finder.castView(view, R.id.cb_all_day_event, "field 'mAllDayEvent'");
    view = finder.findRequiredView(source, R.id.til_event_repeating, "field 'mRepeating'");
    target.mRepeating = finder.castView(view, R.id.til_event_repeating, "field 'mRepeating'");
    view = finder.findRequiredView(source, R.id.git_refresh_icon, "field 'mRefreshIcon'");
    target.mRefreshIcon = finder.castView(view, R.id.git_refresh_icon, "field 'mRefreshIcon'");
    view = finder.findRequiredView(source, R.id.iv_cancel_repeat, "field 'mCancelRepeat'");
    target.mCancelRepeat = finder.castView(view, R.id.iv_cancel_repeat, "field 'mCancelRepeat'");
  }

  @Override
  public void reset(T target) {
    target.mTeamLogo = null;
    target.mTeamName = null;
    target.mTitle = null;
    target.mDateEdit = null;
    target.mStartTimeEdit = null;
    target.mEndTimeEdit = null;
    target.mLocation = null;
    target.mDescription = null;
    target.mCheckBox = null;
    target.mDateIcon = null;
    target.mStartTimeIcon = null;
    target.mEndTimeIcon = null;
    target.mMapIcon = null;
    target.mAllDayEvent = null;
    target.mRepeating = null;
    target.mRefreshIcon = null;
    target.mCancelRepeat = null;
  }
}
