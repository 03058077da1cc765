/*
 * Describes ATDefinition beans to a bean browser: the bean class, a bean descriptor and eight
 * property descriptors. Each descriptor is built by a helper inherited from CategoricalBeanInfo
 * from an Object array of alternating attribute names and values. getType supplies the class that
 * getBeanDescriptor passes on.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IATDefinitionDataManagementTypes;
import com.lorvetro.shopflow.common.constants.IDatabaseGrowthTypes;
import com.lorvetro.shopflow.common.constants.ITransactionLogTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo class to customize the GUI displayed by beanBrowser.
 *
 */
public class ATDefinitionBeanInfo extends CategoricalBeanInfo
{
	/**
	 * Supplies the bean class that getBeanDescriptor hands to createBeanDescriptor.
	 */
	protected Class getType()
	{
		return ATDefinition.class;
	}
	
	public BeanDescriptor getBeanDescriptor() 
	{
		// The array is read as name/value pairs, so every attribute name must be followed directly
		// by its value.
		return createBeanDescriptor
		(
			getType(),
			new Object[]
			{
				"customizerClass", AbstractCustomizer.class,
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription", "ATDefinition."
			}
		);
	}
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each "isEditable" value is a method name given as a string; atVersion, growthType and
		// name share "canSetName". loggingLevel has no "isEditable" entry. The enumeration choices
		// come from getEnumValues on a constants interface.
		PropertyDescriptor[] props =
		{
			createPropertyDescriptor
			(
				"atVersion",
				new Object[]
				{
					"isEditable", "canSetName",
					"shortDescription", "The AT Definition version."
				}
			),
			createPropertyDescriptor
			(
				"growthType",
				new Object[]
				{
					"isEditable", "canSetName",
					"enumerationValues", getEnumValues(IDatabaseGrowthTypes.class),
					"shortDescription", "Select _SLOW if the table is a slow-growing table. Select _FAST if it is a fast-growing table."
				}
			),
			createPropertyDescriptor
			(
				"loggingLevel",
				new Object[]
				{
				    "enumerationValues", getEnumValues(ITransactionLogTypes.class),
					"shortDescription", "Select the logging level. See the online help for details."
				}
			),
			createPropertyDescriptor
			(
				"name",
				new Object[]
				{
					"isEditable", "canSetName",
					"shortDescription", "The name of the AT Definition. Maximum 26 characters."
				}
			),
			createPropertyDescriptor
			(
				"dataManagementType",
				new Object[]
				{
					"isEditable", "canSetDataManagementType",
					"enumerationValues", getEnumValues( IATDefinitionDataManagementTypes.class ),
					"shortDescription", "Select _PURGE if the ATRow data can be purged. Select _STATIC if the ATRow data can not be purged. Select _EXPORTABLE if the ATRow data is exportable and can not be purged."
				}
			),
			createPropertyDescriptor
			(
				"autoNameCreation",
				new Object[]
				{
					"isEditable", "canSetAutoNameCreation",
					"shortDescription", "If this attribute is set to true, the system will generate a unique GUID for the ATRow name if user does not specify one. If set to false, the ATRow name will be 'NOTSET'."
				}
			),
			createPropertyDescriptor
			(
				"supportStateProxy",
				new Object[]
				{
					"isEditable", "canSetSupportStateProxy",
					"isHidden", "isDependent",
					"shortDescription", "To enable StateProxy support"
				}
			),
			createPropertyDescriptor
			(
				"productColumnPrefix",
				new Object[]
				{
					"isEditable", "canSetProductColumnPrefix",
					"shortDescription", "The prefix of the AT Column. Maximum 64 characters."
				}
			)
		};
		// Array clone gives the caller a new array that holds the same descriptor objects.
		return props.clone();
	}

}
