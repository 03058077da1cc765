/*
 * Wraps a named array of longs as a serializable JAXB bean. Unlike the other data objects here, it
 * extends no base type.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DLongArray",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLongArray implements Serializable {
	
	private String name;
	private long[] longArray;
	
	public DLongArray() {
		super();
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	/**
	 * With nillable=false, a null array is left out of the XML entirely instead of being written
	 * as a nil element.
	 */
	@XmlElement(nillable=false)
	public long[] getLongArray() {
		return longArray;
	}
	public void setLongArray(long[] longArray) {
		this.longArray = longArray;
	}

}
