/*
 * Describes ResourceStep as a JavaBean for property tools. It supplies a bean descriptor that
 * names the customizer and one property descriptor per exposed property. Each descriptor carries a
 * short description, and some add flags such as hidden or debugExtra or a list of enumeration
 * values.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.IResourceRouteEnforcementTypes;

import java.beans.PropertyDescriptor;

/**
 * Lets the shared DependentBeanInfo helpers build descriptors for the ResourceStep type.
 */
public class ResourceStepBeanInfo extends DependentBeanInfo {
/**
 * Returns the bean class described by this bean info.
 * @return java.lang.Class
 */
protected Class getType() {
	// Both getBeanDescriptor and the inherited descriptor helpers use this class as the bean type.
	return ResourceStep.class;
}
/**
 * Returns the bean descriptor for the resource step.
 * @return java.beans.BeanDescriptor
 */
public java.beans.BeanDescriptor getBeanDescriptor() {
	// Marks the bean as preferred and not a container, and names ResourceStepCustomizer as its
	// editor. The attributes are given as alternating name and value pairs.
	return createBeanDescriptor( getType(), new Object[] {
		"customizerClass",  ResourceStepCustomizer.class,
		"preferred",        Boolean.TRUE,
		"isContainer",      Boolean.FALSE,
		"shortDescription", "ResourceStep.",
		} );
}
/**
 * Gets the property descriptors for this object
 * @return java.beans.PropertyDescriptor[]
 */
public PropertyDescriptor[] getPropertyDescriptors() {

	// Each property name matches a ResourceStep getter; for example, equipmentHistory matches
	// getEquipmentHistory, which queries the server on first use. Collections, equipment,
	// equipmentHistory and workInstructions are flagged hidden. IncomingArcs and resourceCondition
	// are flagged debugExtra. The enforcement choices are taken from the
	// IResourceRouteEnforcementTypes constants. A property that is renamed or removed in
	// ResourceStep must also change here, or its descriptor will no longer match a getter.
	return new PropertyDescriptor[] {

			createPropertyDescriptor( "allowFinish", new Object[] {
				"shortDescription", "This property is not used."
			} ),

			createPropertyDescriptor( "allowNewStart", new Object[] {
				"shortDescription", "Set to true if a new start transaction can be performed on equipment at this resource step. " +
				"Only enforced if route enforcement is on."
			} ),

			createPropertyDescriptor( "allowProcessing", new Object[] {
				"shortDescription", "Set to true if processing can be performed at this resource step. Use scripting to enforce."
			} ),

			createPropertyDescriptor( "border", new Object[] {
				"shortDescription", "Set to true to display the step icon with a border."
			} ),
			
			createPropertyDescriptor( "category", new Object[] {
				"shortDescription", "The Category property."
			} ),
			
			createPropertyDescriptor( "collections", new Object[] {
				"hidden",           Boolean.TRUE,
				"shortDescription", "The Collections property."
			} ),
			
			createPropertyDescriptor( "description", new Object[] {
				"shortDescription", "The Description property."
			} ),
			
			createPropertyDescriptor( "enforcement", new Object[] {
				"enumerationValues", getEnumValues( IResourceRouteEnforcementTypes.class ),
				"shortDescription", "_ALL: enforce sequence of steps. _NONE: unrestricted step sequence."
			} ),
			
			createPropertyDescriptor( "equipment", new Object[] {
				"hidden",           Boolean.TRUE,
				"shortDescription", "The Equipment property."
			} ),
			
			createPropertyDescriptor( "equipmentHistory", new Object[] {
				"hidden",           Boolean.TRUE,
				"shortDescription", "The EquipmentHistory property."
			} ),
			
			createPropertyDescriptor( "failure", new Object[] {
				"shortDescription", "Set to true if this resource step should be tracked for failure analysis. " +
				"Use scripting to perform failure analysis."
			} ),
			
			createPropertyDescriptor( "incomingArcs", new Object[] {
				"debugExtra",       Boolean.TRUE,
				"shortDescription", "The IncomignArcs property."
			} ),
			
			createPropertyDescriptor( "labelWidth", new Object[] {
				"shortDescription", "The width of the resource step icon label."
			} ),
			
			createPropertyDescriptor( "mainPath", new Object[] {
				"shortDescription", "The MainPath property."
			} ),
			
			createPropertyDescriptor( "name", new Object[] {
				"shortDescription", "The name of the resource step. Maximum 64 characters."
			} ),
			
			createPropertyDescriptor( "nextResourceSteps", new Object[] {
				"shortDescription", "The NextResourceSteps property."
			} ),
			
			createPropertyDescriptor( "outgoingArcs", new Object[] {
				"shortDescription", "The OutgoingArcs property."
			} ),
			
			createPropertyDescriptor( "previousResourceSteps", new Object[] {
				"shortDescription", "The PreviousResourceSteps property."
			} ),
			
			createPropertyDescriptor( "reasons", new Object[] {
				"shortDescription", "The completion reasons used to support enforcement if it is turned on. Maximum 255 characters."
			} ),
			
			createPropertyDescriptor( "repair", new Object[] {
				"shortDescription", "Set to true if this resource step should be tracked for repair analysis. "+
				"Use scripting to perform repair analysis."
			} ),
			
			createPropertyDescriptor( "resourceCondition", new Object[] {
				"debugExtra",       Boolean.TRUE,
				"shortDescription", "The ResourceCondition property."
			} ),
			
			createPropertyDescriptor( "resourceConditionName", new Object[] {
				"shortDescription", "The resourceConditionName property."
			} ),
			
			createPropertyDescriptor( "workInstructions", new Object[] {
				"hidden",           Boolean.TRUE,
				"shortDescription", "The WorkInstructions property."
			} ),
	};
}
}
