/*
 * Provides swipe-to-refresh and end-of-list support for fragments hosted by a BaseActivity.
 * onAttach keeps the host, whose primary colour and theme setupSwipeRefresh reads, so setup must
 * come after attach. The scroll listener, once added to a RecyclerView with a LinearLayoutManager,
 * enables refresh only at the top of the list and calls the bottom-of-list listener near the end.
 */
package com.brareno.android.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.greenvillecountyathletics.sport.android.appstore.R;

public class BaseFragment extends Fragment {

	protected SwipeRefreshLayout mSwipeRefreshLayout;
	public static final int BOTTOM_OF_LIST_TRIGGER_COUNT = 5;

	protected OnBottomOfListListener mBottomOfListListener;
	public BaseActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		mActivity = (BaseActivity) activity;
	}

	protected RecyclerView.OnScrollListener mSwipeRefreshScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if(layoutManager instanceof LinearLayoutManager) {
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
				enableDisableSwipeRefresh(linearLayoutManager);
				if(mBottomOfListListener != null) {
					int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
					// Assumes the RecyclerView has an adapter set.
					int totalItemCount = recyclerView.getAdapter().getItemCount();
					// With 20 items and item 16 the last fully visible, 20 - 16 = 4 is below 5 and
					// the listener fires; it fires again on each scroll event while that holds.
					// With no item fully visible the position is -1, and 20 + 1 = 21 does not
					// fire.
					if(totalItemCount - lastVisibleItem < BOTTOM_OF_LIST_TRIGGER_COUNT) {
						mBottomOfListListener.onAtBottomOfList();
					}
				}
			}
		}
	};

	protected void setupSwipeRefresh(View root) {
		mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.layout_swipe_refresh);
		if(mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					requestDataRefresh();
				}
			});
			mSwipeRefreshLayout.setColorSchemeColors(mActivity.getPrimaryColor());

			TypedValue typedValue = new TypedValue();
			mActivity.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
			// Offsets the spinner's resting place by the host theme's action bar height.
			mSwipeRefreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));
		}
	}

	protected void setRefreshingStateChanged(boolean refresh) {
		// Check to see if the state changed, to avoid duplicate calls.
		if(mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing() != refresh) {
			mSwipeRefreshLayout.setRefreshing(refresh);
		}
	}

	protected void enableDisableSwipeRefresh(boolean enable) {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setEnabled(enable);
		}
	}

	/**
	 * Will only enable for first child
	 * */
	protected void enableDisableSwipeRefresh(LinearLayoutManager layoutManager) {
		if(layoutManager != null)
			enableDisableSwipeRefresh(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
	}

	protected void requestDataRefresh() {
		// To be implemented by sub-class
	}

	public interface OnBottomOfListListener {
		void onAtBottomOfList();
	}
}
