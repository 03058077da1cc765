/*
 * Provides JavaBeans metadata for ActivityProxy through the DBaseBeanInfo helpers: a preferred
 * bean with ActivityCustomizer as its customizer, two property descriptors and a 16x16 icon.
 * Unlike the ActivityControl metadata, it does not mark the bean as a container.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ActivityProxyBeanInfo extends DBaseBeanInfo {
  private static final Class clsActivityProxy = ActivityProxy.class;

  public BeanDescriptor getBeanDescriptor() {

    BeanDescriptor bd = createBeanDescriptor(clsActivityProxy,
                       new Object[] {
                       "customizerClass", ActivityCustomizer.class,
                       "preferred", Boolean.TRUE,
                       "shortDescription","ActivityProxy."} );
    return bd;
  }

  private PropertyDescriptor createPropertyDescriptor(String property, Object[] constraints) {
    return super.createPropertyDescriptor(clsActivityProxy, property, constraints);
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // "enabled" carries the custom activityHidden attribute instead of hidden, while
    // "configuration" is fully hidden and edited only through the customizer's tabs.
    PropertyDescriptor properties[] = new PropertyDescriptor[] {
      createPropertyDescriptor("enabled",
        new Object[] {"activityHidden", Boolean.TRUE,
          "shortDescription", "Set to true to enable the activity proxy. If you select false, then the activity proxy event will not trigger."} ),
      createPropertyDescriptor("configuration",
        new Object[] {"hidden", Boolean.TRUE, "shortDescription", "configuration items."} ),
    };
    return properties;
  }

  public Image getIcon(int iconType) {
    switch(iconType) {
      case BeanInfo.ICON_COLOR_16x16:
        Image img = loadImage("images/Activity.gif");
        // A missing Activity.gif falls back to the generic component icon; other icon types are
        // handled by the superclass.
        if (img == null)
          img = loadImage("images/CComponent.gif");
        return img;
      default:
        return super.getIcon(iconType);
    }
  }
}
