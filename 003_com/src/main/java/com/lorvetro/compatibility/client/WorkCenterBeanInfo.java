/*
 * Describes WorkCenter to JavaBeans tooling. getType names the bean class, getBeanDescriptor
 * attaches a customizer and flags, and getPropertyDescriptors lists the exposed properties with
 * their editors and visibility attributes. Both descriptor methods build their results through
 * inherited helpers, passing attributes as flat arrays of names and values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IStorageUnitSublotAccessTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Inherits the descriptor-building helpers used below: createBeanDescriptor,
 * createPropertyDescriptor and getEnumValues.
 */
public class WorkCenterBeanInfo extends AccessResourceBeanInfo
{
    /**
     * The bean class that getBeanDescriptor passes to createBeanDescriptor.
     */
    protected Class getType()
    {
        return WorkCenter.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // The attribute array alternates names and values: WorkCenterCustomizer is registered as
        // the customizer, and the bean is marked preferred and not a container. It also gets a
        // short description.
        return createBeanDescriptor(getType(), new Object[]{
            "customizerClass",      WorkCenterCustomizer.class,
            "preferred",            Boolean.TRUE,
            "isContainer",          Boolean.FALSE,
            "shortDescription",     "WorkCenter."
        });
    }

    /**
     * Builds a fresh array on every call rather than caching one.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Each property's attribute array follows the same name-value layout. Boxes, lots, units
        // and workCenterHistory are marked hidden, and equipment, location, productionLine and
        // resourceRoute carry a debugExtra flag. Capacity and sublotCapacity are edited with
        // MeasuredValuePropertyEditor, and sublotAccessType takes its enumerationValues from
        // IStorageUnitSublotAccessTypes through getEnumValues. The remaining properties carry only
        // a short description.
        return new PropertyDescriptor[]{
            createPropertyDescriptor("boxes",
                    new Object[]{
                        "hidden",               Boolean.TRUE,
                        "shortDescription",     "The Boxes property."
                    }),
            createPropertyDescriptor("capacity",
                    new Object[]{
                        "propertyEditorClass",  com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor.class,
                        "shortDescription",     "The capacity of the work center."
                    }),
            createPropertyDescriptor("currentResourceConditionName",
                    new Object[]{
                        "shortDescription",     "The currentResourceConditionName property."
                    }),
            createPropertyDescriptor("currentStatus",
                    new Object[]{
                        "shortDescription",     "The currentStatus property."
                    }),
            createPropertyDescriptor("equipment",
                    new Object[]{
                        "debugExtra",           Boolean.TRUE,
                        "shortDescription",     "The Equipment property."
                    }),
            createPropertyDescriptor("location",
                    new Object[]{
                        "debugExtra",           Boolean.TRUE,
                        "shortDescription",     "The Location property."
                    }),
            createPropertyDescriptor("lots",
                    new Object[]{
                        "hidden",               Boolean.TRUE,
                        "shortDescription",     "The Lots property."
                    }),
            createPropertyDescriptor("name",
                    new Object[]{
                        "shortDescription",     "The name of the work center. Maximum 64 characters."
                    }),
            createPropertyDescriptor("pauseTime",
                    new Object[]{
                        "shortDescription",     "The pauseTime property."
                    }),
            createPropertyDescriptor("previousState",
                    new Object[]{
                        "shortDescription",     "The previousState property."
                    }),
            createPropertyDescriptor("previousStatus",
                    new Object[]{
                        "shortDescription",     "The previousStatus property."
                    }),
            createPropertyDescriptor("productionLine",
                    new Object[]{
                        "debugExtra",           Boolean.TRUE,
                        "shortDescription",     "The ProductionLine property."
                    }),
            createPropertyDescriptor("productionLineKey",
                    new Object[]{
                        "shortDescription",     "The productionLineKey property."
                    }),
            createPropertyDescriptor("resourceRoute",
                    new Object[]{
                        "debugExtra",           Boolean.TRUE,
                        "shortDescription",     "The ResourceRoute property."
                    }),
            createPropertyDescriptor("resourceRouteName",
                    new Object[]{
                        "shortDescription",     "The resourceRouteName property."
                    }),
            createPropertyDescriptor("resourceStepStartTime",
                    new Object[]{
                        "shortDescription",     "The resourceStepStartTime property."
                    }),
            createPropertyDescriptor("resourceStepCompletedTime",
                    new Object[]{
                        "shortDescription",     "The resourceStepCompletedTime property."
                    }),
            createPropertyDescriptor("trxState",
                    new Object[]{
                        "shortDescription",     "The trxState property."
                    }),
            createPropertyDescriptor("units",
                    new Object[]{
                        "hidden",               Boolean.TRUE,
                        "shortDescription",     "The Units property."
                    }),
            createPropertyDescriptor("workCenterHistory",
                    new Object[]{
                        "hidden",               Boolean.TRUE,
                        "shortDescription",     "The WorkCenterHistory property."
                    }),
            createPropertyDescriptor("sublotAccessType",
                    new Object[]{
                        "enumerationValues", getEnumValues(IStorageUnitSublotAccessTypes.class),
                        "shortDescription",     "The sublot access type for the WorkCenter."
                    }),
             createPropertyDescriptor("sublotCapacity",
                    new Object[]{
                        "propertyEditorClass",  com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor.class,
                        "shortDescription",     "The sublot capacity."
                    }),
       };
    }
}
