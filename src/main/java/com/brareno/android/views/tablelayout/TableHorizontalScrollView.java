/*
 * A HorizontalScrollView that reports to a single listener, along with the table index it was
 * given. Every scroll change passes on its new x. At the left edge (x 0), a gesture detector also
 * catches drags that pull the content right past the edge, which the view cannot scroll. It sends
 * them to the listener as negative whole-pixel deltas. A release or cancel at x 0 that the
 * detector did not handle is reported as onHorizontalTouchUp.
 */
package com.brareno.android.views.tablelayout;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class TableHorizontalScrollView extends HorizontalScrollView {
	/**
	 * The left offset from the last onScrollChanged; 0 means the left edge, the only place where
	 * edge drags and releases are reported.
	 */
	int mScrollX;
	private GestureDetectorCompat mDetector;
	TableHorizontalScrollViewListener mListener;
	/**
	 * Set by the adapter on each bind and sent with every callback.
	 */
	int mTableIndex = 0;

	public TableHorizontalScrollView(Context context) {
		super(context);
		setup(context);
	}

	public TableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public TableHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}
	
	private void setup(Context context) {
		mDetector = new GestureDetectorCompat(context, new ScrollGestureListener(
				this));
	}
	
	public void setScrollListener(TableHorizontalScrollViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		mScrollX = l;

		if (mListener != null) {
			// This fires for every change, including the adapter's own scrollTo calls, unless the
			// listener has been detached.
			mListener.onHorizontalScroll(this.mTableIndex, l, t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the detector reports the event as handled, super.onTouchEvent is skipped, so the
		// view does not scroll for that move itself.
		if (!mDetector.onTouchEvent(ev)) {
			int action = ev.getAction();
			if (mListener != null) {
				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL) {
					if (mScrollX == 0) {
						mListener.onHorizontalTouchUp(this.mTableIndex);
					}
				}
			}
			return super.onTouchEvent(ev);
		}
		
		return true;
	}

	public int getTableIndex() {
		return mTableIndex;
	}

	public void setTableIndex(int tableIndex) {
		this.mTableIndex = tableIndex;
	}

	public interface TableHorizontalScrollViewListener {
		void onHorizontalScroll(int tableIndex, int x, int y);

		void onHorizontalTouchUp(int tableIndex);
	}

	static class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		final TableHorizontalScrollView scrollView;

		// fractional scroll distance carried over to the next scroll event
		float remainder = 0;

		ScrollGestureListener(TableHorizontalScrollView scrollView) {
			this.scrollView = scrollView;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			if (scrollView.mListener != null) {
				if (scrollView.mScrollX == 0) {
					// only negative distances at the left edge go to the listener;
					// everything else is left to the scroll view itself
					distanceX += remainder;

					// Rounding toward zero keeps the fraction in remainder. For example, -2.7
					// sends -2 and keeps -0.7; the next -1.5 becomes -2.2, which sends -2 and
					// keeps -0.2.
					int dx;
					if (distanceX < 0) {
						dx = (int) Math.ceil(distanceX);
					} else {
						dx = (int) Math.floor(distanceX);
					}
					remainder = distanceX - dx;
					if (distanceX < 0) {
						scrollView.mListener.onHorizontalScroll(scrollView.mTableIndex, dx, 0);
						return true;
					}
				}
			}
			return false;
		}
	}

}
