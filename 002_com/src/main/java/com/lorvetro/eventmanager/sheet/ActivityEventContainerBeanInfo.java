/*
 * Describes the activity event container to the JavaBeans introspector. The bean descriptor names
 * the customizer panel, the only property shown is name with its rule about slashes, and the 16x16
 * color icon falls back to a generic event image.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ActivityEventContainerBeanInfo
    extends DBaseBeanInfo
{

  private static final Class classActivityContainer = ActivityEventContainer.class;


  public ActivityEventContainerBeanInfo() {}

  public BeanDescriptor getBeanDescriptor()
  {
    // Entries are read in key and value pairs, and they register ActivityEventContainerCustomizer
    // as the editor for this bean.
    Object[] attrs = {"customizerClass",ActivityEventContainerCustomizer.class, "preferred", Boolean.TRUE, "shortDescription", "ActivityContainer"};
    return createBeanDescriptor(classActivityContainer, attrs);
  }

  private PropertyDescriptor createPropertyDescriptor(String property, Object[] attrs)
  {
    return super.createPropertyDescriptor(classActivityContainer, property, attrs);
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Only the name property is described here; the container's other getters and setters are not
    // listed.
    PropertyDescriptor[] props = {
      createPropertyDescriptor("name", new Object[] {"shortDescription", "The name of the event container. " + "Cannot contain forward or backward slash."}),
    };

    return props;
  }


  public Image getIcon(int iconKind)
  {
    switch(iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        // If the specific image cannot be loaded, the generic event definition image is used;
        // every other icon kind goes to the superclass.
        Image image = loadImage("images/ActivityEvent.gif");
        if(image != null)
          return image;

        return loadImage("images/EventDefinition.gif");

      default:
        return super.getIcon(iconKind);

    }
  }
}
