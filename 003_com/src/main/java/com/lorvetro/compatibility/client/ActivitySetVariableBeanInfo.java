/*
 * Describes ActivitySetVariable to bean tools: it names the customizer class and lists each
 * exposed property with a short description. Settings are passed as flat name-value pairs to the
 * inherited create methods. Two properties give a method name, canSetDataType or canSetTag, as
 * their isEditable entry, so editability follows the variable's own state. The persistenceType
 * property offers the constants of IActivitySetVariablePersistenceType as its choices.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IActivitySetVariablePersistenceType;
import com.lorvetro.shopflow.property.editor.ASVariableLDTagEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info object for ActivitySetVariable objects.
 *
 */
public class ActivitySetVariableBeanInfo
        extends CategoricalBeanInfo {
    /**
     * Returns the bean class described by this bean info.
     */
    protected Class getType() {
        return ActivitySetVariable.class;
    }

    /**
     * Creates a descriptive object for the ActivitySetVariable class.
     */
    public BeanDescriptor getBeanDescriptor() {
        // Entries alternate between key and value, so adding or removing one without its partner
        // shifts every later pair.
        return createBeanDescriptor(
                getType(),
                new Object[] {
                        "customizerClass", ActivitySetVariableCustomizer.class,
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription",
                        "ActivitySetVariable." });
    }

    /**
     * Creates descriptive objects for the properties supported by the
     * ActivitySetVariable class.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each name must match the variable's accessor names; setupVariable and tag go through the
        // variable's shared constants so that they match the names used in its change events, and
        // tag also gets its own editor class.
        return new PropertyDescriptor[] {
            createPropertyDescriptor(
                    "dataType",
                    new Object[] {
                            "isEditable", "canSetDataType",
                            "shortDescription",
                            "The data type of the activity set variable." }),
            createPropertyDescriptor(
                    "defaultValue",
                    new Object[] {
                            "shortDescription",
                            "The default value of the activity set variable." }),
            createPropertyDescriptor(
                    ActivitySetVariable.PROPERTY_SETUP_VARIABLE,
                    new Object[] {
                            "shortDescription", 
                            "Variable is set to a value on Start-Up"}),
            createPropertyDescriptor(
                    ActivitySetVariable.PROPERTY_TAG,
                    new Object[] {
                            "isEditable", "canSetTag",
                            "propertyEditorClass",
                            ASVariableLDTagEditor.class,
                            "shortDescription", 
                            "The name of a TagDefinition object."}),            
            createPropertyDescriptor(
                    "description",
                    new Object[] {
                            "shortDescription",
                            "The description of the activity set variable." }),
            createPropertyDescriptor(
                    "inputVariable",
                    new Object[] {
                            "shortDescription",
                            "Is input activity set variable." }),
            createPropertyDescriptor(
                    "name",
                    new Object[] {
                            "shortDescription",
                            "The name of the activity set variable. Maximum " +
                            "64 characters." }),
            createPropertyDescriptor(
                    "outputVariable",
                    new Object[] {
                            "shortDescription",
                            "Is output activity set variable." }),
            createPropertyDescriptor(
                    "persistenceType",
                    new Object[] {
                            "enumerationValues",
                            getEnumValues(
                                    IActivitySetVariablePersistenceType.class ),
                            "shortDescription",
                            "The persistence type of the activity set variable." }),
            createPropertyDescriptor(
                    "customPersistenceClass",
                    new Object[] {
                            "shortDescription",
                            "The Java class to persist values of this " +
                            "activity set variable. It must extend from " +
                            "com.lorvetro.activityset.PersistentValue." }),
        };
    }
}
