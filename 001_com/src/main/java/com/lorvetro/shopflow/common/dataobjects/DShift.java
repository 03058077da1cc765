/*
 * Carries a shift as a categorical, JAXB-bound bean holding user-defined attributes, update and
 * delete privilege keys, and its current object states. The no-argument constructor lets JAXB
 * create an instance and then fill it through the setters, and every accessor only reads or
 * replaces one field.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DShift", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DShift extends DCategorical implements IExtendable, IUDAccessControlled, IStateful {

    private DUDAInstance userDefinedAttributes;
    /**
     * Both privilege keys are primitives, so they read 0 until a setter runs.
     */
    private long deletePrivilegeKey;
    private long updatePrivilegeKey;
    /**
     * Holds the very array passed to setCurrentStates, not a copy, and is null until then.
     */
    private DObjectState[] currentStates;

    /**
     * Empty Constructor for serialization
     */
    public DShift() {
    }

    /**
     * @return the currentStates
     */
    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    /**
     * @return the userDefinedAttributes
     */
    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    @Override
    public void setDeletePrivilegeKey(long key) {
        deletePrivilegeKey = key;
    }

    @Override
    public void setUpdatePrivilegeKey(long key) {
        updatePrivilegeKey = key;
    }

    /**
     * @param userDefinedAttributes the userDefinedAttributes to set
     */
    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
