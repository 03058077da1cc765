/*
 * Describes activity event definitions to the JavaBeans introspector: a preferred bean with a
 * short description, no listed properties, and its own 16x16 color icon with a generic fallback.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ActivityEventDefinitionBeanInfo
    extends DBaseBeanInfo
{

  private static final Class classActivityEventDefinition = ActivityEventDefinition.class;


  public ActivityEventDefinitionBeanInfo() {}

  public BeanDescriptor getBeanDescriptor()
  {
    Object[] attrs = {"preferred", Boolean.TRUE, "shortDescription", "ActivityEventDefinition"};
    return createBeanDescriptor(classActivityEventDefinition, attrs);
  }

  private PropertyDescriptor createPropertyDescriptor(String property, Object[] attrs)
  {
    return super.createPropertyDescriptor(classActivityEventDefinition, property, attrs);
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // An empty array, so no properties of the definition are offered for editing.
    PropertyDescriptor[] props = {
    };

    return props;
  }


  public Image getIcon(int iconKind)
  {
    switch(iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        // Falls back to the generic event definition image if the script image cannot be loaded;
        // every other icon kind goes to the superclass.
        Image image = loadImage("images/EventSheetScript.gif");
        if(image != null)
          return image;

        return loadImage("images/EventDefinition.gif");

      default:
        return super.getIcon(iconKind);

    }
  }
}
