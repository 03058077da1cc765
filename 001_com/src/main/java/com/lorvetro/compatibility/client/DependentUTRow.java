package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A UT row that belongs to a parent UT row
 */
@SuppressWarnings("serial")
public class DependentUTRow
extends UTRowBase
implements Serializable
{
	/**
	 * The parent 
	 */
	private ParentUTRow parent;
	
	/**
	 * Constructs a dependent row of the given parent
	 */
	protected DependentUTRow(DATDefinition datDefinition, ParentUTRow parent)
	{
		super(datDefinition,parent.getServer());
		// Links the row to its parent by key; a parent not yet saved passes whatever key it has at
		// this point.
		datRow.setParentKey(parent.getKey());
		this.parent = parent;
	}
	
	protected DependentUTRow(UTDefinition  atDefinition, ParentUTRow parent)
	{
		super(atDefinition,parent.getServer());
		datRow.setParentKey(parent.getKey());
		this.parent = parent;
	}
	
	protected DependentUTRow(DATRow datRow, ParentUTRow parent)
	{
		super(datRow,parent.getServer());
		// Overwrites any parent key already in the given row with this parent's key.
		datRow.setParentKey(parent.getKey());
		this.parent = parent;
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	//------------------------------------------------------------------------------------------------
	// Serialization methods
	// Bring the inner data object up to date before it is written
	//------------------------------------------------------------------------------------------------
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Set this row's inner data object
	 */
	protected void setInnerData(DATRow datrow)
	{		
		super.setInnerData(datrow);
	}
	
	public ParentUTRow getParent()
	{
		return parent;
	}
	
	protected void setParent(ParentUTRow parent)
	{
		this.parent = parent;
	}

	protected void markChanged()
	{
		super.markChanged();
		// A change to this row also marks the parent as changed, so saving the parent picks it up.
		if(parent != null) parent.markChanged();
	}

}
