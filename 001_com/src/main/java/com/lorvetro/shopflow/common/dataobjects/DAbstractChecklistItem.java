/*
 * Abstract base for checklist item data objects bound to XML by JAXB, holding a data item name, an
 * integer order, a description and a last-modified time through plain getters and setters with no
 * checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
	name      = "DAbstractChecklistItem",
	namespace = "dataobjects.common.shopflow.lorvetro.com"
)
public abstract class DAbstractChecklistItem extends DKeyed
{
	private String  dataItemName;
	/**
	 * Defaults to 0; nothing here checks that items carry distinct order values.
	 */
	private int     itemOrder;
	private String  description;
	private DTimestamp lastModifiedTime;

	public String getDataItemName()
	{
		return dataItemName;
	}
	public String getDescription()
	{
		return description;
	}
	public int getItemOrder()
	{
		return itemOrder;
	}
	public DTimestamp getLastModifiedTime()
	{
		return lastModifiedTime;
	}
	public void setDataItemName(String dataItemName)
	{
		this.dataItemName = dataItemName;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setItemOrder(int itemOrder)
	{
		this.itemOrder = itemOrder;
	}
	public void setLastModifiedTime(DTimestamp lastModifiedTime)
	{
		this.lastModifiedTime = lastModifiedTime;
	}
}
