/*
 * Backs a list holding rows of one or more tables, where each row has a fixed first column beside
 * a horizontally scrolling run of cells. Rows of all tables share one list and are grouped by
 * tableIndex. Per-table sparse arrays hold that table's state: the left margin of the scrolling
 * part, a collapsed flag and a scroll offset. Each row's TableHorizontalScrollView reports drags
 * and releases here. collapseTo then moves the margin between the collapsed and full widths, and
 * the adapter copies the margin, offset and text fade onto every tracked view of that table.
 * getView reapplies the same state to recycled rows.
 */
package com.brareno.android.views.tablelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.android.utils.Device;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.views.R;

import java.util.ArrayList;

public class FixedColumnAdapter extends BaseAdapter implements
		TableHorizontalScrollView.TableHorizontalScrollViewListener {
	/**
	 * These are the two view types; because getViewTypeCount returns 2, ListView only hands a
	 * recycled header view to a header row, and a data view to a data row.
	 */
	private static final int HEADER = 0;
	private static final int DATA_ROW = 1;
	private static final int NUM_ITEM_TYPES = 2;
	/**
	 * The width that each cell string is right-aligned to with leading spaces in getView.
	 */
	public static final int MAX_CHARS = 6;
	private final Context mContext;
	ArrayList<RowData> mItems = new ArrayList<RowData>();
	private final String mTabSpace;
	/**
	 * Every scroll view and fixed-column TextView that getView inflates is appended to these
	 * lists, which only grow. Scroll and fade updates walk them and pick out views by table index.
	 */
	private ArrayList<TableHorizontalScrollView> mHorizontalScrollViews = new ArrayList<TableHorizontalScrollView>();
	private ArrayList<TextView> mFixedColumnFullTextViews = new ArrayList<TextView>();
	private ArrayList<TextView> mFixedColumnCollapsedTextViews = new ArrayList<TextView>();
	private final int mFixedColumnFullWidth;
	private final int mFixedColumnCollapsedWidth;
	/**
	 * The full width minus the collapsed width, held as a float so the alpha divisions below are
	 * done in floating point.
	 */
	private float mFixedColumnCollapsedDiff;
	/**
	 * The last x passed to onHorizontalScroll, for any table; onHorizontalTouchUp uses its sign to
	 * choose which way to snap.
	 */
	private int mScrollToX = 0;
	private int mTitleTextColor;
	/**
	 * All three arrays are keyed by tableIndex, and a missing key reads as 0 or false. The margin
	 * is the space left for the fixed column; collapseTo keeps it between the collapsed and full
	 * widths.
	 */
	private SparseIntArray mScrollingColumnLeftMargin;
	private SparseIntArray mScrollPos;
	private SparseBooleanArray mIsCollapsed;

	public FixedColumnAdapter(Context context) {
		mContext = context;
		mTabSpace = "\t";
		Resources resources = context.getResources();
		mFixedColumnFullWidth = (int) resources
				.getDimension(R.dimen.sn_tablelayout_fixed_column_full_width);
		mFixedColumnCollapsedWidth = (int) resources
				.getDimension(R.dimen.sn_tablelayout_fixed_column_collapsed_width);
		mFixedColumnCollapsedDiff = mFixedColumnFullWidth
				- mFixedColumnCollapsedWidth;
		mScrollingColumnLeftMargin = new SparseIntArray();
		mIsCollapsed = new SparseBooleanArray();
		mScrollPos = new SparseIntArray();
	}

	@Override
	public int getItemViewType(int position) {
		int itemType = HEADER;
		try {
			// For an out-of-range position getItem returns null, the field access throws
			// NullPointerException, and the catch leaves HEADER as the result.
			if (!((RowData) getItem(position)).isHeader) {
				itemType = DATA_ROW;
			}
		} catch (NullPointerException e) {
			SNLog.w(this,
					"unable to get item view type, position out of bounds");
		}
		return itemType;
	}

	@Override
	public int getViewTypeCount() {
		return NUM_ITEM_TYPES;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			item = mItems.get(position);
		} catch (IndexOutOfBoundsException e) {
			SNLog.w(this, "can't get item, index out of bounds");
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookup happen only when there is no recycled view, so each new row
		// view is added to the tracking lists exactly once.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			int resourceId;

			switch (getItemViewType(position)) {
			case HEADER:
				resourceId = R.layout.sn_scrolling_table_header_row;
				break;
			case DATA_ROW:
			default:
				resourceId = R.layout.sn_scrolling_table_row;
				break;
			}

			convertView = inflater.inflate(resourceId, parent, false);

			// init view holder
			ViewHolder holder = new ViewHolder(this);

			// save off references to views such that we don't need to waste processing time looking them up all the time
			holder.tvFullText = (TextView) convertView.findViewById(R.id.tvFixedColumnFull);
			mFixedColumnFullTextViews.add(holder.tvFullText);
			holder.tvCollapsedText = (TextView) convertView.findViewById(R.id.tvFixedColumnCollapsed);
			mFixedColumnCollapsedTextViews.add(holder.tvCollapsedText);

			if (getItemViewType(position) == HEADER) {
				// The title color is applied only when a header view is inflated, and 0 keeps the
				// layout's color. So setTitleColor reaches only header views inflated after it is
				// called.
				if (mTitleTextColor != 0) {
					holder.tvFullText.setTextColor(mTitleTextColor);
					holder.tvCollapsedText.setTextColor(mTitleTextColor);
				}
			}
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivFixedColumnIcon);
			holder.tvDataCell = (TextView) convertView.findViewById(R.id.tvDataCell);
			holder.horizontalScrollView = (TableHorizontalScrollView) convertView.findViewById(R.id.hsvScrollingColumn);
			holder.horizontalScrollView.setScrollListener(this);
			holder.horizontalScrollView.setHorizontalScrollBarEnabled(false);
			holder.horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			mHorizontalScrollViews.add(holder.horizontalScrollView);
			convertView.setTag(holder);
		}

		RowData item = (RowData) getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();

		holder.tvFullText.setText(item.fixedColumnDataFull);
		// The tableIndex tag is how setFixedColumnAlphas finds a table's text views. It is
		// rewritten on every bind because a recycled view can move to another table.
		holder.tvFullText.setTag(item.tableIndex);

		holder.tvCollapsedText.setText(item.fixedColumnDataCollapsed);
		holder.tvCollapsedText.setTag(item.tableIndex);

		// The view lookup may return null when a row layout has no icon view, so the icon is set
		// only when one exists.
		if(holder.ivIcon != null) {
			holder.ivIcon.setImageDrawable(item.icon);
		}

		StringBuilder builder = new StringBuilder();
		for (String rowDatum : item.rowData) {
			// Example: "42" gets 6 - 2 = 4 leading spaces, giving "    42" plus a tab; strings of
			// 6 or more characters get no padding.
			for (int i = 0; i < MAX_CHARS - rowDatum.length(); i++) {
				builder.append(" ");
			}
			builder.append(rowDatum).append(mTabSpace);
		}
		holder.tvDataCell.setText(builder.toString());

		holder.horizontalScrollView.setTableIndex(item.tableIndex);
		// The listener is detached around scrollTo because onScrollChanged would otherwise report
		// the restored offset back to onHorizontalScroll as a new drag.
		holder.horizontalScrollView.setScrollListener(null);
		holder.horizontalScrollView.scrollTo(mScrollPos.get(item.tableIndex), 0);
		holder.horizontalScrollView.setScrollListener(this);

		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.horizontalScrollView
				.getLayoutParams();
		int margin = mScrollingColumnLeftMargin.get(item.tableIndex);
		param.leftMargin = margin;
		if (!Device.isSdkBelow(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			param.setMarginStart(margin);
		}
		holder.horizontalScrollView.setLayoutParams(param);

		// With a full width of 120 and a collapsed width of 40, a margin of 120 gives alpha 1, so
		// only the full text shows. A margin of 80 gives 0.5 for each text, and a margin of 40
		// shows only the collapsed text.
		float alpha = (margin - mFixedColumnCollapsedWidth)
				/ mFixedColumnCollapsedDiff;
		holder.tvFullText.setAlpha(alpha);
		holder.tvCollapsedText.setAlpha(1 - alpha);

		return convertView;
	}

	public void addItem(RowData rowData) {
		if (rowData != null) {
			mItems.add(rowData);

			// get returns 0 for a table not seen yet, so only its first row starts the table
			// expanded at full width; later rows keep the table's current state.
			if (mScrollingColumnLeftMargin.get(rowData.tableIndex) == 0) {
				mScrollingColumnLeftMargin.append(rowData.tableIndex,
						mFixedColumnFullWidth);
				mIsCollapsed.append(rowData.tableIndex, false);
			}
		}
	}

	/**
	 * Only the rows are removed; per-table margins, flags, offsets and the tracked view lists stay
	 * as they are.
	 */
	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * dx is subtracted, so a positive dx narrows the fixed column and a negative one widens it.
	 * With widths 120 and 40 and a margin of 120, dx 30 gives 90 and the table stays expanded. dx
	 * 100 gives 20, which clamps to 40 and marks it collapsed. From a collapsed 40, dx -90 gives
	 * 130, which clamps to 120 and marks it expanded.
	 */
	private void collapseTo(int tableIndex, int dx) {
		int currentMargin = mScrollingColumnLeftMargin.get(tableIndex);
		int newMargin = currentMargin - dx;

		boolean isCollapsed = isCollapsed(tableIndex);

		if (isCollapsed && newMargin >= mFixedColumnFullWidth) {
			isCollapsed = false;
			newMargin = mFixedColumnFullWidth;
		} else if (newMargin <= mFixedColumnCollapsedWidth) {
			newMargin = mFixedColumnCollapsedWidth;
			isCollapsed = true;
		}

		// Caps the margin for a table that is not flagged collapsed, since the first branch only
		// clamps collapsed ones.
		if (newMargin > mFixedColumnFullWidth) {
			newMargin = mFixedColumnFullWidth;
		}

		mScrollingColumnLeftMargin.put(tableIndex, newMargin);
		mIsCollapsed.put(tableIndex, isCollapsed);

		// Only tracked views are faded here; a row bound later picks up the new margin in getView.
		setFixedColumnAlphas(tableIndex);
	}

	private void setFixedColumnAlphas(int tableIndex) {
		float alpha = (mScrollingColumnLeftMargin.get(tableIndex) - mFixedColumnCollapsedWidth)
				/ mFixedColumnCollapsedDiff;
		float inverseAlpha = 1 - alpha;

		for (TextView tv : mFixedColumnFullTextViews) {
			// Each tracked view has its Integer tag set in the same getView call that added it to
			// the list, so this cast has a tag to read.
			int textViewTableIndex = (Integer) tv.getTag();
			if (textViewTableIndex == tableIndex) {
				tv.setAlpha(alpha);
			}
		}

		for (TextView tv : mFixedColumnCollapsedTextViews) {
			int textViewTableIndex = (Integer) tv.getTag();
			if (textViewTableIndex == tableIndex) {
				tv.setAlpha(inverseAlpha);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onHorizontalScroll(int tableIndex, int x, int y) {
		mScrollToX = x;

		// The flag is read before collapseTo can change it, so the checks below see the state from
		// before this event.
		boolean isCollapsed = isCollapsed(tableIndex);
		collapseTo(tableIndex, x);

		// A copy of the first tracked scroll view's layout params is the template, and every
		// matching row gets its own copy of it.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) mHorizontalScrollViews
				.get(0).getLayoutParams());
		param.leftMargin = mScrollingColumnLeftMargin.get(tableIndex);
		if (!Device.isSdkBelow(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			param.setMarginStart(mScrollingColumnLeftMargin.get(tableIndex));
		}
		// If the table was expanded when this event began, its content stays at offset 0 and the
		// drag only narrows the fixed column; once it is collapsed, x really scrolls the cells.
		if (!isCollapsed) {
			x = 0;
		}

		for (TableHorizontalScrollView scrollView : mHorizontalScrollViews) {
			// The listener is detached on every view during the update, so the scrollTo and layout
			// changes do not re-enter onHorizontalScroll.
			scrollView.setScrollListener(null);
			if (scrollView.getTableIndex() == tableIndex) {
				scrollView.scrollTo(x, y);
				scrollView.setLayoutParams(new FrameLayout.LayoutParams(param));
			}
			scrollView.setScrollListener(this);
		}
		// Saved so getView can restore this offset on rows of this table that are bound later.
		mScrollPos.put(tableIndex, x);
	}

	@Override
	public void onHorizontalTouchUp(int tableIndex) {
		// On release, the table snaps fully expanded after a negative delta, or fully collapsed
		// after a positive one. A delta of 0 leaves it as it is.
		if (mScrollToX < 0) {
			// Marking the table collapsed first sends collapseTo into its expand branch: margin m
			// + 120 is at least 120, so it clamps to full width and clears the flag. For a
			// positive value, m - 120 is at most 0, which clamps to 40 and sets the flag.
			mIsCollapsed.put(tableIndex, true);
			collapseTo(tableIndex, -mFixedColumnFullWidth);
		} else if (mScrollToX > 0) {
			mIsCollapsed.put(tableIndex, false);
			collapseTo(tableIndex, mFixedColumnFullWidth);
		}

		// get(0) needs at least one tracked scroll view; that holds here because only scroll views
		// registered in getView call back into this adapter.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) mHorizontalScrollViews
				.get(0).getLayoutParams());
		param.leftMargin = mScrollingColumnLeftMargin.get(tableIndex);

		for (TableHorizontalScrollView scrollView : mHorizontalScrollViews) {
			scrollView.setScrollListener(null);
			if (scrollView.getTableIndex() == tableIndex) {
				scrollView.setLayoutParams(new FrameLayout.LayoutParams(param));
			}
			scrollView.setScrollListener(this);
		}
	}

	/**
	 * SparseBooleanArray.get returns false for an absent key, so an unknown table reads as
	 * expanded.
	 */
	private boolean isCollapsed(int tableIndex) {
		boolean isCollapsed = false;

		try {
			isCollapsed = mIsCollapsed.get(tableIndex);
		} catch (IndexOutOfBoundsException e) {
			// ignore
		}
		return isCollapsed;
	}

	/**
	 * Set the color of the title text. If no color is set, will use the default
	 * text color
	 * 
	 * @param color
	 *            in android.graphics.Color format
	 */
	public void setTitleColor(int color) {
		mTitleTextColor = color;
	}

	/**
	 * Holds a row view's child views, looked up once at inflation and stored as that view's tag.
	 */
	static class ViewHolder {
		TableHorizontalScrollView horizontalScrollView;
		TextView tvFullText;
		TextView tvCollapsedText;
		ImageView ivIcon;
		TextView tvDataCell;

		final FixedColumnAdapter adapter;

		ViewHolder(FixedColumnAdapter adapter) {
			this.adapter = adapter;
		}
	}

}
