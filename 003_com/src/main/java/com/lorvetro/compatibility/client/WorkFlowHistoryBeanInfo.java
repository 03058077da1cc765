/*
 * Describes WorkFlowHistory as a JavaBean: a preferred, non-container bean with workFlow and
 * workFlowName properties, each flagged debugExtra.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WorkFlowHistoryBeanInfo extends ResourceObjectHistoryBeanInfo {

    @Override
    protected java.lang.Class getType() {
        return WorkFlowHistory.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(
                getType(),
                new Object[]{
                    "preferred", Boolean.TRUE,
                    "isContainer", Boolean.FALSE,
                    "shortDescription", "WorkFlowHistory."
                });
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // By JavaBeans convention these property names bind to getWorkFlow and getWorkFlowName on
        // WorkFlowHistory, so renaming those getters means changing these strings too.
        return new PropertyDescriptor[]{
                    createPropertyDescriptor(
                    "workFlow",
                    new Object[]{
                        "debugExtra", Boolean.TRUE,
                        "shortDescription", "The WorkFlow property."
                    }
                    ),
                    createPropertyDescriptor(
                    "workFlowName",
                    new Object[]{
                        "debugExtra", Boolean.TRUE,
                        "shortDescription", "The WorkFlowName property."
                    }
                    )
                };
    }
}
