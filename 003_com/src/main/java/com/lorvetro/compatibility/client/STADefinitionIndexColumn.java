/*
 * Wraps the data object for one column of an STADefinitionIndex and ties it to its owning index.
 * The data object stores a copy of the column's item data, and getColumn resolves it to the
 * parent's live STADefinitionItem by name. Audit and history flags come from the owning index.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndexColumn;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;

public class STADefinitionIndexColumn extends com.lorvetro.compatibility.client.AbstractClient implements java.io.Serializable 
{
	//private Member Variables
	private DSTADefinitionIndexColumn dstaDefinitionIndexColumn;
	private STADefinitionIndex owner;

	/**
	 * Constructor.
	 */
	protected STADefinitionIndexColumn(STADefinitionIndex index) 
	{
		this(new DSTADefinitionIndexColumn(), index);
	}
	/**
	 * Constructor.
	 */
	protected STADefinitionIndexColumn(DSTADefinitionIndexColumn innerData, STADefinitionIndex index) 
	{
		// Takes the server from the owning index, so index must not be null.
		super(innerData, index.getServer());
		dstaDefinitionIndexColumn = innerData;
		owner = index;
	}

	/**
	 * readObject
	 */
	private void readObject ( java.io.ObjectInputStream aInputStream )
			throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
	}
	/**
	 * writeObject
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream ) throws java.io.IOException
	{
		// getInnerData here just returns the field, so the field is written as it is.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	protected void setInnerData(DSTADefinitionIndexColumn data) 
	{
		super.setInnerData(data);
		dstaDefinitionIndexColumn = data;
	}
	protected Object getInnerData() 
	{
		return dstaDefinitionIndexColumn;
	}
	private boolean equals(Object o1, Object o2) 
	{
		if(o1 == null) 
		{
			return (o2 == null);
		}
		return o1.equals(o2);
	}
	public STADefinitionItem getColumn() {
		if(dstaDefinitionIndexColumn.getColumn() == null) 
		{
			return null;
		}
		// Looks the item up by the stored name through the index and its parent, so it returns the
		// parent's current item object. It returns null when no column is set.
		return owner.getSTADefinitionItem(dstaDefinitionIndexColumn.getColumn().getName());
	}
   public boolean isColumnSet() {
        return dstaDefinitionIndexColumn.getColumn() != null;
    }

	public void setColumn(STADefinitionItem definition)
	{
		DSTADefinitionItem old = dstaDefinitionIndexColumn.getColumn();
		// Stores the item's data object rather than the item itself, and the property change
		// carries those data objects.
		dstaDefinitionIndexColumn.setColumn((DSTADefinitionItem)definition.getInnerData());
		firePropertyChange("staDefinitionItem", old, dstaDefinitionIndexColumn.getColumn());
	}

	public String getClassType() 
	{
		return "STADefinitionIndexColumn";
	}
	public boolean isAudit() {
		return owner.isAudit();
	}
	public boolean isHistorical() {
		return owner.isHistorical();
	}
	public String getName() 
	{
		// Requires a column to be set, so check isColumnSet first.
		return dstaDefinitionIndexColumn.getColumn().getName();
	}
}
