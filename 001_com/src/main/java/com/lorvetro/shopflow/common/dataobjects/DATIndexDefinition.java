/*
 * Describes a table index for JAXB binding: a short constraint-type code, a description, a
 * last-modified time and an array of per-column entries, each giving a column and its sort
 * direction.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
	name      = "DATIndexDefinition",
	namespace = "dataobjects.common.shopflow.lorvetro.com"
)
public class DATIndexDefinition extends DKeyed
{
	public DATIndexDefinition() { super(); }
	/**
	 * Starts at 0 until setConstraintType is called.
	 */
	private short constraintType    = 0;
	private String description;
	private DTimestamp lastModifiedTime;
	/**
	 * Null until set; the setter keeps the caller's array itself, so later changes to its elements
	 * show through this object.
	 */
	private DATIndexColumnInfo[] columnInfo;

	public  DATIndexColumnInfo[] getColumnInfo()
	{
		return columnInfo;
	}
	public  short getConstraintType()
	{
		return constraintType;
	}
	public String getDescription()
	{
		return description;
	}
	public DTimestamp getLastModifiedTime()
	{
		return lastModifiedTime;
	}
	public void setColumnInfo(DATIndexColumnInfo[] columnInfo)
	{
		this.columnInfo = columnInfo;
	}
	public void setConstraintType(short constraintType)
	{
		this.constraintType = constraintType;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setLastModifiedTime(DTimestamp lastModifiedTime)
	{
		this.lastModifiedTime = lastModifiedTime;
	}
}
