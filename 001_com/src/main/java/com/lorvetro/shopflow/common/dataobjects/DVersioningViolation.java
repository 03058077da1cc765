/*
 * Describes one versioning violation by its own key, the versioned object involved, a relationship
 * id and an array of detail entries, with accessors only.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** This object represents a Versioning constraint violation that occurred during
* a state transition. 
*/

@XmlRootElement
@XmlType(name="DVersioningViolation", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DVersioningViolation extends DKeyed
{
	private long key;
	/**
	 * These overrides read and write the key field declared here rather than any inherited key
	 * storage.
	 */
	@Override
	public long getKey() { return key; }
	@Override
	public void setKey(long key) { this.key = key; }

	private DVersionedObject violationingVersionedObject;
	/**
	 * The bean property is named violationingVersionedObject after this getter, though the
	 * setter's parameter is called violatingObject.
	 */
	public DVersionedObject getViolationingVersionedObject() { return violationingVersionedObject; }
	public void setViolationingVersionedObject(DVersionedObject violatingObject) { this.violationingVersionedObject = violatingObject; }

	
	private long relationShipId;
	public long getRelationShipId() { return relationShipId; }
	public void setRelationShipId(long relationShipId) { this.relationShipId = relationShipId; }

	
	/**
	 * All detailed reason information for the violation.
	 */
	private DViolationDetail[] violationDetails;
	public DViolationDetail[] getViolationDetails() { return violationDetails; }
	public void setViolationDetails(DViolationDetail[] violationDetails) { this.violationDetails = violationDetails; }

	
}
