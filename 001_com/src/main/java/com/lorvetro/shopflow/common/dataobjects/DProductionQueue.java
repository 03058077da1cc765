/*
 * Holds a production queue as a JAXB-bindable bean. It carries a location key, a priority, a
 * resource type code, privilege keys, current states, user-defined attributes and work-instruction
 * fields. Each accessor reads or writes one field without checks, and arrays are shared by
 * reference.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A production queue.
 */
@XmlRootElement
@XmlType(name = "DProductionQueue", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DProductionQueue extends DCategorical implements IExtendable, IUDAccessControlled, IStateful, IHasWorkInstructions {

    private DObjectState[] currentStates;
    private long deletePrivilegeKey;
    /**
     * A key with no name alongside, unlike DProductionLine; it is 0 until set.
     */
    private long locationKey;
    /**
     * An int stored as given; this class defines no order, so whether higher or lower comes first
     * is decided elsewhere.
     */
    private int priority;
    /**
     * A short code, 0 until set, that is not interpreted here.
     */
    private short resourceType;
    /**
     * Both privilege keys are 0 until set and are stored without lookup.
     */
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;
    private long[] workInstructionKeys;
    /**
     * Separate from workInstructionKeys; replacing the keys leaves this flag as it was.
     */
    private boolean workInstructionKeysChanged;
    private long workInstructionListKey;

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

    public long getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(long locationKey) {
        this.locationKey = locationKey;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public short getResourceType() {
        return resourceType;
    }

    public void setResourceType(short resourceType) {
        this.resourceType = resourceType;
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

    @Override
    public long[] getWorkInstructionKeys() {
        return workInstructionKeys;
    }

    @Override
    public void setWorkInstructionKeys(long[] workInstructionKeys) {
        this.workInstructionKeys = workInstructionKeys;
    }

    @Override
    public boolean isWorkInstructionKeysChanged() {
        return workInstructionKeysChanged;
    }

    @Override
    public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
        this.workInstructionKeysChanged = workInstructionKeysChanged;
    }

    @Override
    public long getWorkInstructionListKey() {
        return workInstructionListKey;
    }

    @Override
    public void setWorkInstructionListKey(long workInstructionListKey) {
        this.workInstructionListKey = workInstructionListKey;
    }
}
