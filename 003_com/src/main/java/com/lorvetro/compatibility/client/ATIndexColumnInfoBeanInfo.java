/*
 * Gives a bean browser the ATIndexColumnInfo class, a bean descriptor and descriptors for the
 * column and sortDesc properties. Each is built from alternating name/value arrays through
 * AbstractClientBeanInfo helpers.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for ATIndexColumnInfo. The BeanInfo class 
 * to customize the GUI displayed by beanBrowser.
 *
 */
public class ATIndexColumnInfoBeanInfo extends AbstractClientBeanInfo
{
    protected Class getType()
    {
        return ATIndexColumnInfo.class;
    }
    
    @Override
    public BeanDescriptor getBeanDescriptor()
    {
        return createBeanDescriptor
        (
            getType(),
            new Object[]
            {
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "ATIndexColumnInfo."
            }
        );
    }
    
	/**
	 * "sortDesc" matches isSortDesc/setSortDesc and "column" matches getColumn/setColumn on
	 * ATIndexColumnInfo.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor[] props =
		{
            createPropertyDescriptor
            (
                "column",
                new Object[]
                {
                    "shortDescription", "The column property."
                }
            ),
            createPropertyDescriptor
            (
                "sortDesc",
                new Object[]
                {
                    "shortDescription", "The sort descending property."
                }
            )            
		};
		return props.clone();
	}
}
