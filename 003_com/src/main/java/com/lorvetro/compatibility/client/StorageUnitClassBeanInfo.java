/*
 * Supplies JavaBeans metadata for storage unit classes: the type from getType feeds the bean
 * descriptor, which names the customizer, and a single property descriptor exposes the name.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for a StorageUnitClass
 */
public class StorageUnitClassBeanInfo extends CategoricalBeanInfo {

  /**
   * Get the type.
   */
  protected Class getType() {
    return StorageUnitClass.class;
  }

  /**
   * Get the Bean descriptor.
   */
  public BeanDescriptor getBeanDescriptor() {
    // The array alternates attribute names and their values, marking the bean as preferred and not
    // a container.
    return createBeanDescriptor(getType(), new Object[] { "customizerClass",
        StorageUnitClassCustomizer.class, "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription",
        "StorageUnitClass." });
  }

  /**
   * Get the <code>PropertyDescriptor</code>s.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // The 64-character limit appears only in the description text; nothing here enforces it.
    return new PropertyDescriptor[] { createPropertyDescriptor("name",
        new Object[] { "shortDescription", "The name of the StorageUnitClass. Maximum 64 characters." }), };
  }

}
