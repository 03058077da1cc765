/*
 * Supplies JavaBeans metadata for the Step class: getBeanDescriptor ties it to StepCustomizer as a
 * preferred, non-container bean, and getPropertyDescriptors returns one descriptor per exposed
 * property with its short description. Some descriptors carry extra attributes. hidden marks
 * boxes, collections, lots, units and workInstructions. debugExtra marks defaultWorkCenters,
 * operation and workCenters. enumerationValues gives cycleDurationType and enforcement their
 * allowed values, taken from the constant interfaces IRouteStepCycleDurationTypes and
 * IRouteEnforcementTypes.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IRouteEnforcementTypes;
import com.lorvetro.shopflow.common.constants.IRouteStepCycleDurationTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
    Bean Info for the Step handler object.
*/
public class StepBeanInfo extends DependentBeanInfo {

    /**
     * Returns the class these descriptors describe; getBeanDescriptor passes it on rather than
     * naming Step a second time.
     */
    protected Class getType() {
        return Step.class;
    }

    /**
     * The attribute array alternates names and values, so each key needs its value right after it.
     * customizerClass points tools to StepCustomizer for editing, and shortDescription gives the
     * one-word summary shown for the bean.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(
            getType(),
        new Object [] {
            "customizerClass", com.lorvetro.compatibility.client.StepCustomizer.class,
            "preferred", Boolean.TRUE,
            "isContainer", Boolean.FALSE,
            "shortDescription", "Step.",
    } );
    }
        
    /**
     * A new array is built on every call, so a caller that changes it does not affect later calls.
     * Properties are listed alphabetically except finishAllowed and newStartAllowed, which come
     * last, so a tool that keeps array order shows them at the end. The names are bean property
     * names of Step; allowNewStart and newStartAllowed are listed as two separate entries.
     */
    public PropertyDescriptor [] getPropertyDescriptors()
    {       
        // The enforcement text lists the three values offered by getEnumValues: _ALL keeps step
        // order and needs both start and complete, _COMPLETE keeps the order but records only
        // complete, and _NONE allows any sequence. reasons holds the completion reasons used when
        // enforcement is on, up to 255 characters. cycleDuration is a count of minutes and, like
        // cycleDurationType, failure and valueAdded, only records intent: the descriptions say
        // scripting must enforce or analyse it. name is limited to 64 characters and description
        // to 255.
        return new PropertyDescriptor[]
        {
            createPropertyDescriptor(
            "allowNewStart",
            new Object [] {
                "shortDescription", "The AllowNewStart property.",
        } ),
            createPropertyDescriptor(
            "border",
            new Object [] {
                "shortDescription", "Set to true to display the step icon with a border.",
        } ),
            createPropertyDescriptor(
            "boxes",
            new Object [] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The Boxes property.",
        } ),
            createPropertyDescriptor(
            "category",
            new Object [] {
                "shortDescription", "The Category property.",
        } ),
            createPropertyDescriptor(
            "collections",
            new Object [] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The Collections property.",
        } ),
            createPropertyDescriptor(
                "cycleDuration",
                new Object [] {
                    "shortDescription", "The anticipated number of minutes it takes to complete the step. Use scripting to enforce.",
            } ),
            createPropertyDescriptor(
                "cycleDurationType",
                new Object [] {
                    "enumerationValues", getEnumValues(IRouteStepCycleDurationTypes.class),
                    "shortDescription", "Select the cycle duration type. Use scripting to enforce.",
            } ),
            createPropertyDescriptor(
            "defaultWorkCenters",
            new Object [] {
                "debugExtra", Boolean.TRUE,
                "shortDescription", "The DefaultWorkCenters property.",
            } ),
            createPropertyDescriptor(
            "dependencies",
            new Object [] {
                "shortDescription", "The Dependencies property.",
            } ),
            createPropertyDescriptor(
            "dependentSteps",
            new Object [] {
                "shortDescription", "The DependentSteps property.",
        } ),
            createPropertyDescriptor(
            "description",
            new Object [] {
                "shortDescription", "The description for this object. Maximum 255 characters.",
        } ),
            createPropertyDescriptor(
            "enforcement",
            new Object [] {
                "enumerationValues", getEnumValues(IRouteEnforcementTypes.class),
                "shortDescription", "_ALL: enforce sequence of steps, requires start and complete. _COMPLETE: enforce sequence of steps, records complete only. _NONE: unrestricted step sequence.",
        } ),
            createPropertyDescriptor(
            "exitReasons",
            new Object [] {
                "shortDescription", "The ExitReasons property.",
        } ),
            createPropertyDescriptor(
                "failure",
                new Object [] {
                    "shortDescription", "Set to true if this step should be tracked for failure analysis. Use scripting to perform failure analysis.",
            } ),
            createPropertyDescriptor(
            "incomingArcs",
            new Object [] {
                "shortDescription", "The IncomingArcs property.",
        } ),
            createPropertyDescriptor(
            "incomingQueues",
            new Object [] {
                "shortDescription", "The IncomingQueues property.",
        } ),
            createPropertyDescriptor(
            "labelWidth",
            new Object [] {
                "shortDescription", "The width of the step icon label.",
        } ),
            createPropertyDescriptor(
            "lots",
            new Object [] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The Lots property.",
        } ),
            createPropertyDescriptor(
            "mainExitReason",
            new Object [] {
                "shortDescription", "The MainExitReason property.",
        } ),
            createPropertyDescriptor(
            "mainPath",
            new Object [] {
                "shortDescription", "The MainPath property.",
        } ),
            createPropertyDescriptor(
            "name",
            new Object [] {
                "shortDescription", "The name of the route step. Maximum 64 characters.",
        } ),
            createPropertyDescriptor(
            "nextSteps",
            new Object [] {
                "shortDescription", "The NextSteps property.",
        } ),
            createPropertyDescriptor(
            "operation",
            new Object [] {
                "debugExtra", Boolean.TRUE,
                "shortDescription", "The Operation property.",
        } ),
            createPropertyDescriptor(
            "outgoingArcs",
            new Object [] {
                "shortDescription", "The outgoingArcs property.",
        } ),
            createPropertyDescriptor(
            "previousSteps",
            new Object [] {
                "shortDescription", "The PreviousSteps property.",
        } ),
            createPropertyDescriptor(
            "reasons",
            new Object [] {
                "shortDescription", "The completion reasons used to support enforcement if it is turned on. Maximum 255 characters.",
        } ),
            createPropertyDescriptor(
            "units",
            new Object [] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The Units property.",
        } ),
            createPropertyDescriptor(
                "valueAdded",
                new Object [] {
                    "shortDescription", "Set to true to enable value added analysis. Use scripting to perform value added analysis.",
            } ),
            createPropertyDescriptor(
            "workCenterAssigned",
            new Object [] {
                "shortDescription", "The WorkCenterAssigned property.",
        } ),
            createPropertyDescriptor(
            "workCenters",
            new Object [] {
                "debugExtra", Boolean.TRUE,
                "shortDescription", "The WorkCenters property.",
        } ),
            createPropertyDescriptor(
            "workInstructions",
            new Object [] {
                "hidden", Boolean.TRUE,
                "shortDescription", "The WorkInstructions property.",
        } ),
            createPropertyDescriptor(
            "finishAllowed",
            new Object [] {
                "shortDescription", "The FinishAllowed property.",
        } ),
            createPropertyDescriptor(
            "newStartAllowed",
            new Object [] {
                "shortDescription", "The NewStartAllowed property.",
        } )
    };
    }

}
