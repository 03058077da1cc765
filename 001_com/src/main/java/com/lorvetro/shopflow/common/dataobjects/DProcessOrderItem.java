/*
 * Holds one process order item as a JAXB-bindable bean. It points to its order by key and to its
 * part by number and revision strings, and carries a measured quantity, an int revision, current
 * states and user-defined attributes. Every accessor reads or writes one field without checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item of a process order.
 */
@XmlRootElement
@XmlType(name = "DProcessOrderItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DProcessOrderItem extends DCategorical implements IExtendable, IStateful {

    private DObjectState[] currentStates;
    /**
     * 0 until set; nothing here checks that the key refers to an existing order.
     */
    private long orderKey;
    /**
     * The part number and revision are free strings, not a part key, so they are not checked
     * against any part.
     */
    private String partNumber;
    private String partRevision;
    /**
     * A DMeasuredValue held by reference, unlike the plain int quantity in DPart.
     */
    private DMeasuredValue quantity;
    /**
     * An int, separate from the string partRevision; changing one does not affect the other.
     */
    private int revision;
    private DUDAInstance userDefinedAttributes;

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartRevision() {
        return partRevision;
    }

    public void setPartRevision(String partRevision) {
        this.partRevision = partRevision;
    }

    public DMeasuredValue getQuantity() {
        return quantity;
    }

    public void setQuantity(DMeasuredValue quantity) {
        this.quantity = quantity;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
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
