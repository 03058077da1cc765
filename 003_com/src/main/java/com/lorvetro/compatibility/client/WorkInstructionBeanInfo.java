/*
 * Supplies JavaBeans introspection metadata for WorkInstruction. The bean descriptor names
 * WorkInstructionCustomizer as the customizer and marks the bean as preferred and not a container.
 * The property list exposes filePath, fileType, link and name. Both are built through the
 * inherited createBeanDescriptor and createPropertyDescriptor helpers, which take flat arrays of
 * alternating attribute keys and values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IWorkInstructionFileTypes;
import com.lorvetro.shopflow.property.editor.FileChooserPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for WorkInstruction.
 */
public class WorkInstructionBeanInfo extends CategoricalBeanInfo
{
  /**
   * Returns the bean class that getBeanDescriptor passes to createBeanDescriptor.
   */
  protected Class getType()
  {
    return WorkInstruction.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor(getType(),
                                new Object[] {
                                  "customizerClass", WorkInstructionCustomizer.class,
                                  "preferred", Boolean.TRUE,
                                  "isContainer", Boolean.FALSE,
                                  "shortDescription", "WorkInstruction."
                                });
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Each name matches an accessor pair on WorkInstruction, such as isLink/setLink for link.
    // filePath is edited through a file chooser editor. fileType is limited to the values
    // getEnumValues collects from IWorkInstructionFileTypes.
    return new PropertyDescriptor[] {
             createPropertyDescriptor("filePath",
                 new Object[] {"propertyEditorClass", FileChooserPropertyEditor.class,
                               "shortDescription", "The absolute path to the work instruction file."
                              }),
             createPropertyDescriptor("fileType",
                 new Object[] {"enumerationValues", getEnumValues(IWorkInstructionFileTypes.class),
                               "shortDescription", "Select the work instruction document type."
                              }),
             createPropertyDescriptor("link",
                 new Object[] {
                               "shortDescription", "Set to true if you want only the location of the file stored in the database. Set to false to store the file in the database."
                              }),
             createPropertyDescriptor("name",
                 new Object[] {"shortDescription", "The name of the work instruction. Maximum 64 characters."
                              })
           };
  }
}
