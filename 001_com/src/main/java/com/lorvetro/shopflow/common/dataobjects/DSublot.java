/*
 * Holds one sublot as a JAXB-bindable bean extending DCategorical and implementing IExtendable and
 * IStateful; the accessors marked @Override cover current states and user-defined attributes. The
 * other fields place the sublot: batch key and type, carrier and container keys, a container type
 * string, and timestamps for container entry, loading, joining and expiry. They also measure it:
 * initial, current, consumed, scrapped-consumed and logically empty quantities and potency, each a
 * DMeasuredValue. Every accessor reads or writes one field with no checks or derived values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A sublot.
 */
@XmlRootElement
@XmlType(name = "DSublot", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSublot extends DCategorical implements IExtendable, IStateful {

    /**
     * batchKey and batchType go together to name the batch; both read zero until set.
     */
    private long batchKey;
    private short batchType;
    /**
     * carrierKey and containerKey are separate longs. Nothing here keeps them consistent with each
     * other or with containerType.
     */
    private long carrierKey;
    private DTimestamp containerEntryTime;
    private long containerKey;
    /**
     * Container type as a string, unlike the short type codes used elsewhere in the class; null
     * until set.
     */
    private String containerType;
    private DObjectState[] currentStates;
    private DTimestamp expirationTime;
    private DMeasuredValue initialQuantity;
    /**
     * Joined start and end times are separate DTimestamp references, and either may be null.
     * Nothing here checks that the start precedes the end.
     */
    private DTimestamp joinedEndTime;
    private DTimestamp joinedStartTime;
    private DTimestamp loadedTime;
    /**
     * Stored apart from logicallyEmptyQuantity and quantity. Setting a quantity does not update
     * it, so the flag changes only through setLogicallyEmpty.
     */
    private boolean logicallyEmpty;
    private DMeasuredValue logicallyEmptyQuantity;
    private DMeasuredValue potency;
    /**
     * All quantity values are DMeasuredValue references, and none is derived from another here.
     * For example, quantity is not computed as initialQuantity minus quantityConsumed, so each
     * must be set on its own.
     */
    private DMeasuredValue quantity;
    private DMeasuredValue quantityConsumed;
    private DMeasuredValue quantityScrappedConsumed;
    private DUDAInstance userDefinedAttributes;
    /**
     * False unless set through setWorkingSublot.
     */
    private boolean workingSublot;

    public long getBatchKey() {
        return batchKey;
    }

    public void setBatchKey(long batchKey) {
        this.batchKey = batchKey;
    }

    public short getBatchType() {
        return batchType;
    }

    public void setBatchType(short batchType) {
        this.batchType = batchType;
    }

    public long getCarrierKey() {
        return carrierKey;
    }

    public void setCarrierKey(long carrierKey) {
        this.carrierKey = carrierKey;
    }

    public DTimestamp getContainerEntryTime() {
        return containerEntryTime;
    }

    public void setContainerEntryTime(DTimestamp containerEntryTime) {
        this.containerEntryTime = containerEntryTime;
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

    public DMeasuredValue getInitialQuantity() {
        return initialQuantity;
    }

    public void setInitialQuantity(DMeasuredValue initialQuantity) {
        this.initialQuantity = initialQuantity;
    }

    public DTimestamp getJoinedEndTime() {
        return joinedEndTime;
    }

    public void setJoinedEndTime(DTimestamp joinedEndTime) {
        this.joinedEndTime = joinedEndTime;
    }

    public DTimestamp getJoinedStartTime() {
        return joinedStartTime;
    }

    public void setJoinedStartTime(DTimestamp joinedStartTime) {
        this.joinedStartTime = joinedStartTime;
    }

    public DTimestamp getLoadedTime() {
        return loadedTime;
    }

    public void setLoadedTime(DTimestamp loadedTime) {
        this.loadedTime = loadedTime;
    }

    public boolean isLogicallyEmpty() {
        return logicallyEmpty;
    }

    public void setLogicallyEmpty(boolean logicallyEmpty) {
        this.logicallyEmpty = logicallyEmpty;
    }

    public DMeasuredValue getLogicallyEmptyQuantity() {
        return logicallyEmptyQuantity;
    }

    public void setLogicallyEmptyQuantity(DMeasuredValue logicallyEmptyQuantity) {
        this.logicallyEmptyQuantity = logicallyEmptyQuantity;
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

    public DMeasuredValue getQuantityConsumed() {
        return quantityConsumed;
    }

    public void setQuantityConsumed(DMeasuredValue quantityConsumed) {
        this.quantityConsumed = quantityConsumed;
    }

    public DMeasuredValue getQuantityScrappedConsumed() {
        return quantityScrappedConsumed;
    }

    public void setQuantityScrappedConsumed(DMeasuredValue quantityScrappedConsumed) {
        this.quantityScrappedConsumed = quantityScrappedConsumed;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public boolean isWorkingSublot() {
        return workingSublot;
    }

    public void setWorkingSublot(boolean workingSublot) {
        this.workingSublot = workingSublot;
    }
}
