/*
 * Binds the six views of RsvpDetailActivity to its fields by resource id, and later clears them.
 * inject asks the ButterKnife finder for each id in the source and casts the result to the type of
 * the matching field. findRequiredView fails when a view is missing. reset sets the same six
 * fields back to null.
 */
package com.brareno.android.rsvp.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class RsvpDetailActivity$$ViewInjector<T extends RsvpDetailActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each text argument names the target field. The finder uses it in its error message when the
    // view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.rv_rsvp_detail_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_rsvp_detail_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_context_name, "field 'mContextName'");
    target.mContextName = finder.castView(view, R.id.tv_context_name, "field 'mContextName'");
    view = finder.findRequiredView(source, R.id.tv_event_date, "field 'mEventDateView'");
    target.mEventDateView = finder.castView(view, R.id.tv_event_date, "field 'mEventDateView'");
    view = finder.findRequiredView(source, R.id.tv_event_location, "field 'mEventLocation'");
    target.mEventLocation = finder.castView(view, R.id.tv_event_location, "field 'mEventLocation'");
    view = finder.findRequiredView(source, R.id.tv_invite_info, "field 'mInviteInfo'");
    target.mInviteInfo = finder.castView(view, R.id.tv_invite_info, "field 'mInviteInfo'");
    view = finder.findRequiredView(source, R.id.btn_action_bar, "field 'mActionButton'");
    target.mActionButton = finder.castView(view, R.id.btn_action_bar, "field 'mActionButton'");
  }

  @Override
  public void reset(T target) {
    // This must clear exactly the fields that inject sets, so a view added to one method must be
    // added to the other.
    target.mRecyclerView = null;
    target.mContextName = null;
    target.mEventDateView = null;
    target.mEventLocation = null;
    target.mInviteInfo = null;
    target.mActionButton = null;
  }
}
