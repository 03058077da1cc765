/*
 * Holds a connection: its directions, an enabled flag, an owner given as key plus type, a sublot
 * access type, text, an application type, current states and user-defined attributes, along with
 * the category and audit fields it inherits. Each accessor reads or writes one field with no
 * checks, so owner key and owner type are set separately and nothing ties them together. The
 * arrays are held by reference, not copied.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * data object which is used to hold a connection object.
 *
 */
@XmlRootElement()
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DConnection")
public class DConnection extends DCategorical implements IExtendable, IStateful, IDSublotContainer {
	private DObjectState        currentStates[];
	/**
	 * Null until set; each direction entry carries its own connection, source port and destination
	 * port keys.
	 */
	private DConnectionDirection[] directions;
	private boolean                  enabled;
	private long                     ownerKey;
	/**
	 * Short codes with no range check here; both read 0 until set, and enabled reads false.
	 */
	private short                    ownerType;
	private short         sublotAccessType;
	private String                  text;
	private int applicationType;
	private DUDAInstance userDefinedAttributes;
	
	@Override
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}

	public DConnectionDirection[] getDirections() {
		return directions;
	}

	public long getOwnerKey() {
		return ownerKey;
	}

	public short getOwnerType() {
		return ownerType;
	}

	@Override
	public short getSublotAccessType() {
		return sublotAccessType;
	}

	public String getText() {
		return text;
	}

	@Override
	public DUDAInstance getUserDefinedAttributes(){
		return userDefinedAttributes;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public int getApplicationType() {
		return applicationType;
	}

	@Override
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}

	public void setDirections(DConnectionDirection[] directions) {
		this.directions = directions;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setOwnerKey(long ownerKey) {
		this.ownerKey = ownerKey;
	}

	public void setOwnerType(short ownerType) {
		this.ownerType = ownerType;
	}

	public void setSublotAccessType(short sublotAccessType) {
		this.sublotAccessType = sublotAccessType;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void setUserDefinedAttributes(DUDAInstance instance) {
		this.userDefinedAttributes = instance;
	}

	public void setApplicationType(int applicationType) {
		this.applicationType = applicationType;
	}
	

}
