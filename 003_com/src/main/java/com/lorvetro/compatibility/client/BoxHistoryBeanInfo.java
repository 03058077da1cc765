/*
 * Supplies JavaBeans metadata for BoxHistory: a preferred, non-container bean descriptor and two
 * property descriptors, box and name. Both properties are flagged debugExtra, and the descriptors
 * are built with helpers inherited from TrackedObjectHistoryBeanInfo.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class BoxHistoryBeanInfo extends TrackedObjectHistoryBeanInfo {

  @Override
 protected Class getType() {
    return BoxHistory.class;
  }

  @Override
 public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(
      getType(),
      new Object[] {
        "preferred",      Boolean.TRUE,
        "isContainer",    Boolean.FALSE,
        "shortDescription", "BoxHistory."
      });
  }

  @Override
 public PropertyDescriptor[] getPropertyDescriptors() {
      // The two entries match the getters BoxHistory declares, getBox and getName, and both of
      // those getters run fetchBox when read.
      return new PropertyDescriptor[] {
/*0*/   createPropertyDescriptor("box",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The Box property."
          }),
/*1*/   createPropertyDescriptor("name",
          new Object[] {
            "debugExtra"       , Boolean.TRUE,
            "shortDescription" , "The Name property."
          })
      };
  }
}
