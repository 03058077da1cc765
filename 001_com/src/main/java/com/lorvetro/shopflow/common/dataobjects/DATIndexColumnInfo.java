/*
 * Pairs one column definition with a short sort-direction code; DATIndexDefinition holds an array
 * of these as its per-column entries, bound to XML by JAXB.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
	name      = "DATIndexColumnInfo",
	namespace = "dataobjects.common.shopflow.lorvetro.com"
)
public class DATIndexColumnInfo extends DDataObject
{
	public DATIndexColumnInfo() { super(); }

	private DATColumnDefinition column;
	/**
	 * Starts at 0 until setSortDirection is called.
	 */
	private short sortDirection = 0;

	public  DATColumnDefinition getColumn()
	{
		return column;
	}
	public short getSortDirection()
	{
		return sortDirection;
	}
	public void setColumn(DATColumnDefinition column)
	{
		this.column = column;
	}
	public void setSortDirection(short sortDirection)
	{
		this.sortDirection = sortDirection;
	}
}
