/*
 * Describes Part to the JavaBeans introspection machinery. getBeanDescriptor ties Part to
 * PartCustomizer and marks it preferred and not a container, while getPropertyDescriptors returns
 * one descriptor per exposed property. Both methods build their results through helpers inherited
 * from CategoricalBeanInfo, handing each helper a flat array of attribute names and values.
 * Enumerated properties take their values from constant interfaces through getEnumValues, and one
 * of those interfaces is the nested PartMixingTypes. Two list-backed properties use
 * ListPropertyEditor with a named enumeration list instead.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IPartBomTrackedModes;
import com.lorvetro.shopflow.property.editor.ListPropertyEditor;
import com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Extends CategoricalBeanInfo so that Part's descriptors are built by the same helpers as those of
 * other categorical types; Part, PartCustomizer and IEnumPartConsumptionTypes are used unqualified
 * and so come from this same package.
 */
public class PartBeanInfo extends CategoricalBeanInfo {

	/**
	 * This is the single source of the described type. getBeanDescriptor reads it rather than
	 * naming Part.class again, so a subclass that overrides it changes the descriptor's bean class
	 * too.
	 */
	protected Class getType() {
		return Part.class;
	}


	public BeanDescriptor getBeanDescriptor() {
		// Attributes are written as key, value pairs in one flat array, so removing a single entry
		// would misalign every pair after it; the short description here is just the text Part.
		return createBeanDescriptor(getType(), new Object[]
				{"customizerClass", PartCustomizer.class,
					"preferred",     Boolean.TRUE,
					"isContainer",   Boolean.FALSE,
					"shortDescription", "Part."
				} );
	}

