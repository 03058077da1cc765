/*
 * Describes TestDefinition to bean-aware tools: getType ties the metadata to TestDefinition,
 * getBeanDescriptor names TestDefinitionCustomizer as the customizer class and marks the bean
 * preferred and not a container, and getPropertyDescriptors exposes ten properties. The three
 * code-list properties carry the debugExtra flag and their key counterparts do not, while
 * workInstructions is hidden from the property list; the customizer's References table edits it
 * instead.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class is customized as opposed to generated. The primary tasks of
 * this class revolve around customizing, hiding, and organizing the IDE's
 * properties presentation.
 * 
 */
public class TestDefinitionBeanInfo extends CategoricalBeanInfo {
    /**
     * Constants passed to getEnumValues for the level property, so the level editor offers these
     * four values, from 0 for unit to 3 for equipment.
     */
    interface TestCollectionLevels {
        int UNIT_LEVEL = 0;
        int STEP_LEVEL = 1;
        int LOT_LEVEL = 2;
        int EQUIPMENT_LEVEL = 3;
    }

    /**
     * Returns the type associated with this class.
     * 
     * @return type, Type.
     */
    protected Class getType() {
        // Both descriptor builders work against this class, so each property name listed below has
        // to match a TestDefinition accessor such as getDefectCodeList.
        return TestDefinition.class;
    }

    /**
     * @see BeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        // The array alternates attribute names and values: each string name is followed by the
        // value it takes.
        return createBeanDescriptor(getType(),
                new Object[] { "customizerClass", TestDefinitionCustomizer.class,
                        "preferred", Boolean.TRUE,
                        "isContainer", Boolean.FALSE,
                        "shortDescription", "TestDefinition." });
    }

    /**
     * This method creates PropertyDescriptor entries for the Bean's
     * PropertyDescriptors array.
     * 
     * @return PropertyDescriptor[], PropertyDescriptor[].
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Key properties are listed next to their list properties; setting a list through
        // TestDefinition also rewrites its key, to -1 when the list is null.
        return new PropertyDescriptor[] {
                createPropertyDescriptor("defectCodeList", new Object[] {
                        "debugExtra", Boolean.TRUE,
                        "shortDescription", "The DefectCodeList property." }),
                createPropertyDescriptor("defectCodeListKey", new Object[] {
                        "shortDescription", "The DefectCodeListKey property." }),
                createPropertyDescriptor("level", new Object[] {
                        "enumerationValues", getEnumValues(TestCollectionLevels.class),
                        "shortDescription", "Select the object type to be tested." }),
                createPropertyDescriptor("name", new Object[] {
                        "shortDescription", "The name of the test definition. Maximum 64 characters." }),
                createPropertyDescriptor("repairCodeList", new Object[] {
                        "debugExtra", Boolean.TRUE,
                        "shortDescription", "The RepairCodeList property." }),
                createPropertyDescriptor("repairCodeListKey", new Object[] {
                        "shortDescription", "The RepairCodeListKey property." }),
                createPropertyDescriptor("testDefinitionKey", new Object[] {
                        "shortDescription", "The TestDefinitionKey property." }),
                createPropertyDescriptor("testResultCodeList", new Object[] {
                        "debugExtra", Boolean.TRUE,
                        "shortDescription", "The TestResultCodeList property." }),
                createPropertyDescriptor("testResultCodeListKey", new Object[] {
                        "shortDescription", "The TestResultCodeListKey property." }),
                createPropertyDescriptor("workInstructions", new Object[] {
                        "hidden", Boolean.TRUE,
                        "shortDescription", "The WorkInstructions property." })
        };
    }
}
