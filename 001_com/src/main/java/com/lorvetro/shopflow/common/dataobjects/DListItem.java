/*
 * Holds one list entry as a JAXB-mapped bean: a string value plus an integer order. The value
 * stays null and the order zero until the setters are called.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DListItem",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DListItem extends DDataObject {

	public DListItem() {		super();	}
	public int getItemOrder() {	return itemOrder;	}
	public String getItemValue() {	return itemValue;	}
	public void setItemOrder(int itemOrder) {	this.itemOrder = itemOrder;	}
	public void setItemValue(String itemValue) {	this.itemValue = itemValue;	}
	private int itemOrder;
	private String itemValue;
}
