/*
 * Describes MFC objects to JavaBeans tools. The bean descriptor names MFCCustomizer as the editor
 * and marks the bean as preferred and not a container, while the property descriptors list ten
 * editable properties with their short descriptions and hints, all built by helpers inherited from
 * DependentBeanInfo.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class MFCBeanInfo extends DependentBeanInfo {
	/**
	 * Gets the class that is the UI data.
	 */
	protected Class getType() {
		// Both descriptor builders below use this class to find the MFC getters and setters.
		return MFC.class;
	}
	/**
	 * Gets a description of this special bean.
	 */
	public BeanDescriptor getBeanDescriptor() {
		return createBeanDescriptor(getType(), new Object[] {
			"customizerClass",		MFCCustomizer.class, 
			"preferred",			Boolean.TRUE,
			"isContainer",			Boolean.FALSE,
			"shortDescription",	"MFC."
		});
	}
	/**
	 * Gets the property descriptors for the bean.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
	   // Read in threes in the usual JavaBeans enumerationValues layout, with a display name, a
	   // value and a code string, giving BOMITEM for 110 and PART for 21, the only two values
	   // MFC.setReferenceType accepts.
	   Object referenceTypeValues[] = new Object[] {
			"BOMITEM", new Short((short) 110),
			"BOMITEM", "PART", new Short((short) 21),
			"PART"
		};
		// The isEditable entries name MFC's canSetCarrierClass and canSetSuccessor checks, so
		// those two properties can be shown as editable only when the current MFC type allows
		// them.
		PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
			createPropertyDescriptor("carrierClass", new Object[] {
				"debugExtra",					Boolean.TRUE,
				"isEditable",					"canSetCarrierClass",
				"shortDescription",			"The carrierClass property."
			}),
			
			createPropertyDescriptor("category", new Object[] {
         	"propertyEditorClass",  ListPropertyEditor.class,
            "enumerationList",		"Category",
				"shortDescription",	"The category for this object. Maximum 50 characters."
			}),
			
			createPropertyDescriptor("description", new Object[] {
				"shortDescription",	"The description for this object. Maximum 255 characters."
			}),
			
			createPropertyDescriptor("inStep", new Object[] {
				"debugExtra",				Boolean.TRUE,
				"shortDescription",	"The in step property."
			}),
			createPropertyDescriptor("name", new Object[] {
				"shortDescription",	"The name of the object. Maximum 64 characters."
			}),
			
			createPropertyDescriptor("outStep", new Object[] {
				"debugExtra",				Boolean.TRUE,
				"shortDescription",	"The out step property."
			}),
			
			createPropertyDescriptor("part", new Object[] {
				"debugExtra",				Boolean.TRUE,
				"shortDescription",	"The Part property."
			}),
			createPropertyDescriptor("processBomItem", new Object[] {
				"debugExtra",				Boolean.TRUE,
				"shortDescription",	"The Process Bom Item property."
			}),
			createPropertyDescriptor("referenceType", new Object[] {
				"debugExtra",				Boolean.TRUE,
				"enumerationValues", referenceTypeValues,
				"shortDescription", "The reference type property."
			}),
			createPropertyDescriptor("successor", new Object[] {
				"debugExtra",				Boolean.TRUE,
				"isEditable",				"canSetSuccessor",
				"shortDescription",	"The successor property."
			}),
		};
		return descriptors;
	}
}
