package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a consumption plan template.
 */
@XmlRootElement
@XmlType(name="DTemplateConsumptionPlan", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DTemplateConsumptionPlan extends DAbstractConsumptionPlan {
	/**
	 * The handle key and the tracked object type are read together; the type names the AtomicType
	 * whose record this key identifies.
	 */
	private long handleKey;
	private String trackedObjectType;
	
	/**
	 * Returns the handle's primary key
	 * @return the key
	 */
	public long getHandleKey() {
		return handleKey;
	}
	/**
	 * The name of the AtomicType of the handle
	 * 
	 * @return AtomicType name
	 */
	public String getTrackedObjectType() {
		return trackedObjectType;
	}
	/**
	 * Sets the handle's primary key
	 */
	public void setHandleKey(long key) {
		// No check is made here; any long is accepted, including zero or negative values.
		handleKey = key;
	}
	/**
	 * Sets the name of the AtomicType of the handle
	 */
	public void setTrackedObjectType(String type) {
		trackedObjectType = type;
	}

}
