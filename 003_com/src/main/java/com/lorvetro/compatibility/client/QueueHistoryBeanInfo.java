/*
 * Supplies JavaBeans metadata for QueueHistory: a bean descriptor that marks it as preferred and
 * not a container, and descriptors for its readable properties. getBeanDescriptor passes getType
 * to the inherited createBeanDescriptor.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class QueueHistoryBeanInfo extends com.lorvetro.compatibility.client.KeyedBeanInfo
{
	protected Class getType()
	{ 
	   return QueueHistory.class; 
	}

    /**
     * Describes QueueHistory as a preferred, non-container bean.
     */
    public BeanDescriptor getBeanDescriptor()
    {
		   // The Object array holds attribute name/value pairs: preferred, isContainer and
		   // shortDescription, each name followed by its value.
		   return createBeanDescriptor(getType(),
           new Object[]
           { "preferred", Boolean.TRUE,
             "isContainer", Boolean.FALSE, 
             "shortDescription", "QueueHistory."
		   });
	}

	/**
     * Returns the property descriptors for QueueHistory.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Each name follows the JavaBeans getter pattern, so beginComment matches getBeginComment
        // and trackedQueueHistoryKey matches getTrackedQueueHistoryKey, and renaming a getter
        // means changing its name here too. The key getters that resolve by lookup, such as
        // getRouteKey, getQueueKey and getProductionLineKey, are not listed, so bean tools see
        // only the stored names and keys.
        return new PropertyDescriptor[]
        {
         createPropertyDescriptor("beginComment", new Object[] { "shortDescription", "The beginComment property."} ),
         createPropertyDescriptor("beginTime", new Object[] { "shortDescription", "The beginTime property."} ),
         createPropertyDescriptor("beginUserName", new Object[] { "shortDescription", "The beginUserName property."} ),
         createPropertyDescriptor("boxRevision", new Object[] { "shortDescription", "The boxRevision property."} ),
         createPropertyDescriptor("endComment", new Object[] { "shortDescription", "The endComment property."} ),
         createPropertyDescriptor("endTime", new Object[] { "shortDescription", "The endTime property."} ),
         createPropertyDescriptor("endUserName", new Object[] { "shortDescription", "The endUserName property."} ),
         createPropertyDescriptor("name", new Object[] { "shortDescription", "The name property."} ),
         createPropertyDescriptor("pauseDuration", new Object[] { "shortDescription", "The pauseDuration property."} ),
         createPropertyDescriptor("productionLineName", new Object[] { "shortDescription", "The productionLineName property."} ),
         createPropertyDescriptor("productionQueueName", new Object[] { "shortDescription", "The productionQueueName property."} ),
         createPropertyDescriptor("queueName", new Object[] { "shortDescription", "The queueName property."} ),
         createPropertyDescriptor("routeName", new Object[] { "shortDescription", "The routeName property."} ),
         createPropertyDescriptor("trackedObjectKey", new Object[] { "shortDescription", "The TrackedObjectKey property."} ),
         createPropertyDescriptor("trackedObjectType", new Object[] { "shortDescription", "The trackedObjectType property."} ),
         createPropertyDescriptor("trackedQueueHistoryKey", new Object[] { "shortDescription", "The TrackedQueueHistoryKey property."} )
        };
	}
}
