/*
 * Supplies JavaBeans design-time metadata for ActivityControl. It declares a bean descriptor that
 * names ActivityCustomizer as the customizer and marks the control as preferred and as a
 * container. It also declares a single hidden "configuration" property and a 16x16 colour icon,
 * all built through the DBaseBeanInfo helpers for one cached class reference.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ActivityControlBeanInfo extends DBaseBeanInfo {
  private static final Class clsActivityControl = ActivityControl.class;

  public BeanDescriptor getBeanDescriptor() {

    // Attributes are given as alternating name and value entries; "isContainer" is what sets this
    // descriptor apart from the ActivityProxy one.
    BeanDescriptor bd = createBeanDescriptor(clsActivityControl,
                       new Object[] {
                       "customizerClass", ActivityCustomizer.class,
                       "preferred", Boolean.TRUE,
                       "isContainer", Boolean.TRUE,
                       "shortDescription","ActivityControl."} );
    return bd;
  }

  private PropertyDescriptor createPropertyDescriptor(String property, Object[] constraints) {
    return super.createPropertyDescriptor(clsActivityControl, property, constraints);
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor properties[] = new PropertyDescriptor[] {
      createPropertyDescriptor("configuration",
        new Object[] {"hidden", Boolean.TRUE, "shortDescription", "configuration items."} ),
    };
    return properties;
  }
  public Image getIcon(int iconType) {
    switch(iconType) {
      case BeanInfo.ICON_COLOR_16x16:
        Image img = loadImage("images/ActivityControl.gif");
        // When the control's own image cannot be loaded, the generic component image is used
        // instead; every other icon type is left to the superclass.
        if (img == null)
          img = loadImage("images/CComponent.gif");
        return img;
      default:
        return super.getIcon(iconType);
    }
  }
}
