/*
 * Supplies JavaBeans metadata for FlexibleStateModel through the factory helpers inherited from
 * CategoricalBeanInfo. getType names the described class, getBeanDescriptor builds the bean
 * descriptor from it, and getPropertyDescriptors lists the five properties a bean tool may show.
 * Both descriptor methods pass attributes as alternating name and value entries in an Object
 * array.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.FSMMessagePackEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for FlexibleStateModel.
 */
public class FlexibleStateModelBeanInfo extends CategoricalBeanInfo {

    /**
     * Returns the bean class described by this BeanInfo.
     */
    protected Class getType() {
        return FlexibleStateModel.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        // The customizer named here is FlexibleStateModelCustomizer, so a tool that honours
        // customizers opens that panel. The attribute array must keep its name, value pairs in
        // order.
        return createBeanDescriptor(getType(), 
                new Object[] {
                        "customizerClass", FlexibleStateModelCustomizer.class,
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription", "FlexibleStateModel."});
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // A new array is built on each call. messagePackName names its read method, write method
        // and editor class explicitly. The isEditable entry for defaultState passes a method name
        // as a string rather than a Boolean.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("name",
                    new Object[]{
                        "shortDescription", "The name of the object."
                    }),
                createPropertyDescriptor("messagePackName",
                    new Object[]{
                        "writeMethod", "setMessagePackName",
                        "readMethod", "getMessagePackName",
                        "propertyEditorClass", FSMMessagePackEditor.class,
                        "shortDescription", "Localization Message Pack."
                    }),
                createPropertyDescriptor("defaultState",
                    new Object[]{
                        "isEditable", "canChangeDefaultState",
                        "shortDescription", "Default State of this State Model."
                    }),
                createPropertyDescriptor("loggingEnabled",
                    new Object[]{
                        "shortDescription", "Set to true if the ObjectStateHistory records is need."
                    }),
                createPropertyDescriptor("failOnNullTransitionInstance",
                    new Object[]{
                        "shortDescription", "Set to true will cause the server to throw an exception when an applyTransition is resulted in a null TransitionInstance."
                    })
            };
    }
}
