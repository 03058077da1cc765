package com.lorvetro.compatibility.buildtime.tablehelper;

/** Interface to get notifications about new values in the MultipleStringcellEditor */
public interface IMultipleStringCellEditorChangeListener {
	/** When a new value is added */
	public void newValueAdded(String newValue);
	/** When the user cancelled the dialog */
	public void newValueCanceled();
}
