package com.lorvetro.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for Queue. Descriptor names must match Queue's getter and setter names, for
 * example "autoStart" matches getAutoStart and setAutoStart.
 */
public class QueueBeanInfo extends DependentBeanInfo
{
	protected Class getType() { return Queue.class; }

	/**
	 * Customizer class, if any, for this object.
	 * Preferred = true
	 * IsContainer = false
	 * ShortDescription = "Queue."
	 * @see java.beans.SimpleBeanInfo#getBeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The arguments alternate attribute name and value. The customizer registered here is the
		// editor tools use for Queue.
		return createBeanDescriptor(getType(),
			new Object[] {
				"customizerClass", QueueCustomizer.class,
           		"preferred", Boolean.TRUE,
           		"isContainer", Boolean.FALSE,
           		"shortDescription", "Queue."
            } );

	}

	/**
	 * Property descriptors defined here.
	 * AutoStart shortDescription = "Set to true if you want units and lots added to the queue automatically started at the route step the queue enters."
	 * Boxes hidden = true, shortDescription = "The Boxes property."
	 * DefaultProductionQueues debugExtra = true, shortDescription = "The DefaultProductionQueues property."
	 * Lots hidden = true, shortDescription = "The Lots property."
	 * MainPath shortDescription = "The MainPath property."
	 * Name shortDescription = "The name of the queue. Maximum 64 characters."
	 * OutgoingArcs shortDescription = "The OutgoingArcs property."
	 * ProductionQueues debugExtra = true, shortDescription = "The ProductionQueues property."
	 * QueueCapacity shortDescription = "The maximum number of objects that can be in the queue at one time. Use scripting to enforce."
	 * QueueDuration shortDescription = "The anticipated number of minutes an object will sit in the queue before it is started at a route step. Use scripting to enforce."
	 * Steps shortDescription = "The Steps property."
	 * Type hidden = true, shortDescription = "The Type property."
	 * Units hidden = true, shortDescription = "The Units property."
	 * ProductionQueueAssigned shortDescription = "The productionQueueAssigned property."
	 * @see java.beans.SimpleBeanInfo#getPropertyDescriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
    	// Hidden properties (boxes, lots, units, type) are left out of normal property sheets. The
    	// first three are live server queries, not stored fields. The descriptions say capacity
    	// and duration are only enforced through scripting, and the class does nothing to enforce
    	// them.
    	return new PropertyDescriptor[] {
			createPropertyDescriptor("autoStart",
				new Object[] {
					"shortDescription",
					"Set to true if you want units and lots added to the queue automatically started at the route step the queue enters."
				} ),

			createPropertyDescriptor("boxes",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "The Boxes property."
				} ),

			createPropertyDescriptor("defaultProductionQueues",
				new Object[] {
					"debugExtra", Boolean.TRUE,
					"shortDescription", "The DefaultProductionQueues property."
				} ),

			createPropertyDescriptor("lots",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "The Lots property."
				} ),

			createPropertyDescriptor("mainPath",
				new Object[] {
					"shortDescription", "The MainPath property."
				} ),

			createPropertyDescriptor("name",
				new Object[] {
					"shortDescription", "The name of the queue. Maximum 64 characters."
				} ),

			createPropertyDescriptor("outgoingArcs",
				new Object[] {
					"shortDescription", "The OutgoingArcs property."
				} ),

			createPropertyDescriptor("productionQueues",
				new Object[] {
					"debugExtra", Boolean.TRUE,
					"shortDescription", "The ProductionQueues property."
				} ),

			createPropertyDescriptor("queueCapacity",
				new Object[] {
					"shortDescription", "The maximum number of objects that can be in the queue at one time. Use scripting to enforce."
				} ),

			createPropertyDescriptor("queueDuration",
				new Object[] {
					"shortDescription", "The anticipated number of minutes an object will sit in the queue before it is started at a route step. Use scripting to enforce."
				} ),

			createPropertyDescriptor("steps",
				new Object[] {
					"shortDescription", "The Steps property."
				} ),

			createPropertyDescriptor("type",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "The Type property."
				} ),

			createPropertyDescriptor("units",
				new Object[] {
					"hidden", Boolean.TRUE,
					"shortDescription", "The Units property."
				} ),

			createPropertyDescriptor("productionQueueAssigned",
				new Object[] {
					"shortDescription", "The productionQueueAssigned property."
				} )
		};
	}

}
