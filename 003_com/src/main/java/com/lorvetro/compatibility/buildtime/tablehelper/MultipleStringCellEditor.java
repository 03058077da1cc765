package com.lorvetro.compatibility.buildtime.tablehelper;

import java.awt.Component;
import java.awt.Frame;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * CellEditor for Components that can have different values but are still the same (for example
 * product Types like Extrusion/Coating/Converting, ...).
 * New types can be defined ad-hoc.
 */
public class MultipleStringCellEditor extends AbstractCellEditor implements TableCellEditor, IMultipleStringCellEditorChangeListener
{
	/** Allow new values to be added or not */
	private final boolean allowNewValues;
	
	/** Value of the select box: create new type...*/
	protected final Object ADD_VALUE_STRING;
	
	/** the combobox to fill in list */
	private JComboBox cbxSelectValue = new JComboBox();
	
	/** Column Name Helper */
	protected final String COLUMN_NAME;
	/** Action listener of the combobox, opens the new value dialog */
	protected final MultipleStringActionListener listener;
	
	/**
	 * Construct this MultipleStringCellEditor without preset lists of values 
	 * to be selectable (not editable - user has to select values based on some selection...)
	 * 
	 * @param parent the parent component (for center)
	 */
	public MultipleStringCellEditor(Component parent) {
		this(parent, "Value");
	}
	
	/**
	 * Construct this MultipleStringCellEditor without preset lists of values 
	 * to be selectable (not editable - user has to select values based on some selection...)
	 * 
	 * @param parent the parent component (for center)
	 * @param columnName the column name of values
	 */
	public MultipleStringCellEditor(Component parent, String columnName) {
		this(parent, columnName, new String[0], true);
	}

	/**
	 * Construct this MultipleStringCellEditor with a preset list of values 
	 * to be selectable (not editable - user has to select values based on some selection...)
	 * 
	 * @param parent the parent component (for center)
	 * @param columnName the column name of values
	 * @param defaultStrings a set of values to initialize the cell with
	 */
	public MultipleStringCellEditor(Component parent, String columnName, String[] defaultStrings) {
		this(parent, columnName, defaultStrings, true);
	}
	
	/**
	 * Construct this MultipleStringCellEditor
	 * @param parent the parent component (for center)
	 * @param columName the column name of values
	 * @param defaultStrings a set of values to initialize the cell with
	 * @param allowNewValues allow new values to be added
	 */
	public MultipleStringCellEditor(Component parent, String columName, String[] defaultStrings, boolean allowNewValues) {
		Frame ancestor = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent);
		// Built from the column name, e.g. "<new Value>", so a real value equal to it would open
		// the dialog.
		ADD_VALUE_STRING = "<new " + columName + ">";
		COLUMN_NAME =columName;
		this.allowNewValues = allowNewValues;
		// A null defaultStrings throws here; pass an empty array for no presets.
		for(int i = 0 ; i < defaultStrings.length ; i++)
			cbxSelectValue.addItem(defaultStrings[i]);
		if(allowNewValues)
			cbxSelectValue.addItem(ADD_VALUE_STRING);
		// Created before the listener is added so the dialog exists when the first selection
		// fires.
		listener = new MultipleStringActionListener(this, ancestor);
		cbxSelectValue.addActionListener(listener);
	}
	
	/**
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		// A value not in the list cannot be selected in the non-editable box, so the selection
		// stays as before.
		cbxSelectValue.setSelectedItem(value);
		return cbxSelectValue;
	}
	
	/**
	 * Get the selected value
	 * 
	 * @return Object currently selected
	 */
	public Object getCellEditorValue()
	{
		return cbxSelectValue.getSelectedItem();
	}

	
	/*
	 * ###################### IMultipleStringCellEditorChangeListener ############################
	 */

	/**
	 * @see IMultipleStringCellEditorChangeListener#newValueAdded(java.lang.String)
	 */
	public void newValueAdded(String newValue) {
		boolean exists = false;
		for (int i = 0; i < cbxSelectValue.getItemCount(); i++) {
			// Items are compared by equals, so an existing name is selected instead of being added
			// twice.
			if (cbxSelectValue.getItemAt(i).equals(newValue)) {
				exists = true;
				cbxSelectValue.setSelectedIndex(i);
				break;
			}
		}
		if (!exists)
		{
			// Removing and re-adding keeps the "<new ...>" entry last; it is re-added even when
			// new values are not allowed.
			cbxSelectValue.removeItem(ADD_VALUE_STRING);
			cbxSelectValue.addItem(newValue);
			// Selecting fires the action listener again, which ignores it since the value is not
			// the new entry.
			cbxSelectValue.setSelectedItem(newValue);
			cbxSelectValue.addItem(ADD_VALUE_STRING);
		}
	}

	/**
	 * @see IMultipleStringCellEditorChangeListener#newValueCanceled()
	 */
	public void newValueCanceled() {
		if (cbxSelectValue == null)
			return;
		// Falls back to the first item; when that is the "<new ...>" entry itself (no preset
		// values), nothing is selected instead.
		cbxSelectValue.setSelectedIndex(ADD_VALUE_STRING.equals(cbxSelectValue.getItemAt(0)) ? -1 : 0);
	}	
	
	
	/*
	 * ###################### Listener ############################
	 */
	/** The list of listeners */
	private List listeners = new LinkedList();

	/**
	 * @param listener registers a listener to all new value changes */
	public void addNewValueListener(IMultipleStringCellEditorChangeListener listener)
	{
		if(listeners == null)
			listeners = new LinkedList();
		
		listeners.add(listener);
	}

	/**
	 * @param listener remove a listener to all new value changes */
	public void removeNewValueListener(IMultipleStringCellEditorChangeListener listener)
	{
		if(listeners == null)
			listeners = new LinkedList();
		
		listeners.remove(listener);
	}
}
