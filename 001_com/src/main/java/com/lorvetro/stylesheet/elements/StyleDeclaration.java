/*
 * Holds one rule's declaration block as an ordered list of properties. Properties are kept in the
 * order they were appended. Lookups by index and getLastProperty() cast entries to StyleProperty.
 * toString() joins all entries into the block text.
 */
package com.lorvetro.stylesheet.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The <code>Declaration</code> class for <code>Style</code> object
 */
public class StyleDeclaration implements Declaration, Serializable {
	private ArrayList declarations = null;

	public StyleDeclaration() {
		declarations = new ArrayList();
	}

	public void append(Property p) {
		declarations.add(p);
	}

	public Property getProperty(int index) {
		return (StyleProperty) declarations.get(index);
	}

	public StyleProperty getLastProperty() {
		return (StyleProperty) declarations.get(declarations.size() - 1);
	}

	public void delete(Property property) {
		declarations.remove(property);
	}

	public void clear() {
		declarations.removeAll(declarations);
	}

	public Iterator list() {
		return declarations.iterator();
	}

	public int getLength() {
		return declarations.size();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		StyleProperty property = null;
		// Each property is prefixed with a tab, and entries are separated by ";\r\n" with none
		// after the last, so two properties A and B give "\tA;\r\n\tB" and an empty list gives "".
		for (int i = 0; i < declarations.size(); i++) {
			property = (StyleProperty) declarations.get(i);
			buffer.append(new StringBuilder("\t").append(property.toString())
					.toString());

			if (i < declarations.size() - 1) {
				buffer.append(";\r\n");
			}
		}

		return buffer.toString();
	}
}
