package com.brareno.android.views.tablelayout;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class TableHorizontalScrollView extends HorizontalScrollView {
	int mScrollX;
	private GestureDetectorCompat mDetector;
	TableHorizontalScrollView$TableHorizontalScrollViewListener mListener;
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
		mDetector = new GestureDetectorCompat(context, new TableHorizontalScrollView$ScrollGestureListener(
				this));
	}
	
	public void setScrollListener(TableHorizontalScrollView$TableHorizontalScrollViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		mScrollX = l;

		if (mListener != null) {
			mListener.onHorizontalScroll(this.mTableIndex, l, t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the gesture detector consumes the event, the normal scroll handling and the touch-up
		// check are both skipped.
		if (!mDetector.onTouchEvent(ev)) {
			int action = ev.getAction();
			if (mListener != null) {
				if (action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL) {
					// Touch-up is reported only when the release happens at scroll position 0,
					// where the fixed column is being dragged.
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

}
