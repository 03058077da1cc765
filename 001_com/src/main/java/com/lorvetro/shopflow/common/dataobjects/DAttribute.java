/*
 * Serializable JAXB value that pairs a short attribute code with a string identifier; the fields
 * start as 0 and null, and the setters store values without checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DAttribute", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAttribute implements Serializable{

private short attribute;
private String attributeIdentifier;

	public short getAttribute(){
		return attribute;
	}

	public String getAttributeIdentifier(){
		return attributeIdentifier;
	}
	
	public void setAttribute(short attribute){
		this.attribute = attribute;
	}
	
	public void setAttributeIdentifier(String attributeIdentifier){
		this.attributeIdentifier = attributeIdentifier;
	}
}
