/*
 * Describes one inventory batch as a JAXB-mapped bean: its part, container, quantity and potency,
 * expiry and removal times, and sublot numbering and prefixes. Besides extending DCategorical, it
 * provides the current-states and user-defined-attribute accessors that @Override marks as coming
 * from its supertypes or the IExtendable and IStateful interfaces. Every accessor reads or writes
 * its field directly, with no validation and no derived value, so any rule between fields is up to
 * the caller. DInventoryBatchItemInfo extends this class, so fields added here also appear in its
 * XML.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An inventory batch.
 */
@XmlRootElement
@XmlType(name = "DInventoryBatch", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DInventoryBatch extends DCategorical implements IExtendable, IStateful {

    /**
     * A plain flag that is not derived from quantity or removedTime; it stays false until a caller
     * sets it.
     */
    private boolean complete;
    /**
     * containerKey together with containerType identifies the holding container; a key of zero is
     * also the unset default.
     */
    private long containerKey;
    private String containerType;
    /**
     * The getter hands out this very array, not a copy, so changing its elements changes the
     * batch; the field is null when never set.
     */
    private DObjectState[] currentStates;
    /**
     * Reference fields such as this one stay null until set, so readers need a null check before
     * using them.
     */
    private DTimestamp expirationTime;
    private short managementStyle;
    private short objectType;
    private long partKey;
    private DMeasuredValue potency;
    private DMeasuredValue quantity;
    private DTimestamp removedTime;
    /**
     * Starts at 0 and nothing here increments it, so any numbering of new sublots must update it
     * through the setter.
     */
    private int sublotSequenceNumber;
    private DUDAInstance userDefinedAttributes;
    private String withdrawalBatchName;
    private String withdrawalSublotPrefix;
    private String workingSublotPrefix;

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public long getContainerKey() {
        return containerKey;
    }

    public void setContainerKey(long containerKey) {
        this.containerKey = containerKey;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    public DTimestamp getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(DTimestamp expirationTime) {
        this.expirationTime = expirationTime;
    }

    public short getManagementStyle() {
        return managementStyle;
    }

    public void setManagementStyle(short managementStyle) {
        this.managementStyle = managementStyle;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public long getPartKey() {
        return partKey;
    }

    public void setPartKey(long partKey) {
        this.partKey = partKey;
    }

    public DMeasuredValue getPotency() {
        return potency;
    }

    public void setPotency(DMeasuredValue potency) {
        this.potency = potency;
    }

    public DMeasuredValue getQuantity() {
        return quantity;
    }

    public void setQuantity(DMeasuredValue quantity) {
        this.quantity = quantity;
    }

    public DTimestamp getRemovedTime() {
        return removedTime;
    }

    public void setRemovedTime(DTimestamp removedTime) {
        this.removedTime = removedTime;
    }

    public int getSublotSequenceNumber() {
        return sublotSequenceNumber;
    }

    public void setSublotSequenceNumber(int sublotSequenceNumber) {
        this.sublotSequenceNumber = sublotSequenceNumber;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public String getWithdrawalBatchName() {
        return withdrawalBatchName;
    }

    public void setWithdrawalBatchName(String withdrawalBatchName) {
        this.withdrawalBatchName = withdrawalBatchName;
    }

    public String getWithdrawalSublotPrefix() {
        return withdrawalSublotPrefix;
    }

    public void setWithdrawalSublotPrefix(String withdrawalSublotPrefix) {
        this.withdrawalSublotPrefix = withdrawalSublotPrefix;
    }

    public String getWorkingSublotPrefix() {
        return workingSublotPrefix;
    }

    public void setWorkingSublotPrefix(String workingSublotPrefix) {
        this.workingSublotPrefix = workingSublotPrefix;
    }
}
