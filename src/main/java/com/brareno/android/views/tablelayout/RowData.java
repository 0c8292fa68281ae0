/*
 * Plain holder for one row: header flag, full and collapsed fixed-column text, scrolling cell
 * strings, table index and optional icon.
 */
package com.brareno.android.views.tablelayout;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class RowData {
	public boolean isHeader;
	public String fixedColumnDataFull;
	public String fixedColumnDataCollapsed;
	public ArrayList<String> rowData = new ArrayList<String>();
	public int tableIndex;
	public Drawable icon;
	
	public void addColumn(String text) {
		rowData.add(text);
	}
	
	public void setRowData(ArrayList<String> theData) {
		// Stores a copy, so later changes to the caller's list don't show.
		rowData = new ArrayList<String>(theData);
	}
}
