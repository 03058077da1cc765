/*
 * Supplies a three-column table model over a list of application log entries, one ApplicationLog
 * per row, showing log time, item name and message. The constructor adopts the caller's vectors by
 * reference, so the row count follows that vector. The total count and log index are only stored
 * here for callers to read back.
 */
package com.lorvetro.eventmanager.ui;

import com.lorvetro.applicationlog.domain.ApplicationLog;
import com.lorvetro.compatibility.client.ApplicationLogItem;

import java.util.Vector;

import nextapp.echo2.app.table.DefaultTableModel;

public class ApplicationLogTable extends DefaultTableModel {
	
	 private static final long serialVersionUID = 1L;
	
	/**
	 * Header order must match the LOGTIME, APPLOGITEM_NAME and LOGMESSAGE constants, since
	 * getValueAt switches on the same index.
	 */
	String[] columns = 
	{Messages.getString("ViewApplicationLogScreen.Table.Col1"),Messages.getString("ViewApplicationLogScreen.Table.Col2"),Messages.getString("ViewApplicationLogScreen.Table.Col3")};

	Vector<ApplicationLog> appLogs = new Vector<ApplicationLog>();
	Vector<ApplicationLogItem> selectedALI = new Vector<ApplicationLogItem>();
	
	static final int LOGTIME = 0;
	static final int APPLOGITEM_NAME = 1;
	static final int LOGMESSAGE = 2;
	static final int[] TABLECOLUMNS = {LOGTIME,APPLOGITEM_NAME,LOGMESSAGE};
	
	static final int PAGE_SIZE = 10;
	int currentPage = 0;
	int totalLogCount = 0;
	int logIndex = 0;
	
	public ApplicationLogTable(){
	}
	
	public ApplicationLogTable(Vector<ApplicationLog> applicationLogs, Vector<ApplicationLogItem> appLogItems) {
		super();
		appLogs.clear();
		// Replaces the default empty vector, so later changes to the caller's vector show up in
		// the table.
		appLogs = applicationLogs;
		selectedALI = appLogItems;
	}

	public int getColumnCount() {
		return columns.length;
	}
	
	public String getColumnName( int column ) {
		return columns[column];
	}

	public int getRowCount() {
		return appLogs.size();
	}

	/**
	 * Takes the column before the row; an out-of-range row throws from get before the try, while a
	 * failing getter prints its message and yields null.
	 */
	public Object getValueAt( int column, int row ) {
		ApplicationLog al = appLogs.get(row);
		try{
			switch (column) {
				case LOGTIME:
					return al.getLogTime();
					
				case APPLOGITEM_NAME:
					return al.getApplicationLogItemName();
					
				case LOGMESSAGE:
					String msg = null;
					msg = al.getLogMessage();
					return msg;
		
				default:
					return new String("Unknown");
			}
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
		return null;
	}
	
	public void setTotalLogCount(int num){
		totalLogCount = num;
	}
	public int getTotalLogCount(){
		return totalLogCount;
	}
	public void setLogIndex(int index){
		logIndex = index;
	}
	
	public int getLogIndex(){
		return logIndex;
	}
	
	public Vector<ApplicationLogItem> getSelectedALI(){
		return selectedALI;
	}
}
