package com.lorvetro.stylesheet.elements;

/**
 * One name and value pair from a declaration block.
 */
public interface Property
{
	/**
	 * @return The name of the property. (ie, <i>left</i>)
	 */ 
	public String getName();

	/**
	 * @return The value of the property. (ie 10)
	 */ 
	public Value getValue();
}
