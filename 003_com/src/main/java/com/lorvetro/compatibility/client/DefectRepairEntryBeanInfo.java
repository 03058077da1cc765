/*
 * Describes DefectRepairEntry to JavaBeans introspection by supplying its class, a bean descriptor
 * marked preferred and not a container, and one property descriptor per exposed property. The
 * descriptor building is left to createBeanDescriptor and createPropertyDescriptor, which receive
 * flat arrays of alternating attribute names and values. getBeanDescriptor obtains the class
 * through getType, so both stay tied to the same type.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The DefectRepairEntry Bean Info
 */
public class DefectRepairEntryBeanInfo extends DependentBeanInfo {
/**
 * Return the type this is the BeanInfo for.
 * @return the bean class type
 */
protected Class getType() {
	// getBeanDescriptor takes the class from here instead of naming it again, so the bean
	// descriptor always describes the type this returns.
	return DefectRepairEntry.class;
}
/**
 * The method is a getter for the bean descriptor.
 * @return the bean descriptor
 */
public BeanDescriptor getBeanDescriptor() {
	// The array is read as name/value pairs, so entries must be added in pairs: "preferred" goes
	// with TRUE and "isContainer" with FALSE; an odd count would shift every following name onto
	// the wrong value.
	return createBeanDescriptor(getType(), new Object[]{
		"preferred", Boolean.TRUE,
		"isContainer", Boolean.FALSE,
		"shortDescription", "DefectRepairEntry.",
	});
}
/**
 * The method is a getter for the property descriptors.
 * @return An array of property descriptors
 */
public PropertyDescriptor[] getPropertyDescriptors() {
// Each property name follows the getter naming on DefectRepairEntry, for example
// "defectRepairEntryKey" to getDefectRepairEntryKey and "repaired" to getRepaired; "testInstance"
// alone is marked hidden, while "testInstanceKey" stays visible.
return new PropertyDescriptor[] {
		createPropertyDescriptor("defectCode", new Object[]{
			"shortDescription", "The defect code property.",
		}),
		createPropertyDescriptor("defectComment", new Object[]{
			"shortDescription", "The defect comment property.",
		}),
		createPropertyDescriptor("defectLocation", new Object[]{
			"shortDescription", "The defect location property.",
		}),
		createPropertyDescriptor("defectOperationName", new Object[]{
			"shortDescription", "The defect operation name property.",
		}),
		createPropertyDescriptor("defectRepairEntryKey", new Object[]{
			"shortDescription", "The defect repair entry key property.",
		}),
		createPropertyDescriptor("defectRouteName", new Object[]{
			"shortDescription", "The defect route name property.",
		}),
		createPropertyDescriptor("defectRouteStepName", new Object[]{
			"shortDescription", "The defect route step name property.",
		}),
		createPropertyDescriptor("defectSubLocation", new Object[]{
			"shortDescription", "The defect sublocation property.",
		}),
		createPropertyDescriptor("defectUserName", new Object[]{
			"shortDescription", "The defect user name property.",
		}),
		createPropertyDescriptor("repairCode", new Object[]{
			"shortDescription", "The repair code property.",
		}),
		createPropertyDescriptor("repairComment", new Object[]{
			"shortDescription", "The repair comment property.",
		}),
		createPropertyDescriptor("repaired", new Object[]{
			"shortDescription", "The Repaired property.",
		}),
		createPropertyDescriptor("repairLocation", new Object[]{
			"shortDescription", "The repair location property.",
		}),
		createPropertyDescriptor("repairOperationName", new Object[]{
			"shortDescription", "The repair operation name property.",
		}),
		createPropertyDescriptor("repairRouteName", new Object[]{
			"shortDescription", "The repair route name property.",
		}),
		createPropertyDescriptor("repairRouteStepName", new Object[]{
			"shortDescription", "The repair route step name property.",
		}),
		createPropertyDescriptor("repairUserName", new Object[]{
			"shortDescription", "The repair user name property.",
		}),
		createPropertyDescriptor("testInstance", new Object[]{
			"hidden", Boolean.TRUE,
			"shortDescription", "The TestInstance property.",
		}),
		createPropertyDescriptor("testInstanceKey", new Object[]{
			"shortDescription", "The test instance key property.",
		}),
};
}
}
