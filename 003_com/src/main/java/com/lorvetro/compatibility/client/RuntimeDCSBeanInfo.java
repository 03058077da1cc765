/*
 * Supplies JavaBeans introspection metadata for RuntimeDCS through the descriptor helpers
 * inherited from DataCollectionSetBeanInfo. Each setting is passed as an alternating key and value
 * inside an Object array.
 */
package com.lorvetro.compatibility.client;

public class RuntimeDCSBeanInfo
extends DataCollectionSetBeanInfo
{
	/**
	 * getBeanDescriptor passes this class to createBeanDescriptor, so the bean descriptor is built
	 * for RuntimeDCS.
	 */
	protected java.lang.Class getType()
	{
		return RuntimeDCS.class;
	}

	/**
	 * The array is read in pairs: preferred is true and isContainer is false, so the bean is
	 * marked preferred but not a container, and it gets a one-word short description.
	 */
	public java.beans.BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor( getType(), new Object []
		{
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "RuntimeDCS."
		} );
	}

	/**
	 * Describes exactly five collection-style properties, each flagged hidden so builder tools
	 * leave them out; super is not called, so no superclass descriptors are merged in.
	 */
	public java.beans.PropertyDescriptor [] getPropertyDescriptors()
	{
		return new java.beans.PropertyDescriptor []
		{
			createPropertyDescriptor( "allInstances", new Object []
                                      {
                                          "hidden", Boolean.TRUE,
                                          "shortDescription", "The AllInstances property."
                                      } ),
			createPropertyDescriptor( "allWorkInstructions", new Object []
                                      {
                                          "hidden", Boolean.TRUE,
                                          "shortDescription", "The AllWorkInstructions property."
                                      } ),
			createPropertyDescriptor( "finishedInstances", new Object []
                                      {
                                          "hidden", Boolean.TRUE,
                                          "shortDescription", "The FinishedInstances property."
                                      } ),
			createPropertyDescriptor( "lastInstance", new Object []
                                      {
                                          "hidden", Boolean.TRUE,
                                          "shortDescription", "The LastInstance property."
                                      } ),
			createPropertyDescriptor( "unfinishedInstances", new Object []
                                      {
                                          "hidden", Boolean.TRUE,
                                          "shortDescription", "The UnfinishedInstances property."
                                      } ),
		};
	}
}
