/*
 * Holds a storage unit class and its links to storage units as a JAXB-bindable bean extending
 * DCategorical. It implements IExtendable, IUDAccessControlled and IStateful, and the accessors
 * marked @Override cover current states, privilege keys and user-defined attributes. The storage
 * unit links sit in an array with a companion changed flag that the array setter leaves alone.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A storage unit class and its storage units.
 */
@XmlRootElement
@XmlType(name = "DStorageUnitClass", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStorageUnitClass extends DCategorical implements IExtendable, IUDAccessControlled, IStateful {

    /**
     * Current states, served through the inherited accessors; null when none were set.
     */
    private DObjectState[] currentStates;
    /**
     * Delete and update privilege keys; both read zero until set.
     */
    private long deletePrivilegeKey;
    /**
     * Links to the storage units of this class, kept as the caller's array; null until set.
     */
    private DStorageUnitClassStorageUnit[] storageUnitClassStorageUnits;
    /**
     * Changed flag for the links. It stays false unless a caller sets it, even after
     * setStorageUnitClassStorageUnits.
     */
    private boolean storageUnitClassStorageUnitsChanged;
    private long updatePrivilegeKey;
    /**
     * DUDAInstance reference; null until set.
     */
    private DUDAInstance userDefinedAttributes;

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public DStorageUnitClassStorageUnit[] getStorageUnitClassStorageUnits() {
        return storageUnitClassStorageUnits;
    }

    public void setStorageUnitClassStorageUnits(DStorageUnitClassStorageUnit[] storageUnitClassStorageUnits) {
        this.storageUnitClassStorageUnits = storageUnitClassStorageUnits;
    }

    public boolean isStorageUnitClassStorageUnitsChanged() {
        return storageUnitClassStorageUnitsChanged;
    }

    public void setStorageUnitClassStorageUnitsChanged(boolean storageUnitClassStorageUnitsChanged) {
        this.storageUnitClassStorageUnitsChanged = storageUnitClassStorageUnitsChanged;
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
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
