/*
 * Supplies JavaBeans metadata for EditorTask, so a property sheet knows which properties to show,
 * how to describe them and which to hide. The class returned by getType feeds getBeanDescriptor,
 * which pairs it with a customizer class and display flags. getPropertyDescriptors builds one
 * descriptor per property name through the inherited createPropertyDescriptor helper. Each Object
 * array handed to these helpers is laid out as alternating key and value entries. Eight properties
 * carry a short description for display, and the other fifteen are marked hidden.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Describes properties and methods of an <a href="EditorTask.html">EditorTask</a>
 * for display in a visual property sheet for data entry and editing.
 */
public class EditorTaskBeanInfo extends CategoricalBeanInfo
{
  /**
   * Constructs <code>EditorTaskBeanInfo</code>.
   */
  public EditorTaskBeanInfo()
  {
  }

  /**
   * Gives the bean class these descriptors describe, and getBeanDescriptor passes it on. The
   * property names listed below are tied to EditorTask's accessors, so returning another class
   * here would leave the names and the class out of step.
   */
  protected Class getType()
  {
    // A class literal does not create an EditorTask, so no Server is needed to build this
    // metadata.
    return EditorTask.class;
  }

  /**
   * Gets the <code>BeanDescriptor</code> of this bean.
   *
   * @return the <code>BeanDescriptor</code>.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // Four key and value pairs. AbstractCustomizer is named as the customizer class, the bean is
    // flagged as preferred and not as a container, and the short description is the plain text
    // "EditorTask.".
    return createBeanDescriptor(getType(), new Object[]{
            "customizerClass", AbstractCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "EditorTask."
    });
  }

  /**
   * Gets the list of properties descriptions of this bean.
   *
   * @return the property descriptions.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Each entry pairs a property name with its attributes. The name confirmOnDelete lines up with
    // getConfirmOnDelete and setConfirmOnDelete in EditorTask under JavaBeans naming, where the
    // get or set prefix is dropped and the next letter is lowered. The visible entries come first,
    // each with a shortDescription for the user. The hidden entries after the marker comment carry
    // only the hidden flag, so they stay described for code that introspects the bean but are
    // flagged to be left off the sheet.
    return new PropertyDescriptor[]
            {
                    createPropertyDescriptor("name", new Object[]{
                            "shortDescription", "The name of the object."
                    }),
                    createPropertyDescriptor("category", new Object[]{
                            "shortDescription", "The category of the object."
                    }),
                    createPropertyDescriptor("hideNavigator", new Object[]{
                            "shortDescription", "True if the navigation panel should be automatically hidden when the task starts."
                    }),
                    createPropertyDescriptor("hideTaskPanel", new Object[]{
                            "shortDescription", "True if the task panel should be automatically hidden when the task starts."
                    }),
                    createPropertyDescriptor("helpDocument", new Object[]{
                            "shortDescription", "Source of help for this task. A URL that begins with http; otherwise it is the name of a Work Instruction."
                    }),
                    createPropertyDescriptor("shortDescription", new Object[]{
                            "shortDescription", "A short description of the object."
                    }),
                    createPropertyDescriptor("toolTip", new Object[]{
                            "shortDescription", "The tooltip to use for this object."
                    }),
                    createPropertyDescriptor("confirmOnDelete", new Object[]{
                            "shortDescription", "Show confirmation before deleting an object."
                    }),
                    // hidden properties
                    createPropertyDescriptor("description", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("displayItems", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("hideMasthead", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("largeImage", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("messagePack", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("pausable", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("shortDescriptionMsgId", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("smallImage", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("stoppable", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("taskItems", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("taskPermittedPrivilege", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("taskType", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("toolTipMsgId", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("deletePrivilege", new Object[]{
                            "hidden", Boolean.TRUE
                    }),
                    createPropertyDescriptor("updatePrivilege", new Object[]{
                            "hidden", Boolean.TRUE
                    })
            };
  }
}
