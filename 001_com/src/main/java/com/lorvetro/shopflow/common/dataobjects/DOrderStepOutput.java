/*
 * Carries one output of an order step as a JAXB root element with a plain getter and setter per
 * field. It holds planned and actual quantities, part, carrier class and storage unit class keys,
 * links to the inputs and the step, produced sublot info and current states. Array fields are
 * stored and returned as the same array, so the caller and this object share any element changes.
 * Planned and actual quantities are kept separate; nothing here compares them or derives one from
 * the other.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An output of an order step.
 */
@XmlRootElement
@XmlType(name = "DOrderStepOutput", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DOrderStepOutput extends DKeyed implements IExtendable, IStateful {

    private DMeasuredValue actualQuantity;
    private long carrierClassKey;
    /**
     * Overrides a supertype accessor; null until set, and holds an array of state objects by
     * reference.
     */
    private DObjectState[] currentStates;
    private short objectType;
    /**
     * Stored as an array with no checks for duplicates or nulls; the order is whatever the caller
     * gave.
     */
    private DGuidReference[] orderStepInputReferences;
    private long orderStepKey;
    private long partKey;
    private DMeasuredValue plannedQuantity;
    /**
     * An int code with no range check, unlike the short objectType; it defaults to 0.
     */
    private int processingType;
    /**
     * Null until set; the setter replaces the whole array, so adding one item means building a new
     * array.
     */
    private DProducedSublotInfo[] producedSublotInfoItems;
    /**
     * Holds only a key value, which reads as 0 when unset.
     */
    private long runtimeMFCKey;
    private long storageUnitClassKey;
    private DUDAInstance userDefinedAttributes;

    public DMeasuredValue getActualQuantity() {
        return actualQuantity;
    }

    public void setActualQuantity(DMeasuredValue actualQuantity) {
        this.actualQuantity = actualQuantity;
    }

    public long getCarrierClassKey() {
        return carrierClassKey;
    }

    public void setCarrierClassKey(long carrierClassKey) {
        this.carrierClassKey = carrierClassKey;
    }

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public DGuidReference[] getOrderStepInputReferences() {
        return orderStepInputReferences;
    }

    public void setOrderStepInputReferences(DGuidReference[] orderStepInputReferences) {
        this.orderStepInputReferences = orderStepInputReferences;
    }

    public long getOrderStepKey() {
        return orderStepKey;
    }

    public void setOrderStepKey(long orderStepKey) {
        this.orderStepKey = orderStepKey;
    }

    public long getPartKey() {
        return partKey;
    }

    public void setPartKey(long partKey) {
        this.partKey = partKey;
    }

    public DMeasuredValue getPlannedQuantity() {
        return plannedQuantity;
    }

    public void setPlannedQuantity(DMeasuredValue plannedQuantity) {
        this.plannedQuantity = plannedQuantity;
    }

    public int getProcessingType() {
        return processingType;
    }

    public void setProcessingType(int processingType) {
        this.processingType = processingType;
    }

    public DProducedSublotInfo[] getProducedSublotInfoItems() {
        return producedSublotInfoItems;
    }

    public void setProducedSublotInfoItems(DProducedSublotInfo[] producedSublotInfoItems) {
        this.producedSublotInfoItems = producedSublotInfoItems;
    }

    public long getRuntimeMFCKey() {
        return runtimeMFCKey;
    }

    public void setRuntimeMFCKey(long runtimeMFCKey) {
        this.runtimeMFCKey = runtimeMFCKey;
    }

    public long getStorageUnitClassKey() {
        return storageUnitClassKey;
    }

    public void setStorageUnitClassKey(long storageUnitClassKey) {
        this.storageUnitClassKey = storageUnitClassKey;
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
