package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IUnitOfMeasureTypes;
import com.lorvetro.shopflow.property.editor.UoMConversionPropertyEditor2;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * UnitOfMeasureBeanInfo is the completing class for the UnitOfMeasure object. it has been setup
 * to allow the showing of UnitOfMeasure and some of its methods.
 *
 */
public class UnitOfMeasureBeanInfo extends CategoricalBeanInfo
{
	protected Class getType()
	{
		return UnitOfMeasure.class;
	}

	/**
	 * getBeanDescriptor typically gets a description passed to it.
	 * @return java.beans.BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(
			getType(),
			new Object[]
			{
				"preferred",
				Boolean.TRUE,
				"isContainer",
				Boolean.FALSE,
				"shortDescription",
				"Unit Of Measure."
			});
	}

	/**
	 * getPropertyDescriptors is so that our utility can appraise the objects and allow the viewing and modifying of their properties.
	 * @return java.beans.PropertyDescriptor[]
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each editable property names isEditable as its "isEditable" attribute, so the editor
		// greys it out once the unit is persisted or system defined.
		String ic = "isEditable";

		// "name" is hidden because it always mirrors "symbol".
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
				"name",
				new Object[] {
					"hidden",
					Boolean.TRUE,
					"shortDescription",
					"The name of the object."}),
			createPropertyDescriptor(
				"category",
				new Object[] {
					ic,
					ic,
					"shortDescription",
					"The category of the object."}),
			createPropertyDescriptor(
				"description",
				new Object[] {
					ic,
					ic,
					"shortDescription",
					"The description of the object."}),
			createPropertyDescriptor(
				"symbol",
				new Object[] {
					ic,
					ic,
					"shortDescription",
					"The symbol of the Unit of Measure. Maximum 9 characters."}), 
			createPropertyDescriptor(
				"fullName",
				new Object[] {
					ic,
					ic,
					"shortDescription",
					"The full Name of the Unit of Measure. Maximum 64 characters."}),
			createPropertyDescriptor(
				"uoMConversion",
				new Object[] {
					ic,
					ic,
					"propertyEditorClass",
					UoMConversionPropertyEditor2.class,
					"shortDescription",
					"The conversion factor property."}),
			createPropertyDescriptor(
				"type",
				new Object[] {
					ic,
					ic, 
					"enumerationValues",
					getEnumValues(IUnitOfMeasureTypes.class),
					"shortDescription",
					"Select the Type of Unit of Measure."}),
			createPropertyDescriptor(
				"system",
				new Object[] {
					ic,
					ic, 
					"shortDescription",
					"The system Name of the Unit of Measure."}),
		};
	}
}
