/*
 * Describes ConfigurationProperty to JavaBeans tools. The bean descriptor marks it as a preferred
 * bean that is not a container, and the property descriptors list the properties that can be
 * edited. Each descriptor is built from alternating attribute names and values, which are passed
 * to the inherited factory methods together with the class that getType returns.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**Bean information for the ConfigurationProperty class for use in IDEs.
*
*@see ConfigurationProperty
*/
public class ConfigurationPropertyBeanInfo
extends KeyedBeanInfo
{


/**Return the class type for the bean.
*/
protected Class getType()
{
   // Both descriptor methods pass this class along, so the attribute names must match accessors on
   // ConfigurationProperty.
   return(ConfigurationProperty.class);
}


public BeanDescriptor getBeanDescriptor()
{
   return(createBeanDescriptor(getType(),
                               new Object[] { "preferred",        Boolean.TRUE,
                                              "isContainer",      Boolean.FALSE,
                                              "shortDescription", "ConfigurationProperty."}));
}


public PropertyDescriptor[] getPropertyDescriptors()
{
   // Each group of three follows the JavaBeans enumerationValues form: display name, value, then
   // Java initialization string. There is one group for each scale from 0 to 9, which is the same
   // range setDecimalScale accepts, so changing that range means updating both places.
   Object[] decimalScaleValues = new Object[] { "0", new Integer(0), "0", "1", new Integer(1), "1", "2", new Integer(2), "2",
                                                "3", new Integer(3), "3", "4", new Integer(4), "4", "5", new Integer(5), "5",
                                                "6", new Integer(6), "6", "7", new Integer(7), "7", "8", new Integer(8), "8",
                                                "9", new Integer(9), "9" };

    // The name property gives setPropertyName and getPropertyName as its accessors. An edit
    // therefore runs the class-level instance-property check before setName rejects a duplicate
    // name. The propertySource and valueSource getters work out their values from the owner when
    // they are first read.
    return(new PropertyDescriptor[]{
      createPropertyDescriptor("decimalScale",
                               new Object[] { "enumerationValues", decimalScaleValues,
                                              "shortDescription",  "The decimal scale of the property."}),
      createPropertyDescriptor("name",                               new Object[] { "shortDescription", "The name of the property. Maximum 64 characters.", "writeMethod", "setPropertyName", "readMethod", "getPropertyName"}),
      createPropertyDescriptor("objectType",                         new Object[] { "shortDescription", "The object type of the property."}),
      createPropertyDescriptor("type",                               new Object[] { "shortDescription", "The data type of the property."}),
      createPropertyDescriptor("value",                              new Object[] { "shortDescription", "The value of the property."}),
      createPropertyDescriptor("messagePack",                        new Object[] { "shortDescription", "The messages for localized text."}),
      createPropertyDescriptor("helpId",                             new Object[] { "shortDescription", "The message identifier for the help text."}),
      createPropertyDescriptor("displayNameId",                      new Object[] { "shortDescription", "The message identifier for the display name text."}),
      createPropertyDescriptor("stringLength",                       new Object[] { "shortDescription", "The maximum length of a string."}),
      createPropertyDescriptor("propertySource",                     new Object[] { "shortDescription", "The class or object that defines the property."}),
      createPropertyDescriptor("valueSource",                        new Object[] { "shortDescription", "The class or object that gives the property a value."})});
}


}

// end ConfigurationPropertyBeanInfo
