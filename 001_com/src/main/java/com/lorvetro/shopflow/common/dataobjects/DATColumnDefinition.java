/*
 * Describes one table column for JAXB binding: its data type code, an optional referenced type and
 * key, text length, default value, nullability, description and last-modified time. All are plain
 * properties whose setters store what they are given without validation.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
	name      = "DATColumnDefinition",
	namespace = "dataobjects.common.shopflow.lorvetro.com"
)
public class DATColumnDefinition extends DKeyed
{
	/**
	 * JAXB needs this public no-argument constructor to create instances when unmarshalling.
	 */
	public DATColumnDefinition() { super(); }

	/**
	 * A new column starts with data type code 4, text length 0, no default value and nullable
	 * true; the setters overwrite these as given.
	 */
	private short     dataType        = 4;
	private short     referencedType;
	/**
	 * Zero until set, since a long field defaults to 0; referencedType likewise starts at 0.
	 */
	private long      referencedKey;
	private int       textLength      = 0;
	private String    defaultValue    = null;
	private boolean   nullable        = true;
	private String    description;
	private DTimestamp lastModifiedTime;

	public  short getDataType()
	{
		return dataType;
	}
	public String getDefaultValue()
	{
		return defaultValue;
	}
	public String getDescription()
	{
		return description;
	}
	public boolean isNullable()
	{
		return nullable;
	}
	public long getReferencedKey()
	{
		return referencedKey;
	}
	public short getReferencedType()
	{
		return referencedType;
	}
	public int getTextLength()
	{
		return textLength;
	}
	public void setDataType(short dataType)
	{
		this.dataType = dataType;
	}
	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setNullable(boolean nullable)
	{
		this.nullable = nullable;
	}
	public void setReferencedKey(long referencedKey)
	{
		this.referencedKey = referencedKey;
	}
	public void setReferencedType(short referencedType)
	{
		this.referencedType = referencedType;
	}
	public void setTextLength(int textLength)
	{
		this.textLength = textLength;
	}
	public DTimestamp getLastModifiedTime()
	{
		return lastModifiedTime;
	}
	public void setLastModifiedTime(DTimestamp lastModifiedTime)
	{
		this.lastModifiedTime = lastModifiedTime;
	}
}
