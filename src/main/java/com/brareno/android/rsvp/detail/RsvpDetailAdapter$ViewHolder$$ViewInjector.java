/*
 * Binds each of the nine view fields of an RsvpDetailAdapter.ViewHolder to its view in the row by
 * resource id, and clears them again. inject finds every view with ButterKnife's findRequiredView
 * and then casts it to the field's type. A layout missing any of these ids therefore fails during
 * binding, with the quoted field name in the message. reset sets all nine fields back to null, so
 * the holder no longer refers to any row views.
 */
package com.brareno.android.rsvp.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class RsvpDetailAdapter$ViewHolder$$ViewInjector<T extends RsvpDetailAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field is bound in two steps, a lookup and then a cast. The string argument names only the
   * field, for error messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.biv_user1, "field 'mUser1'");
    target.mUser1 = finder.castView(view, R.id.biv_user1, "field 'mUser1'");
    view = finder.findRequiredView(source, R.id.biv_user2, "field 'mUser2'");
    target.mUser2 = finder.castView(view, R.id.biv_user2, "field 'mUser2'");
    view = finder.findRequiredView(source, R.id.biv_user3, "field 'mUser3'");
    target.mUser3 = finder.castView(view, R.id.biv_user3, "field 'mUser3'");
    view = finder.findRequiredView(source, R.id.tv_rsvp_persona_name, "field 'mPersonaName'");
    target.mPersonaName = finder.castView(view, R.id.tv_rsvp_persona_name, "field 'mPersonaName'");
    view = finder.findRequiredView(source, R.id.iv_icon_rsvp_yes, "field 'mRsvpYes'");
    target.mRsvpYes = finder.castView(view, R.id.iv_icon_rsvp_yes, "field 'mRsvpYes'");
    view = finder.findRequiredView(source, R.id.iv_icon_rsvp_no, "field 'mRsvpNo'");
    target.mRsvpNo = finder.castView(view, R.id.iv_icon_rsvp_no, "field 'mRsvpNo'");
    view = finder.findRequiredView(source, R.id.iv_icon_rsvp_maybe, "field 'mRsvpMaybe'");
    target.mRsvpMaybe = finder.castView(view, R.id.iv_icon_rsvp_maybe, "field 'mRsvpMaybe'");
    view = finder.findRequiredView(source, R.id.et_rsvp_note, "field 'mNote'");
    target.mNote = finder.castView(view, R.id.et_rsvp_note, "field 'mNote'");
    view = finder.findRequiredView(source, R.id.tv_requested_by, "field 'mRequestedBy'");
    target.mRequestedBy = finder.castView(view, R.id.tv_requested_by, "field 'mRequestedBy'");
  }

  /**
   * Clears exactly the fields that inject sets. mNoteWatcher is not one of them.
   */
  @Override public void reset(T target) {
    target.mUser1 = null;
    target.mUser2 = null;
    target.mUser3 = null;
    target.mPersonaName = null;
    target.mRsvpYes = null;
    target.mRsvpNo = null;
    target.mRsvpMaybe = null;
    target.mNote = null;
    target.mRequestedBy = null;
  }
}
