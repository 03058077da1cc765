package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Class Connection.
 * Declare all bound properties for Connection here.
 * 
 *
 */
public class ConnectionBeanInfo extends CategoricalBeanInfo {

@Override
protected Class getType(){
    return Connection.class;
}


/**
 * Describes the Connection bean and its customizer.
 * @return the bean descriptor
 */
@Override
public BeanDescriptor getBeanDescriptor() {
    // Connection beans are edited with ConnectionCustomizer and are marked preferred and not
    // containers.
    return createBeanDescriptor(
                    getType(),
                    new Object[] { "customizerClass", ConnectionCustomizer.class,
                                   "preferred",Boolean.TRUE,
                                   "isContainer",Boolean.FALSE,
                                   "shortDescription","Connection." }
   );
}


/**
 * Declares the bound properties of Connection.
 * @return the array containing all properties declared as bound
 */
@Override
public PropertyDescriptor[] getPropertyDescriptors() {
  // Names are limited to 64 characters and text to 80; the enabled, name and text properties are
  // declared bound.
  PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
      createPropertyDescriptor("enabled", new Object[] { "shortDescription","The enabled property." }),
      createPropertyDescriptor("name", new Object[] { "shortDescription","The name of the connection. Maximum 64 characters."}),
      createPropertyDescriptor("text", new Object[] { "shortDescription","The text property. Maximum 80 characters." })
      };
return descriptors;
}

}
