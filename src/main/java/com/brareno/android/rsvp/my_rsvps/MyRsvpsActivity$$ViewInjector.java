/*
 * Fills the list and empty-text fields of a MyRsvpsActivity from its layout, and reset sets both
 * fields back to null.
 */
package com.brareno.android.rsvp.my_rsvps;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class MyRsvpsActivity$$ViewInjector<T extends MyRsvpsActivity> implements Injector<T> {
  /**
   * Each view is looked up by id in source and cast to its field's type; findRequiredView fails,
   * naming the field, if the id is absent.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_my_rsvp_list, "field 'mRecyclerView'"), R.id.rv_my_rsvp_list, "field 'mRecyclerView'");
    target.mEmptyListView = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyListView'"), R.id.tv_empty, "field 'mEmptyListView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mEmptyListView = null;
  }
}
