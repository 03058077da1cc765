/*
 * Holds a work center class as a JAXB-mapped bean: its current states, its list of
 * DWorkCenterClassWorkCenter entries, its user-defined attributes and its update and delete
 * privilege keys. Each accessor reads or writes one field directly, and arrays are kept and handed
 * back by reference.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DWorkCenterClass", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkCenterClass extends DCategorical implements IExtendable,
		IUDAccessControlled, IStateful {
	
	private DObjectState[] currentStates;

	private DWorkCenterClassWorkCenter[] workCenterClassWorkCenters;
	
	/**
	 * setWorkCenterClassWorkCenters does not change this flag; it starts false and changes only
	 * through setWorkCenterClassWorkCentersChanged, so callers set it themselves when they replace
	 * the array.
	 */
	private boolean workCenterClassWorkCentersChanged = false;

	private DUDAInstance userDefinedAttributes;
	
	/**
	 * Both privilege keys stay at Java's default of 0 until their setters are called.
	 */
	private long deletePrivilegeKey;

	private long updatePrivilegeKey;
	
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}

	public DWorkCenterClassWorkCenter[] getWorkCenterClassWorkCenters() {
		return workCenterClassWorkCenters;
	}

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}

	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}

	public void setWorkCenterClassWorkCenters(DWorkCenterClassWorkCenter[] workCenterClassWorkCenters) {
		this.workCenterClassWorkCenters = workCenterClassWorkCenters;
	}
	
	public void setWorkCenterClassWorkCentersChanged(boolean workCenterClassWorkCentersChanged) {
		this.workCenterClassWorkCentersChanged = workCenterClassWorkCentersChanged;
	}
	
	public boolean isWorkCenterClassWorkCentersChanged() {
		return workCenterClassWorkCentersChanged;
	}

	public void setUserDefinedAttributes(
			DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	
	public long getDeletePrivilegeKey() {
		return deletePrivilegeKey;
	}

	public long getUpdatePrivilegeKey() {
		return updatePrivilegeKey;
	}

	public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
		this.updatePrivilegeKey = updatePrivilegeKey;
	}

	public void setDeletePrivilegeKey(long deletePrivilegeKey) {
		this.deletePrivilegeKey = deletePrivilegeKey;
	}

}
