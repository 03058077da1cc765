/*
 * Holds one named table cell for XML binding through JAXB: a string value, an optional byte array,
 * and short codes for a data type and a referenced type. Each is read and written through a plain
 * getter and setter with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
	name      = "DATCell",
	namespace = "dataobjects.common.shopflow.lorvetro.com"
)
/**Data object representing a single cell of data in a table.
 *
 */
public class DATCell extends DDataObject
{
	/**
	 * JAXB needs this public no-argument constructor to create instances when unmarshalling.
	 */
	public       DATCell()  { super(); }


	private short dataType = 4;
	private String name;
	private String value;
	/**
	 * The setter stores the array reference itself, so the caller and this cell share one array.
	 */
	private byte[] blobData;
	private short referencedType;

	public byte[] getBlobData()
	{
		return blobData;
	}
	public String getName()
	{
		return name;
	}
	public short getDataType()
	{
		return dataType;
	}
	public short getReferencedType()
	{
		return referencedType;
	}
	public String getValue()
	{
		return value;
	}
	public void setBlobData(byte[] blobData)
	{
		this.blobData = blobData;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setDataType(short dataType)
	{
		this.dataType = dataType;
	}
	public void setReferencedType(short referencedType)
	{
		this.referencedType = referencedType;
	}
	public void setValue(String value)
	{
		this.value = value;
	}
}
