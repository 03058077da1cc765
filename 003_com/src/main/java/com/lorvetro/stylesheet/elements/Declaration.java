package com.lorvetro.stylesheet.elements;

import java.util.Iterator;

/**
 * An ordered collection of properties; positions follow the order of append.
 */
public interface Declaration
{
	/**
	 * Adds a property to the collection.
	 *
	 * @param property
	 */
	public void append(Property property);
	
	/**
	 * Deletes a property from the collection.
	 *
	 * @param property
	 */
	public void delete(Property property);
	
	/**
	 * Removes every element from the collection.
	 */
	public void clear();

	/**
	 * Returns the number of properties in this collection.
	 */
	public int getLength();
	
	/**
  	 * Returns a property by its position in the collection.
  	 *
	 * @param pos
	 */
	public Property getProperty(int pos);
	
	/**
	 * Returns an Iterator over the properties in this collection.
	 */
	public Iterator list();

}
