/*
 * Describes Port to JavaBeans tools: a bean descriptor that names PortCustomizer as the
 * customizer, and property descriptors for enabled, name, type and text, where type is restricted
 * to five enumerated values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IPortTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class PortBeanInfo extends CategoricalBeanInfo implements IPortTypes {

  /**
   * Both descriptor methods below pass this value to the inherited builders, which ties every
   * descriptor here to Port.
   */
  protected Class getType() { return Port.class; }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = createBeanDescriptor(getType(), 
          new Object[] {
            "customizerClass", PortCustomizer.class, 
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "Port."
          });
    return bd;
   }
  
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each value is a triple of display name, stored value and Java initialization string, the
    // JavaBeans enumerationValues layout; the stored values 1 to 5 are the ones that Port.isInput,
    // isOutput, isBidirectional, isInternal and isInternalBidirectional test.
    Object[] typeValues = new Object[] {
        "INPUT", new Short((short) 1), "INPUT",
        "OUTPUT", new Short((short) 2), "OUTPUT",
        "BIDIRECTIONAL", new Short((short) 3), "BIDIRECTIONAL",
        "INTERNAL", new Short((short) 4), "INTERNAL",
        "INTERNAL_BIDIRECTIONAL", new Short((short) 5), "INTERNAL_BIDIRECTIONAL",
    };

      // For the type property, "isEditable" names Port.canSetType, which is true only while the
      // port's key is zero or negative, so the type can be edited only before the port has a
      // stored key.
      return new PropertyDescriptor[] {
        createPropertyDescriptor("enabled",
                          new Object[] {
                            "shortDescription", "The enabled property."
                          }),
        createPropertyDescriptor("name", 
                          new Object[] {
                            "shortDescription", "The name of the port. Maximum 64 characters."
                          }),
        createPropertyDescriptor("type", 
                          new Object[] {
                            "isEditable", "canSetType",
                            "enumerationValues", typeValues,
                            "shortDescription", "The type property."
                          }),
        createPropertyDescriptor("text", 
                          new Object[] {
                            "shortDescription", "The text property. Maximum 80 characters."
                          }),
      };
    }
}
