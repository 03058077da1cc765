/*
 * Holds the state-model configuration for one object type as a JAXB-mapped value object: a short
 * object type code, an array of configuration items with its changed flag, and delete and update
 * privilege keys, whose accessors are the ones its supertypes declare.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The flexible state model configuration of an object type.
 */
@XmlRootElement
@XmlType(name = "DFSMConfiguration", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFSMConfiguration extends DCategorical implements IUDAccessControlled {

    private long deletePrivilegeKey;
    /**
     * Stored and returned by reference, not copied; null until set.
     */
    private DFSMConfigurationItem[] FSMConfigurationItems;
    /**
     * setFSMConfigurationItems does not update this flag; callers that replace or edit the items
     * set it themselves.
     */
    private boolean FSMConfigurationItemsChanged;
    /**
     * A short, so an int value must be cast, and it wraps outside the short range.
     */
    private short objectType;
    private long updatePrivilegeKey;

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public DFSMConfigurationItem[] getFSMConfigurationItems() {
        return FSMConfigurationItems;
    }

    public void setFSMConfigurationItems(DFSMConfigurationItem[] FSMConfigurationItems) {
        this.FSMConfigurationItems = FSMConfigurationItems;
    }

    public boolean isFSMConfigurationItemsChanged() {
        return FSMConfigurationItemsChanged;
    }

    public void setFSMConfigurationItemsChanged(boolean FSMConfigurationItemsChanged) {
        this.FSMConfigurationItemsChanged = FSMConfigurationItemsChanged;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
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
