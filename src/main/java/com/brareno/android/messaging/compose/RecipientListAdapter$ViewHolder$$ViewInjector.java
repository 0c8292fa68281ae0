/*
 * Binds the recipient row's icon and name views into a ViewHolder, and clears them again on reset.
 */
package com.brareno.android.messaging.compose;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.views.bezelimageview.BezelImageView;

// ButterKnife finds this injector by the holder's class name plus "$$ViewInjector".
public class RecipientListAdapter$ViewHolder$$ViewInjector<T extends RecipientListAdapter.ViewHolder> implements Injector<T> {
  /**
   * Each lookup fails if the view is absent and names the field in the message. castView also
   * checks the view's type.
   */
  @Override public void inject(Finder finder, T target, Object source) {
    target.mIcon = (BezelImageView) finder.castView(finder.findRequiredView(source, R.id.biv_msg_recipient, "field 'mIcon'"), R.id.biv_msg_recipient, "field 'mIcon'");
    target.mRecipient = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_recipient_name, "field 'mRecipient'"), R.id.tv_recipient_name, "field 'mRecipient'");
  }

  /**
   * Nulls the bound fields so the holder keeps no views.
   */
  @Override public void reset(T target) {
    target.mIcon = null;
    target.mRecipient = null;
  }
}
