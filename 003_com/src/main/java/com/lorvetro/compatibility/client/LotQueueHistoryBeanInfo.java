/*
 * Supplies JavaBeans introspection metadata for LotQueueHistory. getType names the described
 * class, and getBeanDescriptor passes it to the inherited createBeanDescriptor.
 * getPropertyDescriptors exposes the lot and name properties.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * LotQueueHistoryBeanInfo supports Bean introspection.
 */

public class LotQueueHistoryBeanInfo extends QueueHistoryBeanInfo {


  protected Class getType() {
    return LotQueueHistory.class;
  }


  public BeanDescriptor getBeanDescriptor() {
    // Attributes are given as alternating key and value entries, so a key must be followed
    // directly by its value.
    return createBeanDescriptor(getType(), new Object[]{
      "preferred", Boolean.TRUE,
      "isContainer", Boolean.FALSE,
      "shortDescription", "LotQueueHistory."
    });
  }


  public PropertyDescriptor[] getPropertyDescriptors() {
    return new PropertyDescriptor[] {

    	createPropertyDescriptor("lot", 
				new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The Lot property." }),
              	
        createPropertyDescriptor("name", 
                new Object[] { "debugExtra", Boolean.TRUE, "shortDescription", "The Name property." }),
        
    };
  }
}
