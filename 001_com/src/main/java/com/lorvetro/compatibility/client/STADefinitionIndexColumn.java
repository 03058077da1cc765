/*
 * Holds one column entry of an index: a DSTADefinitionIndexColumn data object tied to its owning
 * STADefinitionIndex. The owner supplies the server, the audit and historical flags, and the
 * lookup that turns the stored column's name back into a live STADefinitionItem. setColumn records
 * a definition's data object and fires a property change, which the owner's column list forwards
 * to the index's listeners.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndexColumn;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class STADefinitionIndexColumn extends AbstractClient implements Serializable {
	private com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndexColumn dstaDefinitionIndexColumn;
	private STADefinitionIndex owner;
protected STADefinitionIndexColumn(STADefinitionIndex owner) 
{
	this(new DSTADefinitionIndexColumn(),owner);
}
/**
 * @param dstaDefinitionIndexColumn com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndexColumn
 */
protected STADefinitionIndexColumn(DSTADefinitionIndexColumn dstaDefinitionIndexColumn, STADefinitionIndex owner) 
{
	// The owner must be non-null, because its server is read here.
	super(dstaDefinitionIndexColumn, owner.getServer());
	this.dstaDefinitionIndexColumn = dstaDefinitionIndexColumn;
	this.owner = owner;
}
/**
 * @param inputStream java.io.ObjectInputStream
 */
private void readObject(ObjectInputStream inputStream) throws ClassNotFoundException, IOException
{
	inputStream.defaultReadObject();
}
/**
 * @param outputStream java.io.ObjectOutputStream
 */
private void writeObject(ObjectOutputStream outputStream) throws IOException
{
	getInnerData();
	outputStream.defaultWriteObject();
}
protected void setInnerData(DSTADefinitionIndexColumn dstaDefinitionIndexColumn) 
{
	super.setInnerData(dstaDefinitionIndexColumn);
	this.dstaDefinitionIndexColumn = dstaDefinitionIndexColumn;
}
protected Object getInnerData() {
	return dstaDefinitionIndexColumn;
}
/**
 * @return boolean
 * @param value1 java.lang.Object
 * @param value2 java.lang.Object
 */
private boolean equals(Object value1, Object value2) {
	// Handle null comparisons.
	if (value1 == null) {
		// Two nulls count as equal, so callers need no null checks of their own.
		return (value2 == null);		
	}

	return value1.equals(value2);
}
/**
 * Returns the column definition this index column refers to, or null if none is set.
 */
public STADefinitionItem getColumn()
{
	if(dstaDefinitionIndexColumn.getColumn()==null)
		return null;
	// Resolves by name through the owner's parent, so this returns the parent's current item for
	// that name rather than a wrapper built from the stored data.
	return owner.getSTADefinitionItem(dstaDefinitionIndexColumn.getColumn().getName());
}
/**
 * @return boolean
 */
public boolean isColumnSet()
{
	if(dstaDefinitionIndexColumn.getColumn()!=null)
		return(true);
	else
		return false;
}
public void setColumn(STADefinitionItem definition)
{
	DSTADefinitionItem oldValue = dstaDefinitionIndexColumn.getColumn();
	dstaDefinitionIndexColumn.setColumn((DSTADefinitionItem)definition.getInnerData());
	// The event carries the data objects, not STADefinitionItem wrappers.
	firePropertyChange("staDefinitionItem", oldValue, dstaDefinitionIndexColumn.getColumn());
}
public String getClassType() {
	return "STADefinitionIndexColumn";
}
public boolean isAudit() 
{
	return owner.isAudit();
}
public boolean isHistorical() 
{
	return owner.isHistorical();
}
public String getName() 
{
	// Throws NullPointerException when no column is set, so call isColumnSet first.
	return dstaDefinitionIndexColumn.getColumn().getName();
}
}
