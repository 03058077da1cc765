/*
 * Describes the PropertyPaneControl bean to JavaBeans builder tools through a preferred bean
 * descriptor, its editable properties and a 16x16 colour icon. Each method builds its answer on
 * demand from literal name/value arrays and passes them to factory helpers inherited from
 * DBaseBeanInfo. A static class constant binds every descriptor to the control class, and no other
 * state is kept between calls.
 */
package com.lorvetro.compatibility.ui.propertypane;

import com.lorvetro.shopflow.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Answers only the bean, property and icon queries; everything else is left to DBaseBeanInfo.
 */
public class PropertyPaneControlBeanInfo extends DBaseBeanInfo {
    /**
     * Holds the PropertyPaneControl class. Every descriptor below is created for it.
     */
    private static final Class classComboBox = com.lorvetro.compatibility.ui.propertypane.PropertyPaneControl.class;

    public BeanDescriptor getBeanDescriptor() {
        // The array alternates attribute names and values; preferred marks the control for
        // prominent listing in tools that honour the flag.
        return createBeanDescriptor(classComboBox, new Object[] {
                                    "preferred", Boolean.TRUE,
                                    "shortDescription", "A Propertytable to edit and show propertys of beans."});
    }

    /**
     * Binds the inherited factory to the control class, so each entry only needs a property name
     * and its attributes.
     */
    private PropertyDescriptor createPropertyDescriptor(String string,
            Object[] object) {
        return super.createPropertyDescriptor(classComboBox, string, object);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // The appearance properties (backColor, font, foreColor, location) are flagged expert, and
        // the display switches and validation settings after them carry only descriptions.
        // mandatoryErrorLevel follows the enumerationValues convention of triples: display name,
        // stored value and Java initialisation string, which is empty here. So picking WARNING in
        // a tool stores 1, ERROR stores 2 and NONE stores -1, and no choice yields 0.
        return new PropertyDescriptor[] {

createPropertyDescriptor("backColor",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The background color of the component."
                }
),
createPropertyDescriptor("font",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The font, size, and style used to display text associated with the component."
                }
),
createPropertyDescriptor("foreColor",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "The foreground color of the component."
                }
),

createPropertyDescriptor("location",        new Object[] {
                                    "expert", Boolean.TRUE,
                                    "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."}),

                    
    createPropertyDescriptor("sorted",        new Object[] {
                                    "shortDescription", "Select true if you want the list items sorted alphabetically at startup."}
                    ),
    createPropertyDescriptor("showHint",        new Object[] {
                                    "shortDescription", "Select true if you want the hints be visible at startup."}
                    ),
    createPropertyDescriptor("showCategories",        new Object[] {
                                    "shortDescription", "Select true if you want to show the properties in categories at startup."}
                    ),
    createPropertyDescriptor("readOnly",        new Object[] {
                                    "shortDescription", "Select true if you want to make all properties read only."}
                    ),
    createPropertyDescriptor("showReadOnly",        new Object[] {
                                    "shortDescription", "Select true if you want to see also the read-only-properties ."}
                    ),
    createPropertyDescriptor("backColorError",        new Object[] {
                                    "shortDescription", "Choose the background for fields that have a validation error."}
                    ),
    createPropertyDescriptor("backColorWarning",        new Object[] {
                                    "shortDescription", "Choose the background for fields that have a validation warning."}
                    ),
    createPropertyDescriptor("alternativeBoundClassType",        new Object[] {
                                    "shortDescription", "If BoundClassType is 'Other' you can enter a custom class type for the object binder here."}
                    ),
    createPropertyDescriptor("mandatoryErrorLevel",        new Object[] {
                    "enumerationValues", new Object[] {
                "NONE",
                        new Integer(-1), "",
                        "WARNING",
                        new Integer(1), "",
                        "ERROR",
                        new Integer(2), "",
                        },
						"shortDescription", "Select which error should appear on empty mandatory fields."
                    }
                    ),
    createPropertyDescriptor("useDataDictionary",        new Object[] {
                    "shortDescription", "If enabled, the DataDictionary will be used for validation."
                    }
            )
                                    };
    }
    
    /**
     * Only the 16x16 colour case loads a custom image, and both of its branches return. A null
     * result falls back to the generic component image from the same images folder, which can also
     * be null. All other icon kinds go to the parent's implementation.
     */
    public Image getIcon(int type) {
        Image scReturnImage;
        switch (type) {
        case ICON_COLOR_16x16:
            scReturnImage = loadImage("images/PropertyPaneControl.gif");
                if (scReturnImage != null) return scReturnImage; else
                    return loadImage("images/CComponent.gif");            
        default:
            scReturnImage = super.getIcon(type);
            return scReturnImage;
    }
	}
}
