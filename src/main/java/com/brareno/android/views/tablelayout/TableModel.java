/*
 * Collects rows and one header for a table; null rows or headers are logged and dropped, and a
 * later header replaces the previous one.
 */
package com.brareno.android.views.tablelayout;

import com.brareno.android.utils.logging.SNLog;

import java.util.ArrayList;

public class TableModel {
	private ArrayList<RowData> mRow;
	private RowData mHeader;

	public TableModel() {
		mRow = new ArrayList<RowData>();
	}

	public void addRow(RowData row) {
		if (row == null) {
			SNLog.w(this, "row data is null, can't add row");
		} else {
			mRow.add(row);
		}
	}

	public void addHeader(RowData header) {
		if (header == null) {
			SNLog.w(this, "row data is null, can't add header row");
		} else {
			mHeader = header;
		}
	}
}
