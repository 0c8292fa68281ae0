package com.brareno.android.views.tablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.views.ViewUtils;

import java.util.ArrayList;

/**
 * This layout shows a table layout, in which each cell width is fixed, but the
 * table as a whole is scrollable horizontally. Vertical scrolling is also
 * supported if the amount of cells warrant it. In addition, the
 * every row's first cell is fixed and will not move when the row is scrolled.
 * It "collapses" to a narrower column showing its collapsed text. This allows
 * you to quickly see each record.
 * <br>
 * <br>
 * 
 * For example:
 * 
 * <pre>
 * |Column A|Column B|Column C|...|Column Z|
 * |1234....|56789...|1234....|...|4366....|
 * 
 * can be scrolled so that only B and C are displayed:
 * 
 * |B|bbbbbb|cccccc|dddddd|
 * |5|567890|123456|345677|
 * and Column A is collapsed to:
 * |A1234.|....|
 * </pre>
 * 
 * The same thing could happen for rows. Given the following rows:
 * 
 * <pre>
 * |Row One   |11111111|2222....|33333333|...|ZZZZZZZZ|
 * |Row Two   |99999999|1000....|11111111|...|XXXXXXXX|
 * </pre>
 * 
 * Row One could scroll horizontally to:
 * 
 * <pre>
 * |O|1111111|2222....|33333333|...|ZZZZ|
 * </pre>
 * 
 * In addition, after scrolling, the fixed column would appear to have
 * "collapsed" to one column and look like this:
 * 
 * <pre>
 * |O|1111111|2222....|33333333|...|ZZZZ|
 * |N|99999999|1000....|11111111|...|XXXXXXXX|
 * </pre>
 */
public class ScrollingTablesLayout extends ListView {

    private ArrayList<TableModel> mTables;
    private FixedColumnAdapter mAdapter;
    private final Context mContext;

    public ScrollingTablesLayout(Context context) {
        this(context, null/* attrs */);
    }

    public ScrollingTablesLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0/* defStyle */);
    }

    public ScrollingTablesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mTables = new ArrayList<TableModel>();
        // A single adapter serves every table. Rows are told apart by RowData.tableIndex.
        mAdapter = new FixedColumnAdapter(mContext);
        setAdapter(mAdapter);
        int paddingPixel = ViewUtils.dpToPx(mContext, 1);
        setDividerHeight(paddingPixel);
    }

    /**
     * Add a table
     * 
     * @return The {@link TableModel} object to add data
     */
    public TableModel addTable() {
        TableModel model = new TableModel();
        mTables.add(model);
        return model;
    }

    /**
     * Add a row with data
     * 
     * @param model
     *            The {@link TableModel} to which you are adding the row
     * @param rowData
     *            the {@link RowData} object to add
     */
    public void addRow(TableModel model, RowData rowData) {
        if (model != null && rowData != null) {
            // The table index is the model's position in mTables. A model that is not in the list
            // gives -1.
            rowData.tableIndex = mTables.indexOf(model);
            mAdapter.addItem(rowData);
        } else {
            SNLog.w(this, "table model or row data was null, can't add row");
        }
    }

    /**
     * Add a row with a header row. The header row has a different xml formatted
     * layout than the normal row. Make sure your rowData sets the
     * fixedColumnDataFull and fixedColumnDataCollapsed property.
     * 
     * By default, the color of the items in the header row are the same as
     * everything else. You can specify a color by setting the titleColor.
     * 
     * @param model
     *            The {@link TableModel} to which you are adding the row
     * @param rowData
     *            The {@link RowData} object to add
     */
    public void addHeader(TableModel model, RowData rowData) {
        // Unlike addRow, this does not check for null, so a null rowData throws.
        rowData.isHeader = true;
        rowData.tableIndex = mTables.indexOf(model);
        mAdapter.addItem(rowData);
    }

    /**
     * Tell this view you are done modifying the data and it should update
     * itself. If you always add a row at a time, this will not be called unless
     * you call it. If you add list of items, this must be called in order for
     * it to take effect
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Set the color of header rows text. If no color is set, the default header
     * color is used
     * 
     * @param color
     *            in android.graphics.Color format
     */
    public void setTitleColor(int color) {
        mAdapter.setTitleColor(color);
    }
    
    /**
     * Clear all items from the adapter and reset scroll position.
     */
    public void clear() {
    	// Replaces the adapter rather than clearing it, which drops all cached row views, margins
    	// and collapse states. A reused table index then starts fresh.
    	setSelection(0);
    	mAdapter = new FixedColumnAdapter(mContext);
    	setAdapter(mAdapter);
    	mTables.clear();
    }
}
