/*
 * Supplies JavaBeans design-time metadata for DsMessages through the CategoricalBeanInfo helpers.
 * It returns a preferred, non-container bean descriptor with AbstractCustomizer as its customizer,
 * and descriptors for font name, LCID, name and a testLocale property. Each call builds new
 * descriptor objects; nothing is cached.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DsMessagesBeanInfo extends CategoricalBeanInfo {
  protected Class getType() {
    return com.lorvetro.compatibility.client.DsMessages.class;
  }

  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(
      getType(),
      new Object[] {
        "customizerClass", AbstractCustomizer.class,
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.FALSE,
        "shortDescription", "DsMessages."
      }
    );
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // testLocale is marked hidden so property sheets leave it out, while the other three are shown
    // with their short descriptions.
    return new PropertyDescriptor[] {
      createPropertyDescriptor("fontName",
        new Object[] {
          "shortDescription", "The FontName property."
        }),
      createPropertyDescriptor("lCID",
        new Object[] {
          "shortDescription", "The LCID property."
        }),
      createPropertyDescriptor("name",
        new Object[] {
          "shortDescription","The name of the message. Maximum 64 characters."
        }),
      createPropertyDescriptor("testLocale",
        new Object[] {
          "hidden", Boolean.TRUE,
          "shortDescription", "The TestLocale property."
        })
      };
  }
}
