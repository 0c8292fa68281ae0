/*
 * Binds the twelve widgets of the quick-score screen to the activity's fields and clears them
 * again. inject looks up each view by its id in the given source, casts it to the field's declared
 * type and stores it on the target. reset sets the same twelve fields back to null. The activity's
 * layout must already be set when inject runs, because every lookup is required.
 */
package com.brareno.android.crud;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.greenvillecountyathletics.sport.android.appstore.R;

/**
 * The type parameter lets one binder serve GameQuickScoreActivity or any subclass of it, since it
 * only touches fields declared on that class.
 */
public class GameQuickScoreActivity$$ViewInjector<T extends com.brareno.android.crud.GameQuickScoreActivity> implements Injector<T> {
  /**
   * Each pair of lines finds one required view and then casts it. If an id is missing or the view
   * has the wrong type, ButterKnife fails with the quoted field description. A layout change that
   * drops or retypes one of these ids therefore breaks the screen as soon as it opens.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sp_game_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.sp_game_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.iv_away_icon, "field 'mAwayIcon'");
    target.mAwayIcon = finder.castView(view, R.id.iv_away_icon, "field 'mAwayIcon'");
    view = finder.findRequiredView(source, R.id.iv_home_icon, "field 'mHomeIcon'");
    target.mHomeIcon = finder.castView(view, R.id.iv_home_icon, "field 'mHomeIcon'");
    view = finder.findRequiredView(source, R.id.tv_away_team_name, "field 'mAwayName'");
    target.mAwayName = finder.castView(view, R.id.tv_away_team_name, "field 'mAwayName'");
    view = finder.findRequiredView(source, R.id.tv_home_team_name, "field 'mHomeName'");
    target.mHomeName = finder.castView(view, R.id.tv_home_team_name, "field 'mHomeName'");
    view = finder.findRequiredView(source, R.id.et_away_score, "field 'mAwayScore'");
    target.mAwayScore = finder.castView(view, R.id.et_away_score, "field 'mAwayScore'");
    view = finder.findRequiredView(source, R.id.et_home_score, "field 'mHomeScore'");
    target.mHomeScore = finder.castView(view, R.id.et_home_score, "field 'mHomeScore'");
    view = finder.findRequiredView(source, R.id.til_game_comments, "field 'mComments'");
    target.mComments = finder.castView(view, R.id.til_game_comments, "field 'mComments'");
    view = finder.findRequiredView(source, R.id.btn_away_score_minus, "field 'mAwayScoreMinus'");
    target.mAwayScoreMinus = finder.castView(view, R.id.btn_away_score_minus, "field 'mAwayScoreMinus'");
    view = finder.findRequiredView(source, R.id.btn_away_score_plus, "field 'mAwayScorePlus'");
    target.mAwayScorePlus = finder.castView(view, R.id.btn_away_score_plus, "field 'mAwayScorePlus'");
    view = finder.findRequiredView(source, R.id.btn_home_score_minus, "field 'mHomeScoreMinus'");
    target.mHomeScoreMinus = finder.castView(view, R.id.btn_home_score_minus, "field 'mHomeScoreMinus'");
    view = finder.findRequiredView(source, R.id.btn_home_score_plus, "field 'mHomeScorePlus'");
    target.mHomeScorePlus = finder.castView(view, R.id.btn_home_score_plus, "field 'mHomeScorePlus'");
  }

  /**
   * Drops every view reference that inject set, so the target no longer holds the views. This list
   * must stay in step with the fields bound in inject.
   */
  @Override public void reset(T target) {
    target.mStatus = null;
    target.mAwayIcon = null;
    target.mHomeIcon = null;
    target.mAwayName = null;
    target.mHomeName = null;
    target.mAwayScore = null;
    target.mHomeScore = null;
    target.mComments = null;
    target.mAwayScoreMinus = null;
    target.mAwayScorePlus = null;
    target.mHomeScoreMinus = null;
    target.mHomeScorePlus = null;
  }
}
