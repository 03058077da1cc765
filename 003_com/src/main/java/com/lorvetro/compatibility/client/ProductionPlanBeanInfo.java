/*
 * Describes ProductionPlan to JavaBeans tooling: a bean descriptor naming ProductionPlanCustomizer
 * as its editor, and descriptors for four properties whose names follow ProductionPlan's get and
 * set pairs. unitOfMeasure is edited through a list editor fed by the UnitOfMeasure enumeration.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ProductionPlanBeanInfo extends KeyedBeanInfo {

  /**
   * Both descriptor builders use this type, so the descriptors bind to ProductionPlan.
   */
  protected Class getType() { return ProductionPlan.class; }

   public BeanDescriptor getBeanDescriptor() {
    return(createBeanDescriptor(getType(), new Object[] {
      "customizerClass", ProductionPlanCustomizer.class,
      "preferred", Boolean.TRUE,
      "isContainer", Boolean.FALSE,
      "shortDescription", "ProductionPlan."
      }));
  }

   public PropertyDescriptor[] getPropertyDescriptors() {
    // The step is not listed here; it is edited in the customizer's References table instead.
    return(new PropertyDescriptor[] {
      createPropertyDescriptor("lowerAmount", new Object[] {
        "shortDescription", "The lowerAmount property."
      }),
      createPropertyDescriptor("targetAmount", new Object[] {
        "shortDescription", "The targetAmount property."
      }),
      createPropertyDescriptor("unitOfMeasure", new Object[] {
        "propertyEditorClass", ListPropertyEditor.class,
        "enumerationList", "UnitOfMeasure",
        "shortDescription", "The lowest common denominator unit of measure for the production plan." +
                                                " Use scripting to enforce."
      }),
      createPropertyDescriptor("upperAmount", new Object[] {
        "shortDescription", "The upperAmount property."
      })
    });
  }
}
