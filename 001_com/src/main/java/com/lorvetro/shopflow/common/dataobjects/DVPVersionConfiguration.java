package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/*
   This object represents a versioned configuration context for expected behavior (VPVersionConfigItem). 
	This object contains one to many managed objects. The managed object reference uses the most 
	recent "non-historical" version of the managed object at the time the context is being executed.
*/
@XmlRootElement
@XmlType(name = "DVPVersionConfiguration", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DVPVersionConfiguration extends DCategorical implements IExtendable,
		IUDAccessControlled {
	/**
	 * The privilege keys are plain long values with no check here; 0 is the default when they are
	 * never set.
	 */
	private DAccessControlInfo accessControlInfo;
	private long deletePrivilegeKey;
	/**
	 * A short code for the object type that is stored as given, with no range check.
	 */
	private short objectType;
	private long updatePrivilegeKey;
	/**
	 * User-defined attributes stay null until they are set; the getter and setter implement
	 * IExtendable.
	 */
	private DUDAInstance userDefinedAttributes;
	/**
	 * The array is kept by reference, so later changes the caller makes to its elements or slots
	 * show through this object.
	 */
	private DVPVersionConfigItem[] vPVersionConfigurationItems;

	/**
	 * This flag is not set when the items array is replaced; callers must set it themselves when
	 * they change the items.
	 */
	private boolean vPVersionConfigurationItemsChanged;

	/**
	 * @return Returns the accessControlInfo.
	 */
	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}

	/**
	 * @return Returns the deletePrivilegeKey.
	 */
	@Override
	public long getDeletePrivilegeKey() {
		return deletePrivilegeKey;
	}

	/**
	 * @return Returns the objectType.
	 */
	public short getObjectType() {
		return objectType;
	}

	/**
	 * @return Returns the updatePrivilegeKey.
	 */
	@Override
	public long getUpdatePrivilegeKey() {
		return updatePrivilegeKey;
	}

	
	/**
	 * @return Returns the userDefinedAttributes.
	 */
	@Override
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}

	/**
	 * @return Returns the vPVersionConfigurationItems.
	 */
	public DVPVersionConfigItem[] getVPVersionConfigurationItems() {
		return vPVersionConfigurationItems;
	}

	public boolean isVPVersionConfigurationItemsChanged() {
		return vPVersionConfigurationItemsChanged;
	}

	/**
	 * @param accessControlInfo The accessControlInfo to set.
	 */
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}

	/**
	 * @param deletePrivilegeKey The deletePrivilegeKey to set.
	 */
	@Override
	public void setDeletePrivilegeKey(long deletePrivilegeKey) {
		this.deletePrivilegeKey = deletePrivilegeKey;
	}

	/**
	 * @param objectType The objectType to set.
	 */
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}

	/**
	 * @param updatePrivilegeKey The updatePrivilegeKey to set.
	 */
	@Override
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
		this.updatePrivilegeKey = updatePrivilegeKey;
	}


	/**
	 * @param userDefinedAttributes The userDefinedAttributes to set.
	 */
	@Override
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}

	/**
	 * @param vPVersionConfigurationItems The vPVersionConfigurationItems to set.
	 */
	public void setVPVersionConfigurationItems(
			DVPVersionConfigItem[] vPVersionConfigurationItems) {
		this.vPVersionConfigurationItems = vPVersionConfigurationItems;
	}

	/**
	 * @param vPVersionConfigurationItemsChanged The vPVersionConfigurationItemsChanged to set.
	 */
	public void setVPVersionConfigurationItemsChanged(
			boolean vPVersionConfigurationItemsChanged) {
		this.vPVersionConfigurationItemsChanged = vPVersionConfigurationItemsChanged;
	}
}
