package com.lorvetro.activity;

import java.beans.FeatureDescriptor;

/**
 * Describes one configuration, input or output item of an activity: its name and the type of its
 * value, with the usual feature attributes (display name, short description, and named values
 * such as "enumerationValues" that the item editors read). Unlike a PropertyDescriptor it needs
 * no getter or setter on the activity class, since items are kept by name.
 */
public class ItemDescriptor extends FeatureDescriptor {
	private Class propertyType;
	/**
	 * Null until set; the constructor never sets it.
	 */
	private Class propertyEditorClass;

	/**
	 * @param name the item name, under which its value is kept
	 * @param beanClass the class whose item this is (the activity or activity set container)
	 * @param propertyType the type of the item's value
	 */
	public ItemDescriptor(String name, Class beanClass, Class propertyType) {
		// beanClass is accepted but not kept, so only the name, value type and feature attributes
		// tell items apart.
		setName(name);
		this.propertyType = propertyType;
	}

	/**
	 * The type of the item's value; the validation and the item editors go by it.
	 */
	public Class getPropertyType() {
		return propertyType;
	}

	/**
	 * An editor class for the item, used in place of the one registered for its type; null if none.
	 */
	public Class getPropertyEditorClass() {
		return propertyEditorClass;
	}

	/**
	 * Stored as given without checking it; null clears the override.
	 */
	public void setPropertyEditorClass(Class propertyEditorClass) {
		this.propertyEditorClass = propertyEditorClass;
	}
}
