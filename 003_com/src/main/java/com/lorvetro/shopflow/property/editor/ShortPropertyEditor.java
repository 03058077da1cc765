/*
 * Reuses the integer editor with its type set to Short.
 */
package com.lorvetro.shopflow.property.editor;

public class ShortPropertyEditor extends IntegerPropertyEditor {

	public ShortPropertyEditor() {
		super();
		type = Short.class;
	}	
}
