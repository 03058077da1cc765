/*
 * Supplies JavaBeans metadata for ExceptionDay using CategoricalBeanInfo helpers. getType gives
 * the class for the bean descriptor, and the property array exposes name and exceptionDate. The
 * exceptionDate entry matches ExceptionDay's getExceptionDate and setExceptionDate pair.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class defines the properties and events exposed
 * by the ExceptionDay.
 *
 */
public class ExceptionDayBeanInfo extends CategoricalBeanInfo {
@Override
protected Class getType() {
    return ExceptionDay.class;
}

@Override
public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor descriptor;
    // Uses the same preferred TRUE and isContainer FALSE settings as EventSheetHolderBeanInfo;
    // only the short description differs.
    descriptor = createBeanDescriptor(
                    getType(),
                    new Object[] {
                        "preferred",
                        Boolean.TRUE,
                        "isContainer",
                        Boolean.FALSE,
                        "shortDescription",
                        "ExceptionDay."});
    return descriptor;
}

@Override
public PropertyDescriptor[] getPropertyDescriptors() {
    // ExceptionDay itself declares only exceptionDate; name is inherited.
    PropertyDescriptor[] aDescriptor =
        {
                // inherited properties
                createPropertyDescriptor(
                    "name",
                    new Object[] {
                        "shortDescription",
                        "The name of the exception day. Maximum 64 characters."}),
                        				
		createPropertyDescriptor(
			"exceptionDate",
			new Object[] {
			"shortDescription",
			"The date of the exception day."}
		),
		
        };
    return aDescriptor;
}
}
