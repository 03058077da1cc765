/*
 * Supplies JavaBeans introspection metadata for WorkSchedule. The bean descriptor names
 * WorkScheduleCustomizer as the customizer and marks the bean as preferred and not a container.
 * The property list exposes name, numDays and scheduleStartDay.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for WorkSchedule.
 */
public class WorkScheduleBeanInfo extends CategoricalBeanInfo
{
  protected Class getType()
  {
    return WorkSchedule.class;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor(getType(),
                                new Object[] {
                                  "customizerClass", WorkScheduleCustomizer.class,
                                  "preferred", Boolean.TRUE,
                                  "isContainer", Boolean.FALSE,
                                  "shortDescription", "WorkSchedule."
                                });
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Unlike the work instruction properties, none of these sets a propertyEditorClass or
    // enumerationValues. Each entry is only a property name with its shortDescription key/value
    // pair.
    return new PropertyDescriptor[] {
             createPropertyDescriptor("name",
                 new Object[] {"shortDescription", "The name of the work schedule. Maximum 64 characters."
                              }),
             createPropertyDescriptor("numDays",
                 new Object[] {"shortDescription", "The number of days in this work schedule."
                              }),
             createPropertyDescriptor("scheduleStartDay",
                 new Object[] {"shortDescription", "The date this schedule starts."
                              })
           };
  }
}
