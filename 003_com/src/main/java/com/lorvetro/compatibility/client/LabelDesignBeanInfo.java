/*
 * Describes LabelDesign to the JavaBeans introspection machinery: getType gives the bean class,
 * getBeanDescriptor names LabelDesignCustomizer as its editor, and getPropertyDescriptors lists
 * the exposed properties. Each descriptor is built from a property name plus a flat array of
 * alternating attribute keys and values. The property names line up with the get/set pairs on
 * LabelDesign, for example width with getWidth and setWidth, or persistData with getPersistData
 * and setPersistData.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for LabelDesign
 */
public class LabelDesignBeanInfo extends CategoricalBeanInfo {
    /**
     * The class returned here is passed to createBeanDescriptor below, and LabelDesign is the
     * class whose accessors the property names refer to.
     */
    protected Class getType() {
        return LabelDesign.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Reading the array as key/value pairs: the customizer class is LabelDesignCustomizer, the
        // bean is preferred, and it is not a container.
        return createBeanDescriptor(getType(), new Object[] { "customizerClass", LabelDesignCustomizer.class, "preferred",
                Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "Label design." });
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // The name property is hidden; in LabelDesign it is derived by getName from the
        // labelDesignName and labelDesignRevision properties and has no setter. For locked,
        // isEditable names LabelDesign's returnFalse method, which always returns false.
        // LabelDesign.setLocked throws on false, so the lock can be set but never cleared.
        return new PropertyDescriptor[] {

                createPropertyDescriptor("name", new Object[] { "hidden", Boolean.TRUE, "shortDescription",
                        "The name of the object." }),
                createPropertyDescriptor("labelDesignName", new Object[] { "shortDescription",
                        "The name of the label design. Maximum 64 characters." }),
                createPropertyDescriptor("labelDesignRevision", new Object[] { "shortDescription",
                        "The revision number or letter of the label design. Maximum 64 characters." }),
                createPropertyDescriptor("width", new Object[] { "shortDescription",
                        "The width of the label design. Integer" }),
                createPropertyDescriptor("height", new Object[] { "shortDescription",
                        "The height of the label design. Integer" }),
                createPropertyDescriptor("printer",
                        new Object[] { "shortDescription", "The printer for the label design. Maximum 64 characters." }),
                createPropertyDescriptor("xresolution", new Object[] { "shortDescription",
                        "The x-resolution of the label design. Maximum 64 characters." }),
                createPropertyDescriptor("yresolution", new Object[] { "shortDescription",
                        "The y-resolution of the label design. Maximum 64 characters." }),
                createPropertyDescriptor("locale", new Object[] { "shortDescription",
                        "The locale of the label design. Maximum 50 characters." }),
                createPropertyDescriptor("persistData", new Object[] { "shortDescription",
                        "The persistData flag of the label design. Boolean." }),
                createPropertyDescriptor("logPreview", new Object[] { "shortDescription",
                        "The logPreview flag of the label design. Boolean." }),
                createPropertyDescriptor("logPrint", new Object[] { "shortDescription",
                        "The logPrint flag of the label design. Boolean." }),
                createPropertyDescriptor("showPreview", new Object[] { "shortDescription",
                        "The showPreview flag of the label design. Boolean." }),
                createPropertyDescriptor("markReprinted", new Object[] { "shortDescription",
                        "The markReprinted flag of the label design. Boolean." }),
                createPropertyDescriptor(
                        "locked",
                        new Object[] {
                                "isEditable",
                                "returnFalse",
                                "shortDescription",
                                "The locked flag of the label design. If set, no data changes could be done. Boolean, write protected." })

        };
    }
}
