package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A single named item of a DCS instance. It carries either a string value
 * or binary blob data, together with a type code.
 */
@XmlRootElement
@XmlType(
		name = "DDCSInstanceItem", 
		namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDCSInstanceItem extends DDataObject{
	/**
	 * The type code starts at 4 rather than 0, so an item that never has setType called still
	 * carries type 4 when serialized.
	 */
	private short type = 4;
	private String name;
	private String value;
	private byte[] blobData;
	
	public byte[] getBlobData() {
		return blobData;
	}
	public String getName() {
		return name;
	}
	public short getType() {
		return type;
	}
	public String getValue() {
		return value;
	}
	/**
	 * The array is stored as given, not copied, so later changes by the caller to that array show
	 * up in this item.
	 */
	public void setBlobData(byte[] blobIn) {
		blobData = blobIn;
	}
	public void setName(String nameIn) {
		name = nameIn;
	}
	public void setType(short typeIn) {
		type = typeIn;
	}
	public void setValue(String valueIn) {
		value = valueIn;
	}
}
