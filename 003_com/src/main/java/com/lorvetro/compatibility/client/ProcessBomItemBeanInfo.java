/*
 * Describes ProcessBomItem to JavaBeans tools, so that property sheets and customizers know how to
 * show and edit it. Both descriptor methods pass their settings as flat arrays of alternating
 * attribute names and values to the createBeanDescriptor and createPropertyDescriptor helpers,
 * which this class inherits.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.property.editor.ListPropertyEditor;
import com.lorvetro.shopflow.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ProcessBomItemBeanInfo extends DependentBeanInfo {
    @Override
    protected Class getType() {
        // Both descriptor methods build on this class, so the descriptors always describe
        // ProcessBomItem.
        return ProcessBomItem.class;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {  
        // The customizerClass entry points tools to ProcessBomItemCustomizer, which adds a UDAs
        // tab for the item's user defined attributes. isContainer is false, so tools treat the
        // item as a leaf bean.
        return createBeanDescriptor(getType(),
                new Object[] {
                    "customizerClass", ProcessBomItemCustomizer.class,
                    "preferred", Boolean.TRUE,
                    "isContainer", Boolean.FALSE,
                    "shortDescription", "ProcessBomItem."
                }
        );
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each entry is a triple of display label, stored Short value and a third string, the
        // layout of the JavaBeans enumerationValues attribute. The values 0 to 5 are the same six
        // that ProcessBomItem.setProcessingType accepts. Any other short makes that setter throw
        // IllegalArgumentException, so this list and isValidProcessingType have to change
        // together.
        Object[] processingTypeValues = new Object[] {
            "INPUT", new Short((short) 0), "INPUT",
            "OUTPUT", new Short((short) 1), "OUTPUT",
            "CO-PRODUCT", new Short((short) 2), "CO-PRODUCT",
            "BY-PRODUCT", new Short((short) 3), "BY-PRODUCT",
            "INTERMEDIATE", new Short((short) 4), "INTERMEDIATE",
            "OPTIONAL", new Short((short) 5), "OPTIONAL",
        };
    
        // Each name must match an accessor on ProcessBomItem, such as bomKey for getBomKey. An
        // enumerationList value names the list that ListPropertyEditor offers for choice. The
        // bomItemName property is hidden, and the part property carries a debugExtra flag.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("bomItemName", new Object[] { 
                "hidden", Boolean.TRUE,
                "shortDescription", "The bomItemName property."
            }),
            createPropertyDescriptor("bomKey", new Object[] { 
                "shortDescription", "The bomKey property." 
            }),
            createPropertyDescriptor("category", new Object[] {
                "propertyEditorClass", ListPropertyEditor.class,
                "enumerationList", "Category", 
                "shortDescription", "The category property."
            }),
            createPropertyDescriptor("description", new Object[] { 
                "shortDescription", "The description for this object. Maximum 255 characters."
            }),
            createPropertyDescriptor("lowerBoundaryQuantity", new Object[] { 
                "propertyEditorClass", MeasuredValuePropertyEditor.class, 
                "shortDescription", "The lowerBoundaryQuantity property."
            }),
            createPropertyDescriptor("part", new Object[] {
                "debugExtra", Boolean.TRUE,
                "shortDescription", "The Part property."
            }),
            createPropertyDescriptor("partNumber", new Object[] {
                "shortDescription", "The part number of the part for this BOM item. Maximum 64 characters."
            }), 
            createPropertyDescriptor("partRevision", new Object[] {
                "shortDescription", "The part revision required for this BOM item. Maximum 64 characters."
            }), 
            createPropertyDescriptor("processingType", new Object[] {
                "enumerationValues", processingTypeValues,
                "shortDescription", "Select the processing type."
            }),
            createPropertyDescriptor("quantity", new Object[] { 
                "propertyEditorClass", MeasuredValuePropertyEditor.class,
                "shortDescription", "The quantity of this particular sub-component for this BOM item. Use scripting to enforce."
            }),
            createPropertyDescriptor("replacementType", new Object[] { 
                "propertyEditorClass", ListPropertyEditor.class,
                "enumerationList", "ProcessBomItemReplacementType",
                "shortDescription", "The replacement type for the part." 
            }),
            createPropertyDescriptor("upperBoundaryQuantity", new Object[] { 
                "propertyEditorClass", MeasuredValuePropertyEditor.class,
                "shortDescription", "The upperBoundaryQuantity property."
            })
        };
    }
}
