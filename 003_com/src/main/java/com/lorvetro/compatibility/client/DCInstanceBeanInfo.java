/*
 * Supplies JavaBeans metadata for DCInstance by handing fixed attribute tables to descriptor
 * helpers inherited from KeyedBeanInfo. getType names the described class, and getBeanDescriptor
 * passes that class to createBeanDescriptor. getPropertyDescriptors builds one descriptor per
 * exposed property with createPropertyDescriptor. Each attribute table is a flat Object array in
 * which every attribute name is followed by its value.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * 
 * JavaBeans interface descriptions for {@link com.lorvetro.compatibility.client.DCInstance}.
 * 
 * @see com.lorvetro.compatibility.client.DCInstance
 */
public class DCInstanceBeanInfo extends KeyedBeanInfo
{
  /**
   * Return the bean class corresponding to this BeanInfo.
   *
   * @return the bean class corresponding to this BeanInfo
   */
  protected Class getType()
  {
    // getBeanDescriptor calls this to name the bean class, so all bean-level metadata here is
    // keyed to DCInstance.
    return DCInstance.class;
  }

  /**
   * Return descriptor information for the bean.
   *
   * @return descriptor information for the bean
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // The pairs mark DCInstance as preferred and as not a container, and give it a one-word short
    // description.
    return createBeanDescriptor(getType(),
      new Object[] {
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.FALSE,
        "shortDescription", "DCInstance.",
      });
  }

  /**
   * Return descriptor information for the bean properties.
   *
   * @return descriptor information for the bean properties
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // A new array is built on each call, holding sixteen descriptors. Only "dCS" carries "hidden"
    // set to true; every other property has just a short description. The order of the array is
    // the order callers receive the descriptors in.
    return new PropertyDescriptor[] {
      createPropertyDescriptor("comment", new Object[] {
        "shortDescription", "The comment property.",
      }),
      createPropertyDescriptor("data", new Object[] {
        "shortDescription", "The Data property.",
      }),
      createPropertyDescriptor("dCInstanceKey", new Object[] {
        "shortDescription", "The dCInstanceKey property.",
      }),
      createPropertyDescriptor("dCS", new Object[] {
        "hidden", Boolean.TRUE,
        "shortDescription", "The DCS property.",
      }),
      createPropertyDescriptor("dCSName", new Object[] {
        "shortDescription", "The dCSName property.",
      }),
      createPropertyDescriptor("location", new Object[] {
        "shortDescription", "The location property.",
      }),
      createPropertyDescriptor("names", new Object[] {
        "shortDescription", "The Names property.",
      }),
      createPropertyDescriptor("objectKey", new Object[] {
        "shortDescription", "The objectKey property.",
      }),
      createPropertyDescriptor("objectName", new Object[] {
        "shortDescription", "The objectName property.",
      }),
      createPropertyDescriptor("objectType", new Object[] {
        "shortDescription", "The objectType property.",
      }),
      createPropertyDescriptor("operationName", new Object[] {
        "shortDescription", "The operationName property.",
      }),
      createPropertyDescriptor("routeName", new Object[] {
        "shortDescription", "The routeName property.",
      }),
      createPropertyDescriptor("routeStepName", new Object[] {
        "shortDescription", "The routeStepName property.",
      }),
      createPropertyDescriptor("types", new Object[] {
        "shortDescription", "The Types property.",
      }),
      createPropertyDescriptor("userName", new Object[] {
        "shortDescription", "The userName property.",
      }),
      createPropertyDescriptor("finished", new Object[] {
        "shortDescription", "The Finished property.",
      }),
    };
  }

} // DCInstanceBeanInfo
