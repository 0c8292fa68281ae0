/*
 * Binds the game editing screen's views into the activity's fields and releases them again. inject
 * looks up each of sixteen required views by resource id in the given source and casts it to its
 * field's type. reset sets those same sixteen fields back to null, so the two lists must change
 * together whenever a field is added or removed.
 */
package com.brareno.android.crud;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.greenvillecountyathletics.sport.android.appstore.R;

/**
 * Generic over T so one injector also serves subclasses of the activity. The assignments reach T's
 * package-private fields, so this class has to stay in the activity's package.
 */
public class GameCrudActivity$$ViewInjector<T extends GameCrudActivity> implements Injector<T> {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted field text is what
   * that failure names. castView then checks that the found view fits the field's declared type.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.mTeamLogo = finder.castView(finder.findRequiredView(source, R.id.biv_team_logo, "field 'mTeamLogo'"), R.id.biv_team_logo, "field 'mTeamLogo'");
    target.mTeamName = finder.castView(finder.findRequiredView(source, R.id.tv_team_name, "field 'mTeamName'"), R.id.tv_team_name, "field 'mTeamName'");
    target.mDateEdit = finder.castView(finder.findRequiredView(source, R.id.et_event_date, "field 'mDateEdit'"), R.id.et_event_date, "field 'mDateEdit'");
    target.mTimeEdit = finder.castView(finder.findRequiredView(source, R.id.et_event_start_time, "field 'mTimeEdit'"), R.id.et_event_start_time, "field 'mTimeEdit'");
    target.mLocation = finder.castView(finder.findRequiredView(source, R.id.et_event_location, "field 'mLocation'"), R.id.et_event_location, "field 'mLocation'");
    target.mCheckBox = finder.castView(finder.findRequiredView(source, R.id.cb_invite_all, "field 'mCheckBox'"), R.id.cb_invite_all, "field 'mCheckBox'");
    target.mHomeAway = finder.castView(finder.findRequiredView(source, R.id.sp_home_away, "field 'mHomeAway'"), R.id.sp_home_away, "field 'mHomeAway'");
    target.mOpponentSpinner = finder.castView(finder.findRequiredView(source, R.id.sp_opponent, "field 'mOpponentSpinner'"), R.id.sp_opponent, "field 'mOpponentSpinner'");
    target.mOpponent = finder.castView(finder.findRequiredView(source, R.id.et_opponent_name, "field 'mOpponent'"), R.id.et_opponent_name, "field 'mOpponent'");
    target.mNewExisting = finder.castView(finder.findRequiredView(source, R.id.rg_new_existing, "field 'mNewExisting'"), R.id.rg_new_existing, "field 'mNewExisting'");
    target.mDateIcon = finder.castView(finder.findRequiredView(source, R.id.git_date_icon, "field 'mDateIcon'"), R.id.git_date_icon, "field 'mDateIcon'");
    target.mTimeIcon = finder.castView(finder.findRequiredView(source, R.id.git_start_time_icon, "field 'mTimeIcon'"), R.id.git_start_time_icon, "field 'mTimeIcon'");
    target.mOpponentContainer = finder.castView(finder.findRequiredView(source, R.id.ll_opponent_container, "field 'mOpponentContainer'"), R.id.ll_opponent_container, "field 'mOpponentContainer'");
    target.mGameStatus = finder.castView(finder.findRequiredView(source, R.id.sp_game_status, "field 'mGameStatus'"), R.id.sp_game_status, "field 'mGameStatus'");
    target.mSubseason = finder.castView(finder.findRequiredView(source, R.id.sp_subseason, "field 'mSubseason'"), R.id.sp_subseason, "field 'mSubseason'");
    target.mMapIcon = finder.castView(finder.findRequiredView(source, R.id.git_map_icon, "field 'mMapIcon'"), R.id.git_map_icon, "field 'mMapIcon'");
  }

  /**
   * Clearing every field drops the references to the view hierarchy, so the activity must not use
   * these fields after a reset.
   */
  @Override public void reset(T target) {
    target.mTeamLogo = null;
    target.mTeamName = null;
    target.mDateEdit = null;
    target.mTimeEdit = null;
    target.mLocation = null;
    target.mCheckBox = null;
    target.mHomeAway = null;
    target.mOpponentSpinner = null;
    target.mOpponent = null;
    target.mNewExisting = null;
    target.mDateIcon = null;
    target.mTimeIcon = null;
    target.mOpponentContainer = null;
    target.mGameStatus = null;
    target.mSubseason = null;
    target.mMapIcon = null;
  }
}
