/*
 * Binds the five views of MessageListFragment's layout to its fields and clears them again. inject
 * finds each required view by id in the source, casts it to the field's declared type and stores
 * it on the target. reset sets the same fields back to null.
 */
package com.brareno.android.messaging.lists;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.greenvillecountyathletics.sport.android.appstore.R;
import com.brareno.android.views.iconstring.GlyphishIconTextView;

/**
 * The bound T lets any subclass of MessageListFragment use this injector for the fields it
 * inherits.
 */
public class MessageListFragment$$ViewInjector<T extends MessageListFragment> implements Injector<T> {
  /**
   * Each call passes a description naming the target field, so a view that cannot be found or cast
   * is reported by field name.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_message_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_message_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_edit_done, "field 'mEditDone'");
    target.mEditDone = finder.castView(view, R.id.btn_edit_done, "field 'mEditDone'");
    view = finder.findRequiredView(source, R.id.btn_trash, "field 'mTrash'");
    target.mTrash = finder.castView(view, R.id.btn_trash, "field 'mTrash'");
    view = finder.findRequiredView(source, R.id.btn_mark_read, "field 'mMarkRead'");
    target.mMarkRead = finder.castView(view, R.id.btn_mark_read, "field 'mMarkRead'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyList'");
    target.mEmptyList = finder.castView(view, R.id.tv_empty, "field 'mEmptyList'");
  }

  /**
   * This clears exactly the five fields that inject sets, so after reset the fragment keeps no
   * reference to those views.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mEditDone = null;
    target.mTrash = null;
    target.mMarkRead = null;
    target.mEmptyList = null;
  }
}
