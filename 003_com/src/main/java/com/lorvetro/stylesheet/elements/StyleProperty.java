package com.lorvetro.stylesheet.elements;

import java.io.Serializable;

/**
 * One property of a declaration block, a name and its value; written back as CSS text in the form
 * "name: value".
 */
public class StyleProperty implements Property, Serializable
{
	private String name = null;
	private Value value = null;

	public StyleProperty(String name, Value value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return this.name;
	}

	public Value getValue()
	{
		return this.value;
	}

	/**
	 * Returns the CSS text of this property, e.g. "left: 10".
	 */
	public String toString()
	{
		// The value is written with its own toString; a null value gives "name: null".
		return this.name + ": " + this.value;
	}
}
