/*
 * Describes Checklist as a JavaBean for bean-aware tools. The bean descriptor marks it as
 * preferred and as not a container and gives it a short description. The property descriptors list
 * seventeen properties that match getters on Checklist, such as routeName for getRouteName. Each
 * description is passed as an Object array of alternating key and value entries.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ChecklistBeanInfo extends CategoricalBeanInfo {
	/**
	 * Supplies the bean class to createBeanDescriptor.
	 */
	protected Class getType() {
		return Checklist.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		// The entries are read in pairs, each key followed by its value, so adding or removing
		// only one entry would shift every later pair.
		return createBeanDescriptor(getType(), new Object[] { 
				"preferred",         Boolean.TRUE, 
				"isContainer",       Boolean.FALSE, 
				"shortDescription",  "Checklist."
			});
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// The order of these descriptors is the order of the returned array; each name must match
		// a getter on Checklist, for example version for getVersion.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("name", new Object[] {
				"shortDescription", "The name property."
			}),
			createPropertyDescriptor("checkboxCount", new Object[] {
				"shortDescription", "The checkboxCount property."
			}),
			createPropertyDescriptor("checkboxHeadings", new Object[] {
				"shortDescription", "The checkboxHeadings property."
			}),
			createPropertyDescriptor("checklistItems", new Object[] {
				"shortDescription", "The CheckListItems property."
			}),			
			createPropertyDescriptor("commentHeading", new Object[] {
				"shortDescription", "The commentHeading property."
				}),
			createPropertyDescriptor("dataItemCount", new Object[] {
				"shortDescription", "The dataItemCount property."
			}),
			createPropertyDescriptor("dataItemHeadings", new Object[] {
				"shortDescription", "The dataItemHeadings property."
			}),
			createPropertyDescriptor("descriptionHeading", new Object[] {
				"shortDescription", "The descriptionHeading property."
				}),
			createPropertyDescriptor("itemHeading", new Object[] {
				"shortDescription", "The itemHeading property."
				}),
			createPropertyDescriptor("routeKey", new Object[] {
				"shortDescription", "The routeKey property."
				}),
			createPropertyDescriptor("routeName", new Object[] {
				"shortDescription", "The routeName property."
				}),
			createPropertyDescriptor("routeStepName", new Object[] {
				"shortDescription", "The routeStepName property."
				}),
			createPropertyDescriptor("savedTime", new Object[] {
				"shortDescription", "The savedTime property."
				}),
			createPropertyDescriptor("trackedObjectKey", new Object[] {
				"shortDescription", "The trackedObjectKey property."
				}),
			createPropertyDescriptor("trackedObjectType", new Object[] {
				"shortDescription", "The trackedObjectType property."
				}),												
			createPropertyDescriptor("userName", new Object[] {
				"shortDescription", "The userName property."
			}),
			createPropertyDescriptor("version", new Object[] {
				"shortDescription", "The version property."
			})
		};
	}

}
