/*
 * Supplies JavaBeans introspection metadata for TestInstance: a bean descriptor and a fixed list
 * of property descriptors. getType names the described class, and getBeanDescriptor passes it to
 * the createBeanDescriptor helper inherited from CategoricalBeanInfo. Every descriptor is built
 * from an Object array of alternating attribute-name and value entries. The two "all..."
 * collection properties are marked hidden, and testDefinition carries a debugExtra flag.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * TestInstance bean info class.
 *
 * @see TestInstance
 * 
 */
public class TestInstanceBeanInfo extends com.lorvetro.compatibility.client.CategoricalBeanInfo
{
    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.CategoricalBeanInfo#getType()
     */
    protected Class getType()
    {
        // The described class is fixed here; getBeanDescriptor reads it through getType rather
        // than naming TestInstance directly.
        return TestInstance.class;
    }

    /**
     * Get bean descriptor.
     * 
     * @return bean descriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // The array must keep strict name/value alternation: "preferred" pairs with TRUE,
        // "isContainer" with FALSE, "shortDescription" with its text. Dropping one entry would
        // shift every later value onto the wrong attribute name.
        return createBeanDescriptor(getType(), new Object[]
        {
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "TestInstance."
        });
    }

    /**
     * Get property descriptors.
     * 
     * @return property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // A new array and new descriptors are built on every call. Property names are plain
        // strings, so renaming a property on TestInstance means updating its entry here too,
        // because the compiler cannot catch a mismatch. Entries with only a shortDescription get
        // no hidden or debugExtra flag. allDefectRepairEntries and allTestResults are the entries
        // marked hidden, and testDefinition is the one with debugExtra.
        return new PropertyDescriptor[] 
        {            
            createPropertyDescriptor("allDefectRepairEntries", new Object[] 
            {
                "hidden", Boolean.TRUE,
                "shortDescription", "The AllDefectRepairEntries property."
            }),
            createPropertyDescriptor("allTestResults", new Object[] 
            {
                "hidden", Boolean.TRUE,
                "shortDescription", "The AllTestResults property."
            }),
            createPropertyDescriptor("comment", new Object[] 
            {
                "shortDescription", "The comment property."
            }),
            createPropertyDescriptor("collectionLevel", new Object[] 
            {
                "shortDescription", "The collection level property."
            }),
            createPropertyDescriptor("defectRepairEntries", new Object[] 
            {
                "shortDescription", "The DefectRepairEntries property."
            }),
            createPropertyDescriptor("defectRepairEntriesToSave", new Object[] 
            {
                "shortDescription", "The DefectRepairEntriesToSave property."
            }),
            createPropertyDescriptor("location", new Object[] 
            {
                "shortDescription", "The location property."
            }),
            createPropertyDescriptor("objectKey", new Object[] 
            {
                "shortDescription", "The object key property."
            }),
            createPropertyDescriptor("objectName", new Object[] 
            {
                "shortDescription", "The object name property."
            }),
            createPropertyDescriptor("objectType", new Object[] 
            {
                "shortDescription", "The ObjectType property."
            }),
            createPropertyDescriptor("operationName", new Object[] 
            {
                "shortDescription", "The operation name property."
            }),
            createPropertyDescriptor("productionLineName", new Object[] 
            {
                "shortDescription", "The production line name property."
            }),
            createPropertyDescriptor("routeName", new Object[] 
            {
                "shortDescription", "The route name property."
            }),
            createPropertyDescriptor("routeStepName", new Object[] 
            {
                "shortDescription", "The route step name property."
            }),
            createPropertyDescriptor("testDefinition", new Object[] 
            {
                "debugExtra", Boolean.TRUE,
                "shortDescription", "The TestDefinition property."
            }),
            createPropertyDescriptor("testDefinitionKey", new Object[] 
            {
                "shortDescription", "The test definition key property."
            }),
            createPropertyDescriptor("testDefinitionName", new Object[] 
            {
                "shortDescription", "The test definition name property."
            }),
            createPropertyDescriptor("testEndTime", new Object[] 
            {
                "shortDescription", "The test end time property."
            }),
            createPropertyDescriptor("testEquipmentKey", new Object[] 
            {
                "shortDescription", "The test equipment key property."
            }),
            createPropertyDescriptor("testInstanceKey", new Object[] 
            {
                "shortDescription", "The TestInstanceKey property."
            }),
            createPropertyDescriptor("testPassed", new Object[] 
            {
                "shortDescription", "The test passed property."
            }),
            createPropertyDescriptor("testResults", new Object[] 
            {
                "shortDescription", "The TestResults property."
            }),
            createPropertyDescriptor("testResultsToSave", new Object[] 
            {
                "shortDescription", "The TestResultsToSave property."
            }),
            createPropertyDescriptor("testStartTime", new Object[] 
            {
                "shortDescription", "The test start time property."
            }),
            createPropertyDescriptor("testValid", new Object[] 
            {
                "shortDescription", "The test valid property."
            }),
            createPropertyDescriptor("trackedObjectHistoryKey", new Object[] 
            {
                "shortDescription", "The tracked object history key property."
            }),
            createPropertyDescriptor("userName", new Object[] 
            {
                "shortDescription", "The user name property."
            })
        };
    }

}
