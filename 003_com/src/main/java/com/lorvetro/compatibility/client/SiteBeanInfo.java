/*
 * Supplies JavaBeans metadata for Site. The bean descriptor names SiteCustomizer as its customizer
 * and marks the bean preferred and not a container. Two properties are exposed, name and TimeZone,
 * and TimeZone takes its choices from AreaBeanInfo.GetTimeZoneTypes.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SiteBeanInfo extends CategoricalBeanInfo
{
	protected Class getType() { return Site.class; }
	
	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(getType(), new Object[] { "customizerClass", SiteCustomizer.class,
																					"preferred", Boolean.TRUE,
																					"isContainer", Boolean.FALSE,
																					"shortDescription", "Site." });
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Each Object array alternates attribute names and values for the inherited create
		// helpers.
		PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
			createPropertyDescriptor( "name", new Object[] { "shortDescription", "The name of the site. Maximum 64 characters." } ),
			createPropertyDescriptor( "TimeZone", new Object[] { "enumerationValues", getEnumValues(AreaBeanInfo.GetTimeZoneTypes.class),
																	"shortDescription", "The timeZone of the area. Maximum 64 characters." } )
		};
		
		return descriptors;
	}
}
