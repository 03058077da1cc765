/*
 * Describes FormTask to JavaBeans tools through the CategoricalBeanInfo helpers. getType supplies
 * the class that getBeanDescriptor passes on, and getPropertyDescriptors builds the property list.
 * Of its twenty-two properties, seven carry a short description for display and fifteen are marked
 * hidden with Boolean.TRUE.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for FormTask.
 */
public class FormTaskBeanInfo extends CategoricalBeanInfo {

    /**
     * getBeanDescriptor reads the described class through this method, so changing the return
     * value changes which class the descriptor describes.
     */
    protected Class getType() {
		return FormTask.class;
	}

    public BeanDescriptor getBeanDescriptor() {
        // Unlike the FlexibleStateModel bean info, the customizer class given here is
        // AbstractCustomizer itself rather than a subclass written for this type. The attribute
        // array holds name, value pairs that must stay in order.
        return createBeanDescriptor(getType(), 
                new Object[] {
                        "customizerClass", AbstractCustomizer.class,
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription", "FormTask."});
    }
    
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // A fresh array is built on every call, so nothing is cached here. In each
        // createPropertyDescriptor call the first string is the bean property, and the Object
        // array alternates attribute names and values. For example, the property named
        // shortDescription gets an attribute also called shortDescription whose value is "A short
        // description of the object.". Visible entries carry only a shortDescription attribute,
        // and hidden ones carry only hidden set to Boolean.TRUE. The trailing comma after the last
        // element is legal in a Java array initializer. taskType is among the hidden properties.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("name",
                    new Object[]{
                        "shortDescription", "The name of the object."
                    }),
                createPropertyDescriptor("category",
                    new Object[]{
                        "shortDescription", "The category of the object."
                    }),
                createPropertyDescriptor("hideNavigator",
                    new Object[]{
                        "shortDescription", "True if the navigation panel should be automatically hidden when the task starts."
                    }),
                createPropertyDescriptor("hideTaskPanel",
                    new Object[]{
                        "shortDescription", "True if the task panel should be automatically hidden when the task starts."
                    }),
                createPropertyDescriptor("helpDocument",
                    new Object[]{
                        "shortDescription", "Source of help for this task. A URL that begins with http; otherwise it is the name of a Work Instruction."
                    }),
                createPropertyDescriptor("shortDescription",
                    new Object[]{
                        "shortDescription", "A short description of the object."
                    }),
                createPropertyDescriptor("toolTip",
                    new Object[]{
                        "shortDescription", "The tooltip to use for this object."
                    }),
                createPropertyDescriptor("description",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("displayItems",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("hideMasthead",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("largeImage",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("messagePack",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("pausable",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("shortDescriptionMsgId",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("smallImage",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("stoppable",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("taskItems",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("taskPermittedPrivilege",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("taskType",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("toolTipMsgId",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("deletePrivilege",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
                createPropertyDescriptor("updatePrivilege",
                    new Object[]{
                        "hidden", Boolean.TRUE
                    }),
            };
    }    
}
