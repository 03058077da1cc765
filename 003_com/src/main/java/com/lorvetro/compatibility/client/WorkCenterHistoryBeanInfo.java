/*
 * Describes WorkCenterHistory to JavaBeans introspection: a preferred, non-container bean with two
 * debug-extra properties, built through base-class helpers from alternating key/value arrays.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WorkCenterHistoryBeanInfo extends ResourceObjectHistoryBeanInfo {

    public WorkCenterHistoryBeanInfo() {
    }

    protected Class getType() {
        return com.lorvetro.compatibility.client.WorkCenterHistory.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(this.getType(), new Object[]{"preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "WorkCenterHistory."});
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Property names follow bean naming, so they correspond to getWorkCenter and
        // getWorkCenterName on WorkCenterHistory.
        return new PropertyDescriptor[]{this.createPropertyDescriptor("workCenter", new Object[]{"debugExtra", Boolean.TRUE, "shortDescription", "The WorkCenter property."}), this.createPropertyDescriptor("workCenterName", new Object[]{"debugExtra", Boolean.TRUE, "shortDescription", "The WorkCenterName property."})};
    }
}
