/*
 * Carries one carrier class as a plain bean for XML binding: an array of carrier entries with a
 * separate changed flag, current object states, user-defined attributes and update and delete
 * privilege keys, added to the category and audit fields of its parent. Every accessor reads or
 * writes one field directly, with no checks and no copying, so arrays passed in stay shared with
 * the caller.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * data object to hold a carrier class.
 *
 */
@XmlRootElement()
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DCarrierClass")
public class DCarrierClass extends DCategorical implements IExtendable, IUDAccessControlled, IStateful {

	private DCarrierClassCarrier carrierClassCarriers[];
	/**
	 * Starts false and changes only through its own setter; replacing the carrier array leaves it
	 * as it was.
	 */
	private boolean            carrierClassCarriersChanged = false;
	private DObjectState currentStates[];
	private DUDAInstance userDefinedAttributes;
	/**
	 * Both privilege keys read 0 until set, since long fields default to zero.
	 */
	private long                 deletePrivilegeKey;
	private long                 updatePrivilegeKey;

	
	public DCarrierClassCarrier[] getCarrierClassCarriers() {
		return carrierClassCarriers;
	}



	@Override
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}


	@Override
	public DUDAInstance getUserDefinedAttributes(){
		return userDefinedAttributes;
	}
	
	public void setCarrierClassCarriers(DCarrierClassCarrier[] carrierClassCarriers) {
		this.carrierClassCarriers = carrierClassCarriers;
	}

	public void setCarrierClassCarriersChanged(boolean carrierClassCarriersChanged) {
		this.carrierClassCarriersChanged = carrierClassCarriersChanged;
	}

	public boolean isCarrierClassCarriersChanged() {
		return carrierClassCarriersChanged;
	}

	@Override
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}


	@Override
	public void setUserDefinedAttributes(DUDAInstance instance) {
		this.userDefinedAttributes = instance;
	}


	@Override
	public long getDeletePrivilegeKey() {
		return deletePrivilegeKey;
	}

	@Override
	public long getUpdatePrivilegeKey() {
		return updatePrivilegeKey;
	}

	@Override
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
		this.updatePrivilegeKey = updatePrivilegeKey;
	}

	@Override
	public void setDeletePrivilegeKey(long deletePrivilegeKey) {
		this.deletePrivilegeKey = deletePrivilegeKey;
	}
}
