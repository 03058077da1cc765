/*
 * Keyed record, bound to XML by JAXB, that ties one measured capacity to a step through the step's
 * key. Capacity stays null and stepKey stays 0 until they are set.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Capacity assigned to a step.
 */
@XmlRootElement
@XmlType(name = "DStepCapacity", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStepCapacity extends DKeyed
{

	private DMeasuredValue capacity;

	private long stepKey;

	public DMeasuredValue getCapacity()
	{
		return this.capacity;
	}

	public void setCapacity(DMeasuredValue capacity)
	{
		this.capacity = capacity;
	}

	public long getStepKey()
	{
		return this.stepKey;
	}

	public void setStepKey(long stepKey)
	{
		this.stepKey = stepKey;
	}
}
