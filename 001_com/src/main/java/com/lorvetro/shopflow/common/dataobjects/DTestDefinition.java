/*
 * Carries a test definition's settings between layers as a JAXB-bound bean. It holds a collection
 * level, three code list keys, work instruction keys, access-control info, two privilege keys and
 * user-defined attributes, each behind plain getter/setter pairs. No method checks or derives
 * anything: each setter stores its argument as given and each getter returns it. Values therefore
 * read back as the field defaults until set.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a test definition.
 */
@XmlRootElement 
@XmlType(name="DTestDefinition", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DTestDefinition extends DCategorical implements IExtendable,
		IAccessControlled, IHasWorkInstructions, IUDAccessControlled {
	
	/**
	 * Defaults to 0 until setCollectionLevel is called; no range is enforced on the value.
	 */
	private int collectionLevel = 0;
	/**
	 * The three code list keys default to -1, whereas the privilege keys and
	 * workInstructionListKey below default to Java's 0, so the unset value differs between these
	 * groups of keys.
	 */
	private long testResultCodeListKey = -1;
	private long defectCodeListKey = -1;
	private long repairCodeListKey = -1;
	/**
	 * Null until setUserDefinedAttributes is called; the accessor pair for it meets the
	 * IExtendable contract named in their comments.
	 */
	private DUDAInstance userDefinedAttributes;
	
	/**
	 * @return Returns the accessControlInfo.
	 */
	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	public int getCollectionLevel() {
		return collectionLevel;
	}
	public long getDefectCodeListKey() {
		return defectCodeListKey;
	}
	public long getRepairCodeListKey() {
		return repairCodeListKey;
	}
	public long getTestResultCodeListKey() {
		return testResultCodeListKey;
	}
	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
	 */
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	/**
	 * @return Returns the workInstructionKeys.
	 */
	@XmlElement(nillable = false)
	public long[] getWorkInstructionKeys() {
		// The stored array itself is returned, not a copy, so a caller that changes its elements
		// changes this object; with nillable = false a null array is left out of the XML instead
		// of being written as a nil element.
		return workInstructionKeys;
	}
	/**
	 * @return Returns the workInstructionKeysChanged.
	 */
	public boolean isWorkInstructionKeysChanged() {
		return workInstructionKeysChanged;
	}
	/**
	 * @return Returns the workInstructionListKey.
	 */
	public long getWorkInstructionListKey() {
		return workInstructionListKey;
	}
	/**
	 * @param accessControlInfo The accessControlInfo to set.
	 */
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}
	/**
	 * @param collectionLevel The collectionLevel to set.
	 */
	public void setCollectionLevel(int collectionLevel) {
		this.collectionLevel = collectionLevel;
	}
	/**
	 * @param defectCodeListKey The defectCodeListKey to set.
	 */
	public void setDefectCodeListKey(long defectCodeListKey) {
		this.defectCodeListKey = defectCodeListKey;
	}
	/**
	 * @param repairCodeListKey The repairCodeListKey to set.
	 */
	public void setRepairCodeListKey(long repairCodeListKey) {
		this.repairCodeListKey = repairCodeListKey;
	}
	/**
	 * @param testResultCodeListKey The testResultCodeListKey to set.
	 */
	public void setTestResultCodeListKey(long testResultCodeListKey) {
		this.testResultCodeListKey = testResultCodeListKey;
	}
	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(com.lorvetro.shopflow.common.dataobjects.DUDAInstance)
	 */
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	/**
	 * @param workInstructionKeys The workInstructionKeys to set.
	 */
	public void setWorkInstructionKeys(long[] workInstructionKeys) {
		// Keeps the caller's array reference as given and does not set workInstructionKeysChanged,
		// so code that relies on that flag must set it separately.
		this.workInstructionKeys = workInstructionKeys;
	}
	/**
	 * @param workInstructionKeysChanged The workInstructionKeysChanged to set.
	 */
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
		this.workInstructionKeysChanged = workInstructionKeysChanged;
	}
	/**
	 * @param workInstructionListKey The workInstructionListKey to set.
	 */
	public void setWorkInstructionListKey(long workInstructionListKey) {
		this.workInstructionListKey = workInstructionListKey;
	}

	/**
	 * Declared after the accessors, which Java allows; accessControlInfo starts null, so
	 * getAccessControlInfo returns null until set.
	 */
	private DAccessControlInfo accessControlInfo;
	private long	workInstructionListKey;
	/**
	 * Null and false until set; the changed flag is independent state, altered only through
	 * setWorkInstructionKeysChanged.
	 */
	private long[]	workInstructionKeys			= null;
	private boolean 	workInstructionKeysChanged	= false;
	private long deletePrivilegeKey;
	private long updatePrivilegeKey;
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
