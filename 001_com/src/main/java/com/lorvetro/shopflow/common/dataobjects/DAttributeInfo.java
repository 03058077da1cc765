/*
 * Describes one attribute by its short code and short data type, along with a database table name
 * and column name, as a JAXB-bound object that extends DDataObject. Each accessor reads or writes
 * one field directly, and nothing validates the names or codes.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DAttributeInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAttributeInfo extends DDataObject {
	
	private short attribute;
	private short attributeDataType;
	private String dbColumnName;
	private String dbTableName;

	public short getAttribute() {
		return this.attribute;
	}

	public short getAttributeDataType() {
		return this.attributeDataType;
	}

	public String getDbColumnName() {
		return this.dbColumnName;
	}

	public String getDbTableName() {
		return this.dbTableName;
	}

	public void setAttribute(short attribute) {
		this.attribute = attribute;
	}

	public void setAttributeDataType(short attributeDataType) {
		this.attributeDataType = attributeDataType;
	}

	public void setDbColumnName(String dbColumnName) {
		this.dbColumnName = dbColumnName;
	}

	public void setDbTableName(String dbTableName) {
		this.dbTableName = dbTableName;
	}
}
