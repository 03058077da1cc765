/*
 * Describes a location in a hierarchy through a parent key and an array of child keys, along with
 * user-defined attributes, current object states and the privilege keys for update and delete. The
 * @Override accessors for states and privilege keys implement methods declared above this class.
 * All accessors store and return references as given, without copying or consistency checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DLocation",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLocation extends DCategorical implements IExtendable,IUDAccessControlled,IStateful {

	/**
	 * A primitive long, so an unset parent reads as zero. Nothing here checks that it agrees with
	 * the child keys of any other location.
	 */
	private long parentLocationKey;
	private long[] childLocationKeys;
	private DUDAInstance userDefinedAttributes;
	private DObjectState[] currentStates;
	/**
	 * Both privilege keys read as zero until they are set.
	 */
	private long updatePrivilegeKey;
	private long deletePrivilegeKey;

	public DLocation() {		super();	}
	/**
	 * With nillable=false, JAXB omits the element when the array is null instead of writing it as
	 * a nil element.
	 */
	@XmlElement(nillable=false)
	public long[] getChildLocationKeys() {	return childLocationKeys;	}
	@Override
	public DObjectState[] getCurrentStates() {	return currentStates;	}
	public long getParentLocationKey() {	return parentLocationKey;	}
	public DUDAInstance getUserDefinedAttributes() {	return userDefinedAttributes;	}
	public void setChildLocationKeys(long[] childLocationKeys) {
		this.childLocationKeys = childLocationKeys;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
	public void setParentLocationKey(long parentLocationKey) {
		this.parentLocationKey = parentLocationKey;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	@Override
	public long getDeletePrivilegeKey() {	return deletePrivilegeKey;	}
	@Override
	public long getUpdatePrivilegeKey() {	return updatePrivilegeKey;	}
	@Override
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
		this.updatePrivilegeKey = updatePrivilegeKey;
	}
	@Override
	public void setDeletePrivilegeKey(long deletePrivilegeKey) {
		this.deletePrivilegeKey = deletePrivilegeKey;
	}

}
