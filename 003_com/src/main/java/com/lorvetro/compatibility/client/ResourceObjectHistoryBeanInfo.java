/*
 * Publishes JavaBeans metadata for ResourceObjectHistory by extending KeyedBeanInfo: getType names
 * the bean class, getBeanDescriptor wraps that class with bean-level attributes, and
 * getPropertyDescriptors lists the readable history fields. Both descriptor methods hand their
 * settings to the inherited createBeanDescriptor and createPropertyDescriptor helpers as flat
 * Object arrays of alternating attribute names and values. No state is held between calls, so each
 * descriptor request builds its result from scratch.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ResourceObjectHistoryBeanInfo extends KeyedBeanInfo
{
/**
 * Supplies the class the bean descriptor is built for; getBeanDescriptor reads it through this
 * method rather than naming the class itself, and a subclass can override it.
 */
protected Class getType()
{
	return ResourceObjectHistory.class;
}

/**
 * Marks the bean as preferred and as not a container, with a one-line short description. The array
 * pairs each key with the value after it, so an entry added without its partner shifts every later
 * pair.
 */
public BeanDescriptor getBeanDescriptor()
{
	// The array is read as pairs: index 0 "preferred" goes with index 1 TRUE, 2 "isContainer" with
	// 3 FALSE, and 4 "shortDescription" with 5 the text.
	return createBeanDescriptor(getType(),
	       new Object[]{"preferred", Boolean.TRUE,
	                    "isContainer", Boolean.FALSE,
	                    "shortDescription", "ResourceObjectHistory."});
}

/**
 * Returns 47 property descriptors, each named by its bean property and given only a short
 * description. A name here must match a getter on ResourceObjectHistory for introspection to use
 * it. The started group has no Quantity or Reason entries, so it has two fewer than the completed
 * group.
 */
public PropertyDescriptor[] getPropertyDescriptors()
{
	// A fresh array is created on every call, so callers can change the returned array without
	// affecting later calls. Entries are in alphabetical order; the trailing comma after the last
	// entry is legal Java and adds no element.
	return new PropertyDescriptor[]{
	createPropertyDescriptor("completedComment", new Object[]{"shortDescription", "The completedComment property."}),
	createPropertyDescriptor("completedCount", new Object[]{"shortDescription", "The completedCount property."}),
	createPropertyDescriptor("completedDate", new Object[]{"shortDescription", "The completedDate property."}),
	createPropertyDescriptor("completedDateString", new Object[]{"shortDescription", "The completedDateString property."}),
	createPropertyDescriptor("completedDayOfWeek", new Object[]{"shortDescription", "The completedDayOfWeek property."}),
	createPropertyDescriptor("completedHour", new Object[]{"shortDescription", "The completedHour property."}),
	createPropertyDescriptor("completedPauseDuration", new Object[]{"shortDescription", "The completedPauseDuration property."}),
	createPropertyDescriptor("completedQuantity", new Object[]{"shortDescription", "The completedQuantity property."}),
	createPropertyDescriptor("completedReason", new Object[]{"shortDescription", "The completedReason property."}),
	createPropertyDescriptor("completedTime", new Object[]{"shortDescription", "The completedTime property."}),
	createPropertyDescriptor("completedUserName", new Object[]{"shortDescription", "The completedUserName property."}),
	createPropertyDescriptor("duration", new Object[]{"shortDescription", "The duration property."}),
	createPropertyDescriptor("lotName", new Object[]{"shortDescription", "The lotName property."}),
	createPropertyDescriptor("operationKey", new Object[]{"shortDescription", "The operationKey property."}),
	createPropertyDescriptor("operationName", new Object[]{"shortDescription", "The operationName property."}),
	createPropertyDescriptor("orderNumber", new Object[]{"shortDescription", "The orderNumber property."}),
	createPropertyDescriptor("partNumber", new Object[]{"shortDescription", "The partNumber property."}),
	createPropertyDescriptor("partRevision", new Object[]{"shortDescription", "The partRevision property."}),
	createPropertyDescriptor("productionLineKey", new Object[]{"shortDescription", "The productionLineKey property."}),
	createPropertyDescriptor("productionLineName", new Object[]{"shortDescription", "The productionLineName property."}),
	createPropertyDescriptor("queueTime", new Object[]{"shortDescription", "The queueTime property."}),
	createPropertyDescriptor("resourceConditionName", new Object[]{"shortDescription", "The resourceConditionName property."}),
	createPropertyDescriptor("resourceRouteKey", new Object[]{"shortDescription", "The resourceRouteKey property."}),
	createPropertyDescriptor("resourceRouteName", new Object[]{"shortDescription", "The resourceRouteName property."}),
	createPropertyDescriptor("resourceStepName", new Object[]{"shortDescription", "The resourceStepName property."}),
	createPropertyDescriptor("routeAndStepName", new Object[]{"shortDescription", "The routeAndStepName property."}),
	createPropertyDescriptor("routeKey", new Object[]{"shortDescription", "The routeKey property."}),
	createPropertyDescriptor("routeName", new Object[]{"shortDescription", "The routeName property."}),
	createPropertyDescriptor("routeStepKey", new Object[]{"shortDescription", "The routeStepKey property."}),
	createPropertyDescriptor("routeStepName", new Object[]{"shortDescription", "The routeStepName property."}),
	createPropertyDescriptor("standardDate", new Object[]{"shortDescription", "The standardDate property."}),
	createPropertyDescriptor("standardDateString", new Object[]{"shortDescription", "The standardDateString property."}),
	createPropertyDescriptor("standardDayOfWeek", new Object[]{"shortDescription", "The standardDayOfWeek property."}),
	createPropertyDescriptor("standardHour", new Object[]{"shortDescription", "The standardHour property."}),
	createPropertyDescriptor("standardTime", new Object[]{"shortDescription", "The standardTime property."}),
	createPropertyDescriptor("standardUserName", new Object[]{"shortDescription", "The standardUserName property."}),
	createPropertyDescriptor("startedComment", new Object[]{"shortDescription", "The startedComment property."}),
	createPropertyDescriptor("startedCount", new Object[]{"shortDescription", "The startedCount property."}),
	createPropertyDescriptor("startedDate", new Object[]{"shortDescription", "The startedDate property."}),
	createPropertyDescriptor("startedDateString", new Object[]{"shortDescription", "The startedDateString property."}),
	createPropertyDescriptor("startedDayOfWeek", new Object[]{"shortDescription", "The startedDayOfWeek property."}),
	createPropertyDescriptor("startedHour", new Object[]{"shortDescription", "The startedHour property."}),
	createPropertyDescriptor("startedPauseDuration", new Object[]{"shortDescription", "The startedPauseDuration property."}),
	createPropertyDescriptor("startedTime", new Object[]{"shortDescription", "The startedTime property."}),
	createPropertyDescriptor("startedUserName", new Object[]{"shortDescription", "The startedUserName property."}),
	createPropertyDescriptor("workCenterKey", new Object[]{"shortDescription", "The workCenterKey property."}),
	createPropertyDescriptor("workCenterName", new Object[]{"shortDescription", "The workCenterName property."}),
	};	
}

}
