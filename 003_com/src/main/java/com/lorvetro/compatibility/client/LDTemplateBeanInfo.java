/*
 * Supplies JavaBeans metadata for LDTemplate through the createBeanDescriptor and
 * createPropertyDescriptor helpers of CategoricalBeanInfo. Attributes are passed to these helpers
 * as flat arrays of name/value pairs. The bean is marked preferred and not a container, and its
 * name and definition properties are described, with definition hidden.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class LDTemplateBeanInfo extends CategoricalBeanInfo 
{
  @Override
  protected Class getType()
  {
    return LDTemplate.class;
  }
  
  @Override
  public BeanDescriptor getBeanDescriptor() 
  {
    
    return createBeanDescriptor(getType(),  new Object[] {
                                                            "preferred",         Boolean.TRUE,
                                                            "isContainer",       Boolean.FALSE, 
                                                            "shortDescription",  "LiveData Template."});
  }
  
  @Override
  public PropertyDescriptor[] getPropertyDescriptors() 
  {
    // Each Object array alternates attribute name and value, so entries must stay in pairs. This
    // method declares only the name and definition properties.
    return new PropertyDescriptor[] {
                                      createPropertyDescriptor("name",          new Object[] { "shortDescription",  "The name of the LiveDataTemplate. Maximum 64 characters." }),
                                      createPropertyDescriptor("definition",    new Object[] {"hidden",          Boolean.TRUE,
                                                                                              "shortDescription",  "A must-not-empty string value which defined a LiveData template. Maximum 255 characters."})
                                 };
  }

}
