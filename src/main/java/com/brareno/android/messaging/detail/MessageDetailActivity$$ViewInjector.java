/*
 * Binds the message detail screen's sender, subject, body, date, footer and four action buttons
 * into the activity's fields, and clears them on reset.
 */
package com.brareno.android.messaging.detail;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.views.iconstring.GlyphishIconTextView;

// ButterKnife finds this injector by the activity's class name plus "$$ViewInjector".
public class MessageDetailActivity$$ViewInjector<T extends MessageDetailActivity> implements Injector<T> {
  /**
   * Each required lookup fails when its view is missing and names the field in the message, and
   * castView also checks that the view has the declared type. The activity calls this through
   * ButterKnife.inject after setContentView, so all ten ids must be in that layout.
   */
  @Override public void inject(Finder finder, T target, Object source) {
    target.mSender = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_sender, "field 'mSender'"), R.id.tv_sender, "field 'mSender'");
    target.mTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'");
    target.mMessage = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_message, "field 'mMessage'"), R.id.tv_message, "field 'mMessage'");
    // The footer and its border are bound as plain View, so no cast step is needed.
    target.mFooter = finder.findRequiredView(source, R.id.layout_footer, "field 'mFooter'");
    target.mFooterBorder = finder.findRequiredView(source, R.id.view_footer_border, "field 'mFooterBorder'");
    target.mDate = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'mDate'"), R.id.tv_date, "field 'mDate'");
    // The four buttons are the custom icon text view that the activity fills with an icon and a
    // label.
    target.mReply = (GlyphishIconTextView) finder.castView(finder.findRequiredView(source, R.id.btn_reply, "field 'mReply'"), R.id.btn_reply, "field 'mReply'");
    target.mReplyAll = (GlyphishIconTextView) finder.castView(finder.findRequiredView(source, R.id.btn_reply_all, "field 'mReplyAll'"), R.id.btn_reply_all, "field 'mReplyAll'");
    target.mForward = (GlyphishIconTextView) finder.castView(finder.findRequiredView(source, R.id.btn_forward, "field 'mForward'"), R.id.btn_forward, "field 'mForward'");
    target.mTrash = (GlyphishIconTextView) finder.castView(finder.findRequiredView(source, R.id.btn_trash, "field 'mTrash'"), R.id.btn_trash, "field 'mTrash'");
  }

  /**
   * Drops every view reference so the activity holds none after reset.
   */
  @Override public void reset(T target) {
    target.mSender = null;
    target.mTitle = null;
    target.mMessage = null;
    target.mFooter = null;
    target.mFooterBorder = null;
    target.mDate = null;
    target.mReply = null;
    target.mReplyAll = null;
    target.mForward = null;
    target.mTrash = null;
  }
}
