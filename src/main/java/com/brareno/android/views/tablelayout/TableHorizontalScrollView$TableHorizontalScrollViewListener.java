package com.brareno.android.views.tablelayout;

/**
 * Receives scroll deltas and touch-up events for the table identified by tableIndex.
 */
public interface TableHorizontalScrollView$TableHorizontalScrollViewListener {
	void onHorizontalScroll(int tableIndex, int x, int y);

	void onHorizontalTouchUp(int tableIndex);
}
