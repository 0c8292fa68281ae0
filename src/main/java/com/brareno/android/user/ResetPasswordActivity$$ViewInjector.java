package com.brareno.android.user;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.greenvillecountyathletics.sport.android.appstore.R;

/**
 * Injector for ResetPasswordActivity. It binds the email field, the submit button and the icon by
 * their ids.
 */
public class ResetPasswordActivity$$ViewInjector<T extends ResetPasswordActivity> implements Injector<T> {
  /**
   * Injects views from the {@code finder} onto the specified {@code target} using the {@code source} if needed.
   *
   * @param finder
   * @param target
   * @param source
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the layout, because findRequiredView fails otherwise and the cast must
    // match the field type.
    view = finder.findRequiredView(source, R.id.et_reset_password_email, "field 'mEmailAddress'");
    target.mEmailAddress = finder.castView(view, R.id.et_reset_password_email, "field 'mEmailAddress'");
    view = finder.findRequiredView(source, R.id.btn_reset_password_do, "field 'mResetPassword'");
    target.mResetPassword = finder.castView(view, R.id.btn_reset_password_do, "field 'mResetPassword'");
    view = finder.findRequiredView(source, R.id.tv_email_icon, "field 'mEmailIcon'");
    target.mEmailIcon = finder.castView(view, R.id.tv_email_icon, "field 'mEmailIcon'");
  }

  /**
   * Resets all {@code @InjectView} fields in the specified {@code target}.
   *
   * @param target
   */
  @Override public void reset(T target) {
    // All three bindings are released together. Any use of these fields after reset will find
    // null.
    target.mEmailAddress = null;
    target.mResetPassword = null;
    target.mEmailIcon = null;
  }
}
