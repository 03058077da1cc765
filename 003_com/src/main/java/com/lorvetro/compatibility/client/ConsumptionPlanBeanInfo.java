/*
 * Describes ConsumptionPlan to JavaBeans introspection. The bean descriptor names
 * ConsumptionPlanCustomizer as its customizer and marks the bean as preferred and not a container.
 * The property descriptors list the properties offered for editing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ConsumptionPlanBeanInfo extends KeyedBeanInfo {
    /**
     * The same class is used by both the bean descriptor and the property descriptors.
     */
    protected Class getType() { return ConsumptionPlan.class; }
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(
            getType(),
            new Object[] {
                "customizerClass", ConsumptionPlanCustomizer.class,
                "preferred", Boolean.TRUE,
                "isContainer", Boolean.FALSE,
                "shortDescription", "ConsumptionPlan."
            }
        );
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Only these six properties are listed, so the step and the measured-value accessors are
        // not offered here. The names follow the bean convention, so lowerAmount pairs with
        // getLowerAmount and setLowerAmount. unitOfMeasure is edited through ListPropertyEditor,
        // with enumerationList set to UnitOfMeasure.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("lowerAmount",
                        new Object[] {
                            "shortDescription", "The lowerAmount property." }),
            createPropertyDescriptor("referenceDesignators",
                        new Object[] {
                            "shortDescription", "The referenceDesignators property." }),
            createPropertyDescriptor("targetAmount",
                        new Object[] {
                            "shortDescription", "The targetAmount property." }),
            createPropertyDescriptor("unitOfMeasure",
                        new Object[] {
                            "propertyEditorClass", ListPropertyEditor.class,
                            "enumerationList", "UnitOfMeasure",
                            "shortDescription",
                                "The lowest common denominator unit of measure " +
                                "for the consumption plan. Use scripting to " +
                                "enforce." }),
            createPropertyDescriptor("upperAmount",
                        new Object[] {
                            "shortDescription", "The upperAmount property." }),
            createPropertyDescriptor("name",
                        new Object[] {
                            "shortDescription",
                                "The name of the carrier. " +
                                "Maximum 64 characters." })
            };
    }
}
