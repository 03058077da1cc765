package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Extends DFilter with one attribute, stored both as a short code and as a string identifier.
 */
@XmlRootElement
@XmlType(name = "DSubFilter", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSubFilter extends DFilter
{

	/**
	 * The short code and attributeIdentifier are set on their own; nothing here keeps them
	 * consistent, and either may be left at its default of 0 or null.
	 */
	private short attribute;
	private String attributeIdentifier;

	public short getAttribute()
	{
		return this.attribute;
	}

	public void setAttribute(short attribute)
	{
		this.attribute = attribute;
	}

	/**
	 * Gets the value of the property
	 * <code>attributeIdentifier</code>.
	 * 
	 * @return the attribute identifier
	 */
	public String getAttributeIdentifier()
	{
		return this.attributeIdentifier;
	}

	/**
	 * Sets the value of the property
	 * <code>attributeIdentifier</code>.
	 * 
	 * @param attributeIdentifier
	 *            the new attribute identifier
	 */
	public void setAttributeIdentifier(String attributeIdentifier)
	{
		this.attributeIdentifier = attributeIdentifier;
	}

}
