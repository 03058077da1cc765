/*
 * Backs a two-column Swing table of an activity's item descriptors, with each row showing an
 * item's display name beside its current value; only the value cell can be edited. setActivity
 * loads the descriptors through the base class init and sorts them by name. Value reads and writes
 * go through the base class getItem and setItem. After a successful write it tells the optional
 * pane owner the old and new values, then asks the attached pane to refresh that row.
 */
package com.lorvetro.activity.editor;

import com.lorvetro.activity.IActivityConfiguration;
import com.lorvetro.activity.ItemDescriptor;

import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyEditor;
import java.util.Arrays;

import javax.swing.SwingUtilities;

public class ItemPaneTableModel extends ItemTableModel
{
	public static final int COL_NAME		= 0;
	public static final int COL_VALUE		= 1;
	
	/**
	 * Shared by every instance; it supplies the descriptor order for every sort mode except
	 * SORT_DEF.
	 */
	private static ItemDescriptorComparator comparator = new ItemDescriptorComparator();
	
	private static final int	NUM_COLUMNS	= 2;
	
	public static final int		SORT_DEF	= 0;
	public static final int		SORT_NAME	= 1;
	public static final int		SORT_TYPE	= 2;

	private IActivityConfiguration activity;
	private ItemPane		itemPane;
	/**
	 * Optional; while it is null, setValueAt skips reading the old value and item name entirely.
	 */
	private IItemPaneOwner	itemPaneOwner			= null;

	public ItemPaneTableModel()
        {super();}

	public ItemPaneTableModel(IActivityConfiguration target, int descriptorsType)
	{
		this();
		setActivity(target, descriptorsType);
	}

	public int getColumnCount()
		{return NUM_COLUMNS;}

	protected ItemDescriptor getItemDescriptor(int rowIndex)
		{return descriptors[rowIndex];}

	protected ItemDescriptor getItemDescriptor(int rowIndex, int columnIndex)
		{return descriptors[rowIndex];}

    /**Get an instance of the item pane's owner. 
     * @return an instance of an IItemPaneOwner interface. 
     * @see IItemPaneOwner
     */
    public IItemPaneOwner getItemPaneOwner()
        {return itemPaneOwner;}
        
	protected IActivityConfiguration getActivity(int rowIndex, int columnIndex)
		{return activity;}

	protected PropertyEditor getPropertyEditor(int rowIndex)
		{return getPropertyEditor(getItemDescriptor(rowIndex));}

	public int getRowCount()
		{return (descriptors != null) ? descriptors.length : 0;}

	/**
	 * The name column is answered from the descriptor; any other column goes to the base class,
	 * which returns the configuration item for configuration descriptors and null for the other
	 * descriptor types.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (columnIndex == COL_NAME)
			return getItemDescriptor(rowIndex, columnIndex).getDisplayName();

		return super.getValueAt(rowIndex, columnIndex);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return ((columnIndex == COL_VALUE) && super.isCellEditable(rowIndex, columnIndex));
	}

	protected void setItemPane(ItemPane pane)
		{itemPane = pane;}

    /**Set an instance of the item pane owner (required if the owner wishes to be notified of changes to items). 
     * @param itemPaneOwner an instance of an IItemPaneOwner interface. 
     * @see IItemPaneOwner
     */
    public void setItemPaneOwner(IItemPaneOwner itemPaneOwner)
        {this.itemPaneOwner = itemPaneOwner;} 

	/**
	 * A null target clears the activity but keeps the previous descriptors, so the row count stays
	 * as before while values read as null.
	 */
	public void setActivity(IActivityConfiguration target, int descriptorsType)
	{
		this.activity = target;
        if (target != null)
        {
            init(target, descriptorsType);            
            sortTable(SORT_NAME);
        }
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		if (columnIndex != COL_VALUE)
			return;			// ignore - read only 
		// A write to a row past the end of the descriptors, or with no descriptors loaded, is
		// dropped without notifying anyone.
		if((descriptors == null) || (rowIndex >= descriptors.length))
			return;

		String   itemName = null;
		Object   oldValue = null;
		
		if(itemPaneOwner != null)
		{
			// The old value and name are read before setItem runs, so the owner receives the
			// pre-edit value; a null name is reported as "unknown".
			oldValue = getValueAt(rowIndex, COL_VALUE);
			Object nObj = getValueAt(rowIndex, COL_NAME);
			itemName = (nObj != null) ? nObj.toString() : "unknown";
		}
		if(setItem(this.activity, 
				   getItemDescriptor(rowIndex, columnIndex), 
				   value))
		{
			if(itemPaneOwner != null)
				itemPaneOwner.itemSet(activity, itemName, oldValue, value);

            // Without an attached pane, no row refresh is requested here.
            if (itemPane != null)
			    itemPane.rowDataChanged(rowIndex);
		}
		else
			System.out.println("Row: " + rowIndex +
							   " Column: " + columnIndex + "\n");
							   
	}

	protected void showError (String err)
	{
        // The error dialog is parented to the nearest Frame containing the pane, or to no
        // component when no pane is attached or it sits outside any Frame.
        Component parent = ((itemPane != null) ? 
            SwingUtilities.getAncestorOfClass(Frame.class, itemPane) : null);

        showError(parent, err);
	}

	public void sortTable(int mode)
	{
		// SORT_DEF keeps the order the activity returned and fires no event.
		if(mode == SORT_DEF || descriptors==null)
			return;

		if(mode == SORT_NAME)
			java.util.Arrays.sort(descriptors, comparator);
		else
			Arrays.sort(descriptors, comparator);

		// Rows are reordered in place, so a full data-changed event is needed for views to reload
		// every row.
		fireTableDataChanged();
	}
}
