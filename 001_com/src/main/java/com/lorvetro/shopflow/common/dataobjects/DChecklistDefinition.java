/*
 * Holds a checklist definition: its item array with a changed flag, access control info and the
 * update and delete privilege keys, on top of what its checklist parent holds. Accessors read or
 * write one field each, with no checks or copying.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * data object which holds a checklist definition object.
 *
 */
@XmlRootElement()
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DChecklistDefinition")
public class DChecklistDefinition extends DAbstractChecklist implements IAccessControlled, IUDAccessControlled {


	/**
	 * Null until set; the setter stores the caller's array reference, so later edits to that array
	 * show through this object.
	 */
	private DChecklistDefinitionItem checklistItems[];
	/**
	 * Starts false and changes only through setChecklistItemsChanged; setChecklistItems leaves it
	 * alone.
	 */
	private boolean              checklistItemsChanged = false;
	private DAccessControlInfo accessControlInfo;
	/**
	 * Both privilege keys read 0 until set.
	 */
	private long                   deletePrivilegeKey;
	private long                   updatePrivilegeKey;

	
	@Override
	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	public DChecklistDefinitionItem[] getChecklistItems() {
		return checklistItems;
	}
	public boolean isChecklistItemsChanged() {
		return checklistItemsChanged;
	}
	@Override
	public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
		this.accessControlInfo = accessControlInfo;
	}
	public void setChecklistItems(DChecklistDefinitionItem[] checklistItems) {
		this.checklistItems = checklistItems;
	}
	public void setChecklistItemsChanged(boolean checklistItemsChanged) {
		this.checklistItemsChanged = checklistItemsChanged;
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
