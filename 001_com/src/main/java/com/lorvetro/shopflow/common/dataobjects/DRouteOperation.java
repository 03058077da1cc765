/*
 * Holds the data of one route operation as a bean that JAXB can marshal as a root element of the
 * XML type DRouteOperation in the namespace named in the annotation. Every field is reached only
 * through a plain getter and setter pair with no checks, copies or derived values, so readers get
 * back exactly what a caller stored. The members marked @Override fill in the accessor contracts
 * of the implemented interfaces, and the rest belong to this class alone. Each key array comes
 * with a separate changed flag and list key, and the class never updates these on its own.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An operation done at route steps.
 */
@XmlRootElement
@XmlType(name = "DRouteOperation", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRouteOperation extends DCategorical implements IExtendable, IAccessControlled, IUDAccessControlled, IStateful, IHasWorkInstructions {

    /**
     * Null until setAccessControlInfo is called. The setter keeps the very object passed in, so
     * later changes to that object show through this one.
     */
    private DAccessControlInfo accessControlInfo;
    /**
     * Like the other long keys here, this defaults to 0 when never set, so an unset key and a
     * stored 0 look the same to a reader.
     */
    private long checklistKey;
    private DObjectState[] currentStates;
    /**
     * There is no range check, so zero or negative durations are stored as given.
     */
    private int cycleDuration;
    /**
     * Null until set. getDcsKeys returns the stored array itself, so writing into the returned
     * array alters this object.
     */
    private long[] dcsKeys;
    /**
     * setDcsKeys does not touch this flag. A caller that replaces dcsKeys and wants the flag to
     * say so must also call setDcsKeysChanged.
     */
    private boolean dcsKeysChanged;
    private long dcsListKey;
    private long deletePrivilegeKey;
    /**
     * Defaults to false, as does valueAdded. Both are plain flags with no link to any other field.
     */
    private boolean failure;
    private long imageKey;
    private long initialFormKey;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;
    private boolean valueAdded;
    /**
     * Follows the same rules as dcsKeys: null until set, returned without copying, and paired with
     * workInstructionKeysChanged, which setWorkInstructionKeys leaves unchanged.
     */
    private long[] workInstructionKeys;
    private boolean workInstructionKeysChanged;
    private long workInstructionListKey;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    public long getChecklistKey() {
        return checklistKey;
    }

    public void setChecklistKey(long checklistKey) {
        this.checklistKey = checklistKey;
    }

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    public int getCycleDuration() {
        return cycleDuration;
    }

    public void setCycleDuration(int cycleDuration) {
        this.cycleDuration = cycleDuration;
    }

    public long[] getDcsKeys() {
        return dcsKeys;
    }

    public void setDcsKeys(long[] dcsKeys) {
        this.dcsKeys = dcsKeys;
    }

    public boolean isDcsKeysChanged() {
        return dcsKeysChanged;
    }

    public void setDcsKeysChanged(boolean dcsKeysChanged) {
        this.dcsKeysChanged = dcsKeysChanged;
    }

    public long getDcsListKey() {
        return dcsListKey;
    }

    public void setDcsListKey(long dcsListKey) {
        this.dcsListKey = dcsListKey;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    public long getImageKey() {
        return imageKey;
    }

    public void setImageKey(long imageKey) {
        this.imageKey = imageKey;
    }

    public long getInitialFormKey() {
        return initialFormKey;
    }

    public void setInitialFormKey(long initialFormKey) {
        this.initialFormKey = initialFormKey;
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

    public boolean isValueAdded() {
        return valueAdded;
    }

    public void setValueAdded(boolean valueAdded) {
        this.valueAdded = valueAdded;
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
