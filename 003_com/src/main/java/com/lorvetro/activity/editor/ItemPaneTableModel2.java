/*
 * Backs a three-column, read-only Swing table listing an activity's item descriptors by display
 * name, property type and short description. setActivity loads the descriptors through the base
 * class init and sorts them by name. Because isCellEditable is always false, the inherited
 * setValueAt returns before writing anything.
 */
package com.lorvetro.activity.editor;

import com.lorvetro.activity.IActivityConfiguration;
import com.lorvetro.activity.ItemDescriptor;

import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyEditor;
import java.util.Arrays;

import javax.swing.SwingUtilities;

public class ItemPaneTableModel2 extends ItemTableModel
{
	public static final int COL_NAME		= 0;
	public static final int COL_TYPE		= 1;
	public static final int COL_DESCRIPTION	= 2;
	
	private static ItemDescriptorComparator comparator = new ItemDescriptorComparator();
	
	private static final int	NUM_COLUMNS	= 3;
	
	public static final int		SORT_DEF	= 0;
	public static final int		SORT_NAME	= 1;
	public static final int		SORT_TYPE	= 2;

	private IActivityConfiguration activity;
	private ItemPane2		itemPane;
	private IItemPaneOwner	itemPaneOwner			= null;

	public ItemPaneTableModel2()
        {super();}

	public ItemPaneTableModel2(IActivityConfiguration target, int descriptorsType)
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

	public IItemPaneOwner getItemPaneOwner()
		{return itemPaneOwner;}

	protected IActivityConfiguration getActivity(int rowIndex, int columnIndex)
		{return activity;}

	protected PropertyEditor getPropertyEditor(int rowIndex)
		{return getPropertyEditor(getItemDescriptor(rowIndex));}

	public int getRowCount()
		{return (descriptors != null) ? descriptors.length : 0;}

	/**
	 * All three columns come straight from the descriptor and the activity is not consulted, so
	 * the type column shows the declared property type rather than any current value.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch(columnIndex)
		{
			case COL_NAME:
				return getItemDescriptor(rowIndex, columnIndex).getDisplayName();
			case COL_TYPE:
				return getItemDescriptor(rowIndex, columnIndex).getPropertyType();
			case COL_DESCRIPTION:
				return getItemDescriptor(rowIndex, columnIndex).getShortDescription();
			default:
				// Only a column index outside 0 to 2 reaches the base class, which reads the item
				// value for configuration descriptors.
				return super.getValueAt(rowIndex, columnIndex);
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
		{return false;}

	protected void setItemPane(ItemPane2 pane)
		{itemPane = pane;}

	public void setItemPaneOwner(IItemPaneOwner itemPaneOwner)
		{this.itemPaneOwner = itemPaneOwner;} 

	/**
	 * Descriptors are replaced only when the target is non-null; a null target keeps the old rows.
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

	protected void showError (String err)
	{
		// The error dialog is parented to the Frame enclosing the pane, or to none when there is
		// no pane or no enclosing Frame.
		Component parent = ((itemPane != null) ? 
			SwingUtilities.getAncestorOfClass(Frame.class, itemPane) : null);

		showError(parent, err);
	}

	public void sortTable(int mode)
	{
		// SORT_DEF leaves the loaded order untouched and fires no event; other modes sort in place
		// and then fire a full table refresh.
		if(mode == SORT_DEF || descriptors==null)
			return;

		if(mode == SORT_NAME)
			java.util.Arrays.sort(descriptors, comparator);
		else
			Arrays.sort(descriptors, comparator);

		fireTableDataChanged();
	}
}
