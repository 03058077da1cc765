/*
 * Supplies java.beans metadata for TrackedObjectHistory: a bean descriptor built from the class
 * that getType returns, and a fixed array of property descriptors, both made through helpers
 * inherited from KeyedBeanInfo. Each helper call takes its feature settings as an Object array of
 * alternating setting names and values. Because getPropertyDescriptors returns an explicit array,
 * java.beans introspection uses that list for the bean instead of deriving properties from its
 * accessor methods, so the array alone decides which properties tools see.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Inherits createBeanDescriptor and createPropertyDescriptor from KeyedBeanInfo and contributes
 * only the bean type and the contents of each descriptor.
 */
public class TrackedObjectHistoryBeanInfo extends KeyedBeanInfo
{
  /**
   * Type hook used by getBeanDescriptor; whatever class this returns is the one the bean
   * descriptor is created for, so changing it retargets that descriptor.
   */
  protected Class getType ()
  {
    return TrackedObjectHistory.class;
  }

  /**
   * Builds a new descriptor on every call rather than caching one, so repeated calls return
   * separate objects with the same settings.
   */
  public BeanDescriptor getBeanDescriptor ()
  {
    // The settings array must keep each name directly before its value, giving it an even length;
    // isContainer set to false tells builder tools this bean does not hold child components, and
    // preferred set to true asks them to feature it.
    return createBeanDescriptor (getType (), new Object[] {
        "preferred", Boolean.TRUE,
        "isContainer", Boolean.FALSE,
        "shortDescription", "TrackedObjectHistory."
      });
  }

  public PropertyDescriptor[] getPropertyDescriptors ()
  {
    // Names are listed in alphabetical order, and the started, completed and standard groups each
    // repeat the Date, DateString, DayOfWeek, Hour, Time and UserName suffixes, with started and
    // completed also sharing Comment, Count and PauseDuration. A bean property left out of this
    // array is invisible to introspection, so a new property on TrackedObjectHistory needs an
    // entry here, named as its accessors spell it. lotName is the one entry carrying hidden set to
    // true, so tools that honour the hidden flag leave it out of their property sheets while it
    // stays in the list.
    return new PropertyDescriptor[] {
        createPropertyDescriptor ("boxRevision", new Object[] {
            "shortDescription", "The BoxRevision property."
          }),
        createPropertyDescriptor ("completedComment", new Object[] {
            "shortDescription", "The completedComment property."
          }),
        createPropertyDescriptor ("completedCount", new Object[] {
            "shortDescription", "The completedCount property."
          }),
        createPropertyDescriptor ("completedDate", new Object[] {
            "shortDescription", "The completedDate property."
          }),
        createPropertyDescriptor ("completedDateString", new Object[] {
            "shortDescription", "The completedDateString property."
          }),
        createPropertyDescriptor ("completedDayOfWeek", new Object[] {
            "shortDescription", "The completedDayOfWeek property."
          }),
        createPropertyDescriptor ("completedHour", new Object[] {
            "shortDescription", "The completedHour property."
          }),
        createPropertyDescriptor ("completedPauseDuration", new Object[] {
            "shortDescription", "The completedPauseDuration property."
          }),
        createPropertyDescriptor ("completedQuantity", new Object[] {
            "shortDescription", "The completedQuantity property."
          }),
        createPropertyDescriptor ("completedReason", new Object[] {
            "shortDescription", "The completedReason property."
          }),
        createPropertyDescriptor ("completedTime", new Object[] {
            "shortDescription", "The completedTime property."
          }),
        createPropertyDescriptor ("completedUserName", new Object[] {
            "shortDescription", "The completedUserName property."
          }),
        createPropertyDescriptor ("duration", new Object[] {
            "shortDescription", "The duration property."
          }),
        createPropertyDescriptor ("lotName", new Object[] {
            "hidden", Boolean.TRUE,
            "shortDescription", "The LotName property."
          }),
        createPropertyDescriptor ("operationName", new Object[] {
            "shortDescription", "The operationName property."
          }),
        createPropertyDescriptor ("orderNumber", new Object[] {
            "shortDescription", "The orderNumber property."
          }),
        createPropertyDescriptor ("partNumber", new Object[] {
            "shortDescription", "The partNumber property."
          }),
        createPropertyDescriptor ("partRevision", new Object[] {
            "shortDescription", "The partRevision property."
          }),
        createPropertyDescriptor ("productionLineName", new Object[] {
            "shortDescription", "The productionLineName property."
          }),
        createPropertyDescriptor ("queueTime", new Object[] {
            "shortDescription", "The queueTime property."
          }),
        createPropertyDescriptor ("routeAndStepName", new Object[] {
            "shortDescription", "The routeAndStepName property."
          }),
        createPropertyDescriptor ("routeName", new Object[] {
            "shortDescription", "The routeName property."
          }),
        createPropertyDescriptor ("routeStepName", new Object[] {
            "shortDescription", "The routeStepName property."
          }),
        createPropertyDescriptor ("standardDate", new Object[] {
            "shortDescription", "The standardDate property."
          }),
        createPropertyDescriptor ("standardDateString", new Object[] {
            "shortDescription", "The standardDateString property."
          }),
        createPropertyDescriptor ("standardDayOfWeek", new Object[] {
            "shortDescription", "The standardDayOfWeek property."
          }),
        createPropertyDescriptor ("standardHour", new Object[] {
            "shortDescription", "The standardHour property."
          }),
        createPropertyDescriptor ("standardTime", new Object[] {
            "shortDescription", "The standardTime property."
          }),
        createPropertyDescriptor ("standardUserName", new Object[] {
            "shortDescription", "The standardUserName property."
          }),
        createPropertyDescriptor ("startedComment", new Object[] {
            "shortDescription", "The startedComment property."
          }),
        createPropertyDescriptor ("startedCount", new Object[] {
            "shortDescription", "The startedCount property."
          }),
        createPropertyDescriptor ("startedDate", new Object[] {
            "shortDescription", "The startedDate property."
          }),
        createPropertyDescriptor ("startedDateString", new Object[] {
            "shortDescription", "The startedDateString property."
          }),
        createPropertyDescriptor ("startedDayOfWeek", new Object[] {
            "shortDescription", "The startedDayOfWeek property."
          }),
        createPropertyDescriptor ("startedHour", new Object[] {
            "shortDescription", "The startedHour property."
          }),
        createPropertyDescriptor ("startedPauseDuration", new Object[] {
            "shortDescription", "The startedPauseDuration property."
          }),
        createPropertyDescriptor ("startedTime", new Object[] {
            "shortDescription", "The startedTime property."
          }),
        createPropertyDescriptor ("startedUserName", new Object[] {
            "shortDescription", "The startedUserName property."
          }),
        createPropertyDescriptor ("workCenterName", new Object[] {
            "shortDescription", "The workCenterName property."
          })
      };
  }
}
