/*
 * Describes State to bean tooling as a preferred, non-container object with exactly three
 * properties: name, messagePack and messageId.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.FSMMessageIDEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for State.
 */
public class StateBeanInfo extends DependentBeanInfo
{
  /**
   * {@inheritDoc}
   */
  protected Class getType()
  {
    // This class is the one handed to createBeanDescriptor.
    return State.class;
  }

  /**
   * {@inheritDoc}
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // The array alternates attribute names and values, in the same layout as the other
    // descriptors.
    return (createBeanDescriptor(getType(), new Object[] { "preferred", Boolean.TRUE, "isContainer",
                                                           Boolean.FALSE, "shortDescription",
                                                           "State." }));
  }

  /**
   * {@inheritDoc}
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // The isEditable values match State methods: isNameEditable always returns true, and
    // isEditable always returns false. messagePack names only a read method, which reads the name
    // from the parent FlexibleStateModel. messageId names both accessors and FSMMessageIDEditor.
    PropertyDescriptor p[] = { createPropertyDescriptor("name", new Object[] { "isEditable",
                                                                               "isNameEditable",
                                                                               "shortDescription",
                                                                               "The name of the object." }),
                               createPropertyDescriptor("messagePack", new Object[] {
                                   "isEditable", "isEditable", "readMethod", "getMessagePack",
                                   "shortDescription", "Message Pack Name." }),
                               createPropertyDescriptor("messageId", new Object[] {
                                   "writeMethod", "setMessageId", "readMethod", "getMessageId",
                                   "propertyEditorClass",
                                   FSMMessageIDEditor.class,
                                   "shortDescription", "Localization Message ID." }) };

    // A new array is built on every call.
    return p;
  }
}
