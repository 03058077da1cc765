/*
 * Describes Hierarchy as a JavaBean for property sheets: a bean descriptor naming the customizer
 * and short description, and one descriptor per exposed property built from alternating key/value
 * pairs. name and type are editable only when canSetName or canSetType return true, which the bean
 * allows only while it is new. category is edited with a list editor fed by the "Category" list,
 * and type offers the constants of IHierarchyNodeTypes. The raw level array is hidden, and the
 * levels Vector is shown in its place.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IHierarchyNodeTypes;
import com.lorvetro.shopflow.property.editor.ListPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class HierarchyBeanInfo
    extends KeyedBeanInfo {

    public HierarchyBeanInfo() {
    }

    /**
     * Supplies the bean class to the descriptor helpers.
     */
    protected Class getType() {
        return Hierarchy.class;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Arguments alternate key and value, so an odd-length array would pair the wrong items.
        return createBeanDescriptor(getType(), new Object[]{
            "customizerClass", AbstractCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "Hierarchy."
        });
    }

    /**
     * Each name must match an accessor pair on Hierarchy: "level" binds to the String array
     * accessors and "levels" to the Vector ones, and "children" reads the root nodes from
     * getChildren().
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return new PropertyDescriptor[]{
            createPropertyDescriptor("category", new Object[]{
                "propertyEditorClass", ListPropertyEditor.class,
                "enumerationList", "Category",
                "shortDescription", "The category for this object. Maximum 50 characters."
            }),
            createPropertyDescriptor("children", new Object[]{
                "shortDescription", "The Children property."
            }),
            createPropertyDescriptor("description", new Object[]{
                "shortDescription", "The description for this object. Maximum 255 characters."
            }),
            createPropertyDescriptor("level", new Object[] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The Level property."
            }),
            createPropertyDescriptor("levelCount", new Object[] {
                "shortDescription", "The LevelCount property."
            }),
            createPropertyDescriptor("levels", new Object[]{
                "shortDescription", "Click the ellipses button to add, delete, and name levels to" +
                                    " define the nodes and roots."
            }),
            createPropertyDescriptor("name", new Object[]{
                "isEditable" , "canSetName",
                "shortDescription", "The name of the hierarchy. Maximum 26 characters."
            }),
            createPropertyDescriptor("type", new Object[] {
                "isEditable", "canSetType",
                "enumerationValues", getEnumValues(IHierarchyNodeTypes.class),
                "shortDescription", "Select the hierachy type. You cannot change the type" +
                                    " once the hierarchy is saved."
            })
        };
    }
}
