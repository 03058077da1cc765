/*
 * Describes AlternateBomItem to JavaBeans introspection: a bean descriptor naming
 * AlternateBomItemCustomizer as its customizer, flagged preferred and not a container, plus
 * descriptors for the maxReplacementPercent, partNumber, partRevision and ratio properties.
 * getType supplies the bean class.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class AlternateBomItemBeanInfo extends KeyedBeanInfo
{
	protected Class getType()
	{
		return com.lorvetro.compatibility.client.AlternateBomItem.class;
	}
	public BeanDescriptor getBeanDescriptor()
	{
		// The array alternates attribute names with their values.
		return createBeanDescriptor( getType(), new Object[]
		{
			"customizerClass", AlternateBomItemCustomizer.class,
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "AlternateBomItem."
		} );

	}
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return new PropertyDescriptor[]
		{
			createPropertyDescriptor( "maxReplacementPercent", new Object[] { "shortDescription", "The maxReplacementPercent property." } ),
			createPropertyDescriptor( "partNumber", new Object[] { "shortDescription", "The partNumber property." } ),
			createPropertyDescriptor( "partRevision", new Object[] { "shortDescription", "The partRevision property." } ),
			createPropertyDescriptor( "ratio", new Object[] { "shortDescription", "The ratio property." } ),
		};
	}

}
