/*
 * Edits an integer either through the digit-only text field inherited from NumberPropertyEditor
 * or, when the property descriptor carries enumerationValues, through an internal
 * EnumPropertyEditor. init chooses the mode. setValue, getValue and getCustomEditor then route to
 * the active editor, so for an enumerated property init must run before those calls.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.activity.ItemDescriptor;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;

/**
 * An integer editor.
 */
public class IntegerPropertyEditor extends NumberPropertyEditor {
	
	private EnumPropertyEditor enumEditor = new EnumPropertyEditor();
	/**
	 * False until init finds enumerationValues, so a newly built editor acts as the plain text
	 * editor.
	 */
	private boolean isEnumeration = false;

	/**
	 * Constructs a new IntegerPropertyEditor.
	 */
	public IntegerPropertyEditor() {
		textfield.setDocument(new DigitDocument());
	}
		
	/**
	 * Set the property value (a Integer).
	 */
	public void setValue(Object value) {
		if (isEnumeration) {
			enumEditor.setValue(value);	
		} else {
			super.setValue(value);
		}
	}
				
	/**
	 * Get the property value (a Integer).
	 */
	public Object getValue() {
		if (isEnumeration) {
			return enumEditor.getValue();
		}
		return super.getValue();
	}
	
	public void setFont(Font font) {
		enumEditor.setFont(font);	
		super.setFont(font);
	}
	
	//--------------------------------------------
	//
	//	LISTENERS
	//
	//--------------------------------------------
	
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// Listeners are registered on both editors, so they receive changes whichever mode init
		// later picks.
		enumEditor.addPropertyChangeListener(l);
		super.addPropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l) {
		enumEditor.removePropertyChangeListener(l);
		super.removePropertyChangeListener(l);
	}
	
	//--------------------------------------------
	//
	//	DETERMINE editor type
	//
	//--------------------------------------------
	
	/**
	 * The editor can be initialized if it represents an property
	 * using an enumeration.
	 */
	public void init(PropertyDescriptor descriptor) {
		// Re-evaluated on every call, so a later descriptor without the attribute switches the
		// editor back to the text field.
		isEnumeration = 
			descriptor.getValue("enumerationValues") != null;

		if (isEnumeration){
			enumEditor.init(descriptor);
		}
	}
	
	public void init(ItemDescriptor descriptor) {
		isEnumeration = 
			descriptor.getValue("enumerationValues") != null;

		if (isEnumeration){
			enumEditor.init(descriptor);
		}
	}
	
	public Component getCustomEditor() {
		if (isEnumeration) {
			return enumEditor.getCustomEditor();
		}
		return super.getCustomEditor();
	}
}