	/**
	 * This method is called by the introspection machinery 
	 * to help it to analyze a bean's properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// A new array is built on every call, and the properties keep the listed order. Keys
		// follow a few patterns: hidden marks bomName, bomRevision, isRevived, name, quantity and
		// workInstructions, and debugExtra marks billAccount, billOfMaterials, buildAccount and
		// shipAccount. enumerationValues gives bomTrackedMode, consumptionType and mixingType
		// their choices, while ListPropertyEditor with an enumerationList serves replacementType
		// and unitOfMeasure. logicallyEmptyQuantity gets MeasuredValuePropertyEditor, and all
		// other properties carry only a shortDescription.
		return new PropertyDescriptor[]{
			createPropertyDescriptor( "billAccount", 
			new Object[]{
				"debugExtra", Boolean.TRUE,
				"shortDescription",
				"The BillAccount property."}),
			createPropertyDescriptor( "billOfMaterials", 
			new Object[]{
			  	"debugExtra", Boolean.TRUE,
				"shortDescription",
				"The BillOfMaterials property."}),
			createPropertyDescriptor( "bomName", 
			new Object[]{
			  "hidden", Boolean.TRUE,
			  "shortDescription",
			  "The bomName property."}),
			createPropertyDescriptor("bomRevision", 
			new Object[]{
			  	"hidden", Boolean.TRUE,
				"shortDescription",
				"The bomRevision property."}),
			createPropertyDescriptor("bomTrackedMode", 
			new Object[]{
				"enumerationValues", getEnumValues(IPartBomTrackedModes.class),
				"shortDescription", "Select the tracked mode. "
				+ "Determines how the database processes information about "
				+ "the part and BOM. See online help for details."}),
			createPropertyDescriptor("buildAccount", 
			new Object[]{
			  	"debugExtra", Boolean.TRUE,
				"shortDescription",
				"The BuildAccount property."}),
			createPropertyDescriptor("consumptionDuration", 
			new Object[]{
				"shortDescription",
				"The anticipated number of minutes it "
				 + "takes to install the part. Use scripting to enforce."}),
			createPropertyDescriptor("consumptionType", 
			new Object[]{
				"enumerationValues", getEnumValues(IEnumPartConsumptionTypes.class),
				"shortDescription",
				"Select _QUANTITY to track quantity consumed of this part. "
				+ "Select _SERIALNUMBER to track quantity and serial number consumed."}),
			createPropertyDescriptor("effectivityStart", 
			new Object[]{
			 	"shortDescription", "The beginning date for using this revision."}),
			createPropertyDescriptor("effectivityEnd", 
			new Object[]{
			  	"shortDescription", "The ending date for using this revision."}),
			createPropertyDescriptor("isRevived", 
			new Object[]{
				"hidden", Boolean.TRUE,
				"shortDescription",
				"The isRevived property."}),
			createPropertyDescriptor("name", 
			new Object[]{
				"hidden", Boolean.TRUE,
				"shortDescription", "The name of the object."}),
			createPropertyDescriptor("partKey", 
			new Object[]{
				"shortDescription", "The PartKey property."}),
			createPropertyDescriptor("partNumber", 
			new Object[]{
				"shortDescription", "The name of the part. Maximum 64 characters."}),
			createPropertyDescriptor("partRevision", 
			new Object[]{
				"shortDescription",
				"The revision number or letter of the part. Maximum 64 characters."}),
			createPropertyDescriptor("quantity", 
			new Object[]{
				"hidden", Boolean.TRUE,
				"shortDescription", "The quantity property."}),
			createPropertyDescriptor("replacementType", 
			new Object[]{
				"propertyEditorClass",ListPropertyEditor.class,
				"enumerationList", "PartReplacementType",
				"shortDescription",
				"The replacement type for the part."}),
			createPropertyDescriptor("shelfLife", 
			new Object[]{
				"shortDescription",
				"The shelf life duration in seconds. Use scripting to enforce."}),
			createPropertyDescriptor("shipAccount", 
			new Object[]{
			  	"debugExtra", Boolean.TRUE,
				"shortDescription",
				"The ShipAccount property."}),
			createPropertyDescriptor("standardCost", 
			new Object[]{
				"shortDescription",
				"The fixed point value, not associated with any currency. "
				+ "Use scripting to enforce."}),
			createPropertyDescriptor("unitOfMeasure", 
			new Object[]{
			  "propertyEditorClass",ListPropertyEditor.class,
			  "enumerationList", "UnitOfMeasure",
			  "shortDescription",
			  "The lowest common denominator unit of measure for the part. "
			  + "Use scripting to enforce."}),
			createPropertyDescriptor("warrantyPeriod", 
			new Object[]{
				"shortDescription",
				"The warranty duration in seconds. Use scripting to enforce."}),
			createPropertyDescriptor("workInstructions", 
			new Object[]{
			  	"hidden", Boolean.TRUE,
				"shortDescription",
				"The WorkInstructions property."}),
			createPropertyDescriptor("current", 
			new Object[]{
				"shortDescription", "The current property."}),
			createPropertyDescriptor("effective", 
			new Object[]{
				"shortDescription", "The effective property."}),
			createPropertyDescriptor("exploded", 
			new Object[]{
				"shortDescription", "The exploded property."}),
			createPropertyDescriptor("tracked", 
			new Object[]{
				"shortDescription", "The tracked property."}),
			createPropertyDescriptor("unexploded", 
			new Object[]{
				"shortDescription", "The unexploded property."}),
			createPropertyDescriptor("extendedRevision", 
			new Object[]{
				"shortDescription", "Version Extension"}),
			createPropertyDescriptor("mixingType",
			 new Object[]{
				"enumerationValues",	 getEnumValues(PartMixingTypes.class),
			  	"shortDescription", "The mixing type property."}),
			createPropertyDescriptor("storageClassEnforced",
			 new Object[]{
				"shortDescription", "The storage class enforced property."}),
			createPropertyDescriptor("logicallyEmptyQuantity", 
			new Object[]{
				"propertyEditorClass",	MeasuredValuePropertyEditor.class,
				"shortDescription",
			 	"The logically empty quantity."}),
		};
	}
	/**
	 * Constant holder whose class object is passed to getEnumValues for the mixingType property,
	 * the same way IPartBomTrackedModes and IEnumPartConsumptionTypes serve bomTrackedMode and
	 * consumptionType.
	 */
	interface PartMixingTypes
	{
		/**
		 * The codes are not contiguous: LAYER is 0, JOIN is 2, and no constant uses 1.
		 */
		static final short LAYER =  0;
		static final short JOIN = 2;	
	}

}
