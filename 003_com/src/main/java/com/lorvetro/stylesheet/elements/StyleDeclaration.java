package com.lorvetro.stylesheet.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps properties in insertion order; getProperty and toString cast each one to StyleProperty, so
 * other Property types fail there with ClassCastException.
 */
public class StyleDeclaration implements Declaration, Serializable
{
	private ArrayList declarations = null;
	
	public StyleDeclaration()
	{
		this.declarations = new ArrayList();
	}

	/**
	 * Adds a property to the collection.
	 *
	 * @param property
	 */
	public void append(Property property)
	{
		this.declarations.add(property);
	}
	
	/**
	 * Returns a property by its position in the collection.
	 *
	 * @param pos
	 */
	public Property getProperty(int pos)
	{
		return (StyleProperty) this.declarations.get(pos);
	}

	/**
	 * Throws IndexOutOfBoundsException when the collection is empty.
	 */
	public StyleProperty getLastProperty()
	{
		return (StyleProperty) this.declarations.get(
			this.declarations.size() -1);
	}

	/**
	 * Deletes a property from the collection.
	 *
	 * @param property
	 */
	public void delete(Property property)
	{
		// Removes only the first element equal to the argument.
		this.declarations.remove(property);
	}

	/**
	 * Removes every element from the collection.
	 */
	public void clear()
	{
		this.declarations.removeAll(this.declarations);
	}

	/**
	 * Returns an Iterator over the properties in this collection.
	 */
	public Iterator list()
	{
		return this.declarations.iterator();
	}

	/**
	 * Returns the number of properties in this collection.
	 */
	public int getLength()
	{
		return this.declarations.size();
	} 

	/**
	 * Returns a String representation of this Declaration object.
	 */
	public String toString()
	{
		StyleProperty p;
		StringBuffer s = new StringBuffer();

		// Each property is tab-indented and followed by ";\r\n", except the last, which gets no
		// semicolon.
		for (int i = 0; i < this.declarations.size(); i++)
		{
			p = (StyleProperty) this.declarations.get(i);
			s.append("\t" + p.toString());
			if (i < this.declarations.size() - 1)
				s.append(";\r\n");
		}
		return s.toString();
	}
}
