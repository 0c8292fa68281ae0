/*
 * Binds the widgets of the create-account layout to the matching fields of a
 * CreateAccountActivity, and later clears them. inject finds each required view id in source
 * through finder, then casts it to the field's type, and the description string names the field in
 * the failure raised when a view is absent or of the wrong type. reset nulls the same fields, so
 * both methods must list the same members.
 */
package com.brareno.android.user;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.greenvillecountyathletics.sport.android.appstore.R;

/**
 * T is bounded by CreateAccountActivity so this class can assign the package-private view fields
 * directly, which only works while both classes share a package.
 */
public class CreateAccountActivity$$ViewInjector<T extends CreateAccountActivity> implements Injector<T> {
  /**
   * Injects views from the {@code finder} onto the specified {@code target} using the {@code source} if needed.
   *
   * @param finder
   * @param target
   * @param source
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each find-then-cast pair fills one field, and a
    // failing lookup stops injection before the later fields are set.
    View view;
    view = finder.findRequiredView(source, R.id.te_account_first_name, "field 'mFirstName'");
    target.mFirstName = finder.castView(view, R.id.te_account_first_name, "field 'mFirstName'");
    view = finder.findRequiredView(source, R.id.te_account_last_name, "field 'mLastName'");
    target.mLastName = finder.castView(view, R.id.te_account_last_name, "field 'mLastName'");
    view = finder.findRequiredView(source, R.id.te_account_email, "field 'mEmailAddress'");
    target.mEmailAddress = finder.castView(view, R.id.te_account_email, "field 'mEmailAddress'");
    view = finder.findRequiredView(source, R.id.te_account_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.te_account_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.te_account_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.te_account_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.sw_age_verify, "field 'mAgeVerify'");
    target.mAgeVerify = finder.castView(view, R.id.sw_age_verify, "field 'mAgeVerify'");
    view = finder.findRequiredView(source, R.id.sb_create_account, "field 'mCreateAccount'");
    target.mCreateAccount = finder.castView(view, R.id.sb_create_account, "field 'mCreateAccount'");
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "field 'mPrivacyPolicy'");
    target.mPrivacyPolicy = finder.castView(view, R.id.tv_privacy_policy, "field 'mPrivacyPolicy'");
    view = finder.findRequiredView(source, R.id.tv_terms_of_use, "field 'mTermsUse'");
    target.mTermsUse = finder.castView(view, R.id.tv_terms_of_use, "field 'mTermsUse'");
  }

  /**
   * Resets all {@code @InjectView} fields in the specified {@code target}.
   *
   * @param target
   */
  @Override public void reset(T target) {
    // Dropping these references lets the old view hierarchy be released; a field added to inject
    // but not here would keep its stale view.
    target.mFirstName = null;
    target.mLastName = null;
    target.mEmailAddress = null;
    target.mUsername = null;
    target.mPassword = null;
    target.mAgeVerify = null;
    target.mCreateAccount = null;
    target.mPrivacyPolicy = null;
    target.mTermsUse = null;
  }
}
