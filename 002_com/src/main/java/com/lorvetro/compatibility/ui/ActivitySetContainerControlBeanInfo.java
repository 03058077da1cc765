/*
 * Describes ActivitySetContainerControl to bean tools through DBaseBeanInfo: a preferred bean with
 * no customizer class and no container flag, three exposed properties and a 16x16 icon. The class
 * reference is cached in a static field and reused by the private createPropertyDescriptor
 * shortcut, so every descriptor is bound to the same bean class.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ActivitySetContainerControlBeanInfo extends DBaseBeanInfo {
  private static final Class clsActivitySetContainerControl = ActivitySetContainerControl.class;

  public BeanDescriptor getBeanDescriptor() {

    // Compared with the activity descriptors, "customizerClass" and "isContainer" are left out
    // here.
    BeanDescriptor bd = createBeanDescriptor(clsActivitySetContainerControl,
                       new Object[] {
                       "preferred", Boolean.TRUE,
                       "shortDescription","ActivitySetContainerControl."} );
    return bd;
  }

  private PropertyDescriptor createPropertyDescriptor(String property, Object[] constraints) {
    return super.createPropertyDescriptor(clsActivitySetContainerControl, property, constraints);
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Only autoRun, activitySetSelected and enabled are described; enabled carries the same
    // activityHidden attribute used for the activity proxy.
    PropertyDescriptor properties[] = new PropertyDescriptor[] {
      createPropertyDescriptor("autoRun",
        new Object[] {"shortDescription", "Set to true to make the activity set to run automatically." } ),
      createPropertyDescriptor("activitySetSelected",
        new Object[] {"shortDescription", "The name of the activity set object that needed for this control" } ),
      createPropertyDescriptor("enabled",
        new Object[] {"activityHidden", Boolean.TRUE,
          "shortDescription", "Set to true to enable the activity set. If you select false, then the activity set event will not trigger."} ),

    };
    return properties;
  }

  public Image getIcon(int iconType) {
    switch(iconType) {
      case BeanInfo.ICON_COLOR_16x16:
        Image img = loadImage("images/ActivitySetContainerControl.gif");
        // When the control's own icon is missing, the generic component image is used; other icon
        // types are left to the superclass.
        if (img == null)
          img = loadImage("images/CComponent.gif");
        return img;
      default:
        return super.getIcon(iconType);
    }
  }
}
