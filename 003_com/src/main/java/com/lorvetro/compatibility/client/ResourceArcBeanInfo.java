/*
 * Supplies JavaBeans metadata for ResourceArc. The bean descriptor names ResourceArcCustomizer as
 * the customizer, and the property descriptors list six properties, each with a short description
 * for a property sheet. Attributes are given as flat arrays of alternating names and values.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ResourceArcBeanInfo extends DependentBeanInfo {

  /**
   * The class that getBeanDescriptor describes.
   */
  protected Class getType() {
    return ResourceArc.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor( getType(),
        new Object[] { "customizerClass", ResourceArcCustomizer.class, "preferred",
            Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "ResourceArc." } );
  }

  /**
   * Implements the getPropertyDescriptors abstract method in BeanInfo.
   * 
   * @return an array of PropertyDescriptors containing descriptors for the properties exposed by
   *         the bean.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each name follows a ResourceArc getter, such as "resourceArcKey" for getResourceArcKey and
    // "rules" for getRules, so renaming a getter means renaming its entry here.
    PropertyDescriptor[] properties = {
        createPropertyDescriptor( "from", new Object[] { "shortDescription",
            "The From property." } ),
        createPropertyDescriptor( "mainPath", new Object[] { "shortDescription",
            "Set to true if the resource arc is a main path. Applies to arcs exiting branching resource steps." } ),
        createPropertyDescriptor( "name", new Object[] { "shortDescription",
            "The name of the resource arc. Maximum 64 characters." } ),
        createPropertyDescriptor( "resourceArcKey", new Object[] { "shortDescription",
            "The ResourceArcKey property." } ),
        createPropertyDescriptor( "rules", new Object[] { "shortDescription",
            "The Rules property." } ),
        createPropertyDescriptor( "to", new Object[] { "shortDescription",
            "The To property." } ) };

    return properties;
  }
}
