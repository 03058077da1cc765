/*
 * Describes UnitQueueHistory to bean tooling as a preferred, non-container bean whose serialNumber
 * and unit properties are both flagged debugExtra.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class UnitQueueHistoryBeanInfo extends QueueHistoryBeanInfo
{
    protected Class getType()
    {
        return UnitQueueHistory.class;
    }

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(getType(), new Object[] {"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "UnitQueueHistory."});
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Both properties read through the record's unit lookup, so either may come back null when
		// that lookup fails.
		return new PropertyDescriptor[]
		{
			createPropertyDescriptor("serialNumber", new Object[] {"debugExtra", Boolean.TRUE, "shortDescription", "The SerialNumber property."}),
			createPropertyDescriptor("unit", new Object[] {"debugExtra", Boolean.TRUE, "shortDescription", "The Unit property."}),
		};
	}
}
