/*
 * Carries a list, its items and its access-control data as a JAXB root element in the dataobjects
 * namespace, with one plain getter and setter per field and no logic between them. Setters store
 * what they receive with no checks or copies, and unset primitive fields read as 0 or false.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A list and its items.
 */
@XmlRootElement
@XmlType(name = "DList", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DList extends DCategorical implements IAccessControlled, IUDAccessControlled {

    private DAccessControlInfo accessControlInfo;
    private boolean allowDuplicates;
    private long deletePrivilegeKey;
    /**
     * Holds the caller's own array: neither accessor copies it, so an edit to an element through
     * either side shows on both.
     */
    private DListItem[] listItems;
    /**
     * Independent of listItems: setListItems does not touch this flag, so code that replaces the
     * items must also set the flag itself when the change needs to be seen.
     */
    private boolean listItemsChanged;
    private short objectType;
    private short type;
    private long updatePrivilegeKey;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public DListItem[] getListItems() {
        return listItems;
    }

    public void setListItems(DListItem[] listItems) {
        this.listItems = listItems;
    }

    public boolean isListItemsChanged() {
        return listItemsChanged;
    }

    public void setListItemsChanged(boolean listItemsChanged) {
        this.listItemsChanged = listItemsChanged;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }
}
