/*
 * Supplies JavaBeans metadata for Equipment, so a property sheet can show, edit and describe its
 * properties. getType names the bean class, and getBeanDescriptor couples it with
 * EquipmentCustomizer and display flags. getPropertyDescriptors builds one descriptor per property
 * through the inherited createPropertyDescriptor helper, and each call takes an Object array of
 * alternating keys and values. Beyond plain descriptions, some entries attach a custom property
 * editor, a list of enumerated values, an editability key or a debugExtra flag.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IStorageUnitSublotAccessTypes;
import com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Describes properties and methods of <code><a href="Equipment.html">Equipment</a></code>
 * for display in a visual property sheet for data entry and editing.
 */
public class EquipmentBeanInfo extends AccessResourceBeanInfo
{
  /**
   * Constructs <code>EquipmentBeanInfo</code>.
   */
  public EquipmentBeanInfo()
  {}

  /**
   * Gives the bean class these descriptors describe, and getBeanDescriptor passes it to
   * createBeanDescriptor.
   */
  protected Class getType()
  {
    // A class literal does not create an Equipment, so this metadata can be built without any
    // equipment instance.
    return Equipment.class;
  }

  /**
   * Gets the <code>BeanDescriptor</code> of this bean.
   *
   * @return the <code>BeanDescriptor</code>.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // Four key and value pairs. The customizer named is EquipmentCustomizer rather than a general
    // one. The preferred flag, the non-container flag and the short text "Equipment." follow the
    // same layout as the other bean infos.
    return createBeanDescriptor(getType(), new Object[]{
      "customizerClass", EquipmentCustomizer.class,
      "preferred", Boolean.TRUE,
      "isContainer", Boolean.FALSE,
      "shortDescription", "Equipment."
    });
  }

  /**
   * Gets the list of properties descriptions of this bean.
   *
   * @return the property descriptions.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // The capacity and sublotCapacity entries both name MeasuredValuePropertyEditor as their
    // editor. The sublotAccessType entry takes its allowed values from getEnumValues over the
    // IStorageUnitSublotAccessTypes class. For the tool entry, isEditable is given the String
    // "canSetTool" rather than a Boolean. debugExtra is set only on location, productionLine,
    // resourceRoute and workCenter, while their key and name counterparts carry just a
    // description. equipmentHistory is hidden but still keeps a short description.
    return new PropertyDescriptor[]
    {
      createPropertyDescriptor("capacity", new Object[]{
        "propertyEditorClass", MeasuredValuePropertyEditor.class,
        "shortDescription", "The capacity of the equipment."
      }),
      createPropertyDescriptor("currentResourceConditionName", new Object[]{
        "shortDescription", "The currentResourceConditionName property."
      }),
      createPropertyDescriptor("currentStatus", new Object[]{
        "shortDescription", "The currentStatus property."
      }),
      createPropertyDescriptor("equipmentHistory", new Object[]{
        "hidden", Boolean.TRUE,
        "shortDescription", "The EquipmentHistory property."
      }),
      createPropertyDescriptor("equipmentKey", new Object[]{
        "shortDescription", "The equipmentKey property."
      }),
      createPropertyDescriptor("location", new Object[]{
        "debugExtra", Boolean.TRUE,
        "shortDescription", "The Location property."
      }),
      createPropertyDescriptor("locationKey", new Object[]{
        "shortDescription", "The LocationKey property."
      }),
      createPropertyDescriptor("name", new Object[]{
        "shortDescription", "The name of the equipment. Maximum 64 characters."
      }),
      createPropertyDescriptor("pauseTime", new Object[]{
        "shortDescription", "The pauseTime property."
      }),
      createPropertyDescriptor("previousState", new Object[]{
        "shortDescription", "The previousState property."
      }),
      createPropertyDescriptor("previousStatus", new Object[]{
        "shortDescription", "The previousStatus property."
      }),
      createPropertyDescriptor("productionLine", new Object[]{
        "debugExtra", Boolean.TRUE,
        "shortDescription", "The ProductionLine property."
      }),
      createPropertyDescriptor("resourceRoute", new Object[]{
        "debugExtra", Boolean.TRUE,
        "shortDescription", "The ResourceRoute property."
      }),
      createPropertyDescriptor("resourceRouteName", new Object[]{
        "shortDescription", "The resourceRouteName property."
      }),
      createPropertyDescriptor("resourceStepStartTime", new Object[]{
        "shortDescription", "The resourceStepStartTime property."
      }),
      createPropertyDescriptor("resourceStepCompletedTime", new Object[]{
        "shortDescription", "The resourceStepCompletedTime property."
      }),
      createPropertyDescriptor("trxState", new Object[]{
        "shortDescription", "The trxState property."
      }),
      createPropertyDescriptor("workCenter", new Object[]{
        "debugExtra", Boolean.TRUE,
        "shortDescription", "The WorkCenter property."
      }),
      createPropertyDescriptor("workCenterKey", new Object[]{
        "shortDescription", "The workCenterKey property."
      }),
      createPropertyDescriptor("workCenterName", new Object[]{
        "shortDescription", "The workCenterName property."
      }),
      createPropertyDescriptor("tool", new Object[]{
        "isEditable", "canSetTool",
        "shortDescription", "Set to true if the equipment is a tool."
      }),
      createPropertyDescriptor("sublotAccessType", new Object[]{
        "enumerationValues", getEnumValues(IStorageUnitSublotAccessTypes.class),
        "shortDescription", "The sublot access type for the Equipment."
      }),
      createPropertyDescriptor("sublotCapacity", new Object[]{
        "propertyEditorClass", MeasuredValuePropertyEditor.class,
        "shortDescription", "The sublot capacity."
      })
    };
  }
}
