/*
 * Binds the views of the roster form layout into RosterCrudActivity's fields, and clears them
 * again. inject looks up each view by resource id in the given source and casts it to the type of
 * the matching field, so the activity can use its thirteen view fields directly. reset sets the
 * same thirteen fields back to null, so the target keeps no view references once it is called.
 */
package com.brareno.android.crud;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.views.bezelimageview.BezelImageView;
import com.brareno.android.views.spinner.MultiSelectSpinner;

/**
 * T is bound to RosterCrudActivity so that inject and reset can write the activity's
 * package-visible view fields directly.
 */
public class RosterCrudActivity$$ViewInjector<T extends RosterCrudActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView with a text naming the field, so the finder can
   * report which field had no view. A layout without one of these ids stops at inject time rather
   * than leaving a field null. castView then converts the found view to the declared type of its
   * field.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mPlayerImage = finder.castView(finder.<View>findRequiredView(source, R.id.biv_roster_player, "field 'mPlayerImage'"), R.id.biv_roster_player, "field 'mPlayerImage'");
    target.mFirstName = finder.castView(finder.<View>findRequiredView(source, R.id.et_player_first_name, "field 'mFirstName'"), R.id.et_player_first_name, "field 'mFirstName'");
    target.mLastName = finder.castView(finder.<View>findRequiredView(source, R.id.et_player_last_name, "field 'mLastName'"), R.id.et_player_last_name, "field 'mLastName'");
    target.mEmail = finder.castView(finder.<View>findRequiredView(source, R.id.et_player_email, "field 'mEmail'"), R.id.et_player_email, "field 'mEmail'");
    target.mJersey = finder.castView(finder.<View>findRequiredView(source, R.id.et_player_jersey, "field 'mJersey'"), R.id.et_player_jersey, "field 'mJersey'");
    target.mPosition = finder.castView(finder.<View>findRequiredView(source, R.id.mss_position, "field 'mPosition'"), R.id.mss_position, "field 'mPosition'");
    target.mPlayerImageContainer = finder.castView(finder.<View>findRequiredView(source, R.id.rl_player_image, "field 'mPlayerImageContainer'"), R.id.rl_player_image, "field 'mPlayerImageContainer'");
    target.mPlayerImageRemove = finder.castView(finder.<View>findRequiredView(source, R.id.tv_player_image, "field 'mPlayerImageRemove'"), R.id.tv_player_image, "field 'mPlayerImageRemove'");
    target.mExtrasContainer = finder.castView(finder.<View>findRequiredView(source, R.id.ll_extra_variables, "field 'mExtrasContainer'"), R.id.ll_extra_variables, "field 'mExtrasContainer'");
    // The two spacer fields are plain View, so the found view is assigned as it is, with no
    // castView step (here and for mEmailSpacer).
    target.mCoachTitleSpacer = finder.findRequiredView(source, R.id.v_spacer_coach_title, "field 'mCoachTitleSpacer'");
    target.mCoachTitle = finder.castView(finder.<View>findRequiredView(source, R.id.et_coach_title, "field 'mCoachTitle'"), R.id.et_coach_title, "field 'mCoachTitle'");
    target.mRosterDetails = finder.castView(finder.<View>findRequiredView(source, R.id.tv_roster_player_details, "field 'mRosterDetails'"), R.id.tv_roster_player_details, "field 'mRosterDetails'");
    target.mEmailSpacer = finder.findRequiredView(source, R.id.v_email_spacer, "field 'mEmailSpacer'");
  }

  /**
   * Nulls every field that inject sets, in the same order. inject must run again before the
   * activity touches these fields.
   */
  @Override public void reset(T target) {
    target.mPlayerImage = null;
    target.mFirstName = null;
    target.mLastName = null;
    target.mEmail = null;
    target.mJersey = null;
    target.mPosition = null;
    target.mPlayerImageContainer = null;
    target.mPlayerImageRemove = null;
    target.mExtrasContainer = null;
    target.mCoachTitleSpacer = null;
    target.mCoachTitle = null;
    target.mRosterDetails = null;
    target.mEmailSpacer = null;
  }
}
