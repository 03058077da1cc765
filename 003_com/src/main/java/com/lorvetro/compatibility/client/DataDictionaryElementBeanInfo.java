/*
 * Describes DataDictionaryElement to the JavaBeans introspector. It supplies a bean descriptor
 * that names DataDictionaryElementCustomizer as the customizer, plus one property descriptor for
 * each exposed property. Each property descriptor takes its description and display label from the
 * string constants below, which serve as an in-class text table. Both descriptors are built
 * through superclass helpers that take alternating attribute name and value pairs.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class definitions for {@link DataDictionaryElement DataDictionaryElement client-side}
 * bean.
 *
 */
public class DataDictionaryElementBeanInfo extends AbstractClientBeanInfo
{
    // static definitions for pseudo resource bundle
    private static final String SHORT_DESC                  = "Data dictionary element.";
    /**
     * The 255 and 64 character limits are stated here only as descriptive text; nothing in this
     * class enforces them.
     */
    private static final String PROPERTY_NAME_DESC          = "Property name of the data dictionary element. Maximum 255 characters.";
    private static final String CATEGORY_ID_DESC            = "Category id of the data dictionary element. Maximum 64 characters.";
    private static final String CUSTOM_EDITOR_DESC          = "Custom editor component";
    private static final String CUSTOM_VALIDATOR_DESC       = "Custom validation component";
    private static final String CUSTOM_VALIDATION_CONF_DESC = "Custom validation configuration";
    private static final String MANDATORY_DESC              = "Mandatory flag";
    private static final String EDITABLE_DESC               = "Editable flag";
    private static final String HIDDEN_DESC                 = "Hidden flag";
    private static final String DEFAULT_VALUE_DESC          = "Default value";
    private static final String LENGTH_DESC                 = "Field length";

    /**
     * Labels passed as the displayName attribute of the matching property descriptor.
     */
    private static final String PROPERTY_NAME_LABEL         = "property name";
    private static final String CATEGORY_ID_LABEL           = "category id";
    private static final String CUSTOM_EDITOR_LABEL         = "custom editor";
    private static final String CUSTOM_VALIDATOR_LABEL      = "custom validator";
    private static final String CUSTOM_VALIDATION_CONF_LABEL = "validation configuration";
    private static final String MANDATORY_LABEL             = "mandatory";
    private static final String EDITABLE_LABEL              = "editable";
    private static final String HIDDEN_LABEL                = "hidden";
    private static final String DEFAULT_VALUE_LABEL         = "default value";
    private static final String LENGTH_LABEL                = "length";

    /**
     * Both descriptor methods build against this class, so changing it would repoint every
     * descriptor.
     */
    protected Class getType ()
    {
        return DataDictionaryElement.class;
    }

    /* (non-Javadoc)
     * @see java.beans.BeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor ()
    {
        // The array is read as alternating key and value pairs; "customizerClass" names the panel
        // used to edit the bean.
        return createBeanDescriptor(getType(),new Object[] {"customizerClass",DataDictionaryElementCustomizer.class,
                "preferred",Boolean.TRUE,"isContainer",Boolean.FALSE,"shortDescription",SHORT_DESC});
    }

    /* (non-Javadoc)
     * @see AbstractClientBeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors ()
    {
        // Each name pairs with a getter and setter on DataDictionaryElement; for example,
        // "mandatory" pairs with getMandatory and setMandatory, and "name" resolves to an
        // inherited accessor.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("name",new Object[] {"shortDescription",PROPERTY_NAME_DESC,"displayName",PROPERTY_NAME_LABEL}),
            createPropertyDescriptor("categoryId",new Object[] {"shortDescription",CATEGORY_ID_DESC,"displayName",CATEGORY_ID_LABEL}),
            createPropertyDescriptor("editorClassName",new Object[] {"shortDescription",CUSTOM_EDITOR_DESC,"displayName",CUSTOM_EDITOR_LABEL}),
            createPropertyDescriptor("validatorClassName",new Object[] {"shortDescription",CUSTOM_VALIDATOR_DESC,"displayName",CUSTOM_VALIDATOR_LABEL}),
            createPropertyDescriptor("validationConfiguration",new Object[] {"shortDescription",CUSTOM_VALIDATION_CONF_DESC,"displayName",CUSTOM_VALIDATION_CONF_LABEL}),
            createPropertyDescriptor("mandatory",new Object[] {"shortDescription",MANDATORY_DESC,"displayName",MANDATORY_LABEL}),
            createPropertyDescriptor("editable",new Object[] {"shortDescription",EDITABLE_DESC,"displayName",EDITABLE_LABEL}),
            createPropertyDescriptor("hidden",new Object[] {"shortDescription",HIDDEN_DESC,"displayName",HIDDEN_LABEL}),
            createPropertyDescriptor("defaultValue",new Object[] {"shortDescription",DEFAULT_VALUE_DESC,"displayName",DEFAULT_VALUE_LABEL}),
            createPropertyDescriptor("length",new Object[] {"shortDescription",LENGTH_DESC,"displayName",LENGTH_LABEL}),
        };
    }

}
