/*
 * Integer editor variant whose type field is set to Long.class.
 */
package com.lorvetro.shopflow.property.editor;

public class LongPropertyEditor extends IntegerPropertyEditor {

	public LongPropertyEditor() {
		super();
		type = Long.class;
	}
}
