/*
 * Describes TestResult to JavaBeans tools: getType names the bean class, the bean descriptor
 * builds on it, and the property descriptors list four TestResult properties.
 */
package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for TestResult class
 */
public class TestResultBeanInfo extends DependentBeanInfo {

	@Override
	protected Class getType() {
		return TestResult.class;
	}

	/**
	 * Returns a description of the entire tested bean.
	 * <p>
	 */
	@Override
	public BeanDescriptor getBeanDescriptor() {
		// The options array alternates key and value, so each key string must be followed by its
		// value.
		return createBeanDescriptor(getType(), new Object[] {
		   "preferred", Boolean.TRUE,
		   "isContainer", Boolean.FALSE,
		   "shortDescription","TestResult."});
	}

	/**
	 * Returns descriptors for all properties and actions.
	 * <p>
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each name must match a TestResult getter, such as testResultCode for getTestResultCode;
		// three of them are also the property names TestResult passes to firePropertyChange.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("testResultKey", new Object[] {
				"shortDescription", "The test result key property."
			}),
			createPropertyDescriptor("testResultCode", new Object[] {
				"shortDescription", "The test result code property."
			}),
			createPropertyDescriptor("testResultComment", new Object[] {
				"shortDescription", "The test result comment property."
			}),
			createPropertyDescriptor("testInstanceKey", new Object[] {
				"shortDescription", "The test instance key property."
			}),
		};
	}
}
