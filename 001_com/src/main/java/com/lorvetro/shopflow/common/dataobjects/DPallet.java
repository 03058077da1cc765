/*
 * Carries a pallet's type code, current states, user-defined attributes and update and delete
 * privilege keys, as a JAXB root element with a plain getter and setter per field. Methods marked
 * @Override implement or override a supertype's accessor, and every field is stored as given with
 * no checks or copies.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A pallet.
 */
@XmlRootElement
@XmlType(name = "DPallet", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPallet extends DCategorical implements IExtendable, IUDAccessControlled, IStateful {

    /**
     * The array is shared with whoever set it, so replacing one state means either building a new
     * array or editing this one in place.
     */
    private DObjectState[] currentStates;
    private long deletePrivilegeKey;
    /**
     * A short code with no range check; it reads as 0 when unset.
     */
    private short palletType;
    private long updatePrivilegeKey;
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

    public short getPalletType() {
        return palletType;
    }

    public void setPalletType(short palletType) {
        this.palletType = palletType;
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
