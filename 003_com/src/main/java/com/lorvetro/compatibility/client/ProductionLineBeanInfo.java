/*
 * JavaBeans BeanInfo for ProductionLine, built with the descriptor helpers inherited from
 * AccessResourceBeanInfo, which take arrays of alternating attribute names and values. The bean
 * descriptor links ProductionLineCustomizer as the customizer and marks the bean preferred and not
 * a container. The property descriptors use MeasuredValuePropertyEditor for the two measured
 * quantities, mark boxes, lots, productionLineHistory and units as hidden, flag several reference
 * properties with debugExtra, and give sublotAccessType a list of enumeration values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IStorageUnitSublotAccessTypes;
import com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ProductionLineBeanInfo  extends AccessResourceBeanInfo {

	/**
	 * Returns the bean class that getBeanDescriptor passes to createBeanDescriptor.
	 */
	protected Class getType() {
	  return ProductionLine.class;
	}

  public BeanDescriptor getBeanDescriptor() {
    // The array alternates names and values, so every attribute must be followed by its value;
    // customizerClass links the ProductionLineCustomizer that edits this bean's references.
    return createBeanDescriptor(getType(), new Object[] {
      "customizerClass", ProductionLineCustomizer.class,
      "preferred", Boolean.TRUE,
      "isContainer", Boolean.FALSE,
      "shortDescription", "ProductionLine."
    });
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Property names must match ProductionLine's accessors. Because the Introspector uses an
    // explicit descriptor array in place of reflection, a property not listed here is not exposed
    // through this BeanInfo. sublotAccessType is limited to the values read from the
    // IStorageUnitSublotAccessTypes constants, and capacity and sublotCapacity both use the
    // measured-value editor.
    return new PropertyDescriptor[] {
      createPropertyDescriptor("capacity", new Object [] {
        "propertyEditorClass", MeasuredValuePropertyEditor.class,
        "shortDescription", "The capacity of the production line."
      }),
      createPropertyDescriptor("boxes", new Object [] {
        "hidden", Boolean.TRUE,
        "shortDescription", "The Boxes property."
      }),
      createPropertyDescriptor("currentResourceConditionName", new Object [] {
        "shortDescription", "The currentResourceConditionName property."
      }),
      createPropertyDescriptor("currentStatus", new Object [] {
        "shortDescription", "The currentStatus property."
      }),
      createPropertyDescriptor("location", new Object [] {
        "debugExtra", Boolean.TRUE,
        "shortDescription", "The Location property."
      }),
      createPropertyDescriptor("locationKey", new Object [] {
        "debugExtra", Boolean.TRUE,
        "shortDescription", "The locationKey property."
      }),
      createPropertyDescriptor("lots", new Object [] {
        "hidden", Boolean.TRUE,
        "shortDescription", "The Lots property."
      }),
      createPropertyDescriptor("name", new Object [] {
        "shortDescription", "The name of the production line. Maximum 64 characters."
      }),
      createPropertyDescriptor("pauseTime", new Object [] {
        "shortDescription", "The pauseTime property."
      }),
      createPropertyDescriptor("previousState", new Object [] {
        "shortDescription", "The previousState property."
      }),
      createPropertyDescriptor("previousStatus", new Object [] {
        "shortDescription", "The previousStatus property."
      }),
      createPropertyDescriptor("productionLineHistory", new Object [] {
        "hidden", Boolean.TRUE,
        "shortDescription", "The ProductionLineHistory property."
      }),
      createPropertyDescriptor("productionLineKey", new Object [] {
        "shortDescription", "The ProductionLineKey property."
      }),
      createPropertyDescriptor("productionQueues", new Object [] {
        "debugExtra", Boolean.TRUE,
        "shortDescription", "The ProductionQueues property."
      }),
      createPropertyDescriptor("resourceRoute", new Object [] {
        "debugExtra", Boolean.TRUE,
        "shortDescription", "The ResourceRoute property."
      }),
      createPropertyDescriptor("resourceRouteName", new Object [] {
        "shortDescription", "The resourceRouteName property."
      }),
      createPropertyDescriptor("resourceStepStartTime", new Object [] {
        "shortDescription", "The resourceStepStartTime property."
      }),
      createPropertyDescriptor("resourceStepCompletedTime", new Object [] {
        "shortDescription", "The resourceStepCompletedTime property."
      }),
      createPropertyDescriptor("trxState", new Object[] {
        "shortDescription", "The trxState property."
      }),
	  createPropertyDescriptor("units", new Object[] {
      	"hidden", Boolean.TRUE,
        "shortDescription", "The Units property."
      }),
      createPropertyDescriptor("sublotAccessType", new Object[] {
          "enumerationValues", getEnumValues(IStorageUnitSublotAccessTypes.class),
          "shortDescription", "The sublot access type for the ProductionLine."
      }),
      createPropertyDescriptor(
        "sublotCapacity",
        new Object [] {
          "propertyEditorClass",
          MeasuredValuePropertyEditor.class,
          "shortDescription",
          "The sublot capacity."
        }),
    };
  }
}
