/*
 * Holds a lot's extended attributes as plain mutable state for JAXB XML binding: account keys,
 * timestamps, status codes, yield quantities, rework data and work-instruction references. Each
 * accessor reads or writes one field directly, with no validation, defaulting, copying or
 * cross-field logic, so callers must keep related fields consistent themselves. The
 * work-instruction accessors carry {@inheritDoc}, and the changed flag for the key array is stored
 * separately from the array itself, so setting one never updates the other.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Extended Lot data object
 */

@XmlRootElement
@XmlType(name = "DLotExtended", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLotExtended extends DDataObject implements IHasWorkInstructions {

    /**
     * The six account keys and the other long key fields below start at 0, so a key that was never
     * set reads as 0.
     */
    private long             billAccountKey;
    private long             buildAccountKey;
    private long             ownerAccountKey;
    private long             shipAccountKey;
    private long             supplierAccountKey;
    private long             userAccountKey;
    private String           comment;
    private long             containerKey;
    private DTimestamp       creationTime;
    private String           description;
    private DTimestamp       expirationTime;
    private DTimestamp       finishedTime;
    /**
     * The explicit 0 equals Java's default for a short, so this initializer changes nothing;
     * onHandStatus behaves the same way.
     */
    private short            inventoryStatus         = 0;
    private DTimestamp       lastModifiedTime;
    private long             lastModifierKey;
    private long             motherLotKey;
    private String           note;
    private short            onHandStatus            = 0;
    private String           previousNodeName;
    private String           previousNodeType;
    private int              priority;
    private DTimestamp       promisedTime;
    /**
     * Both yield quantities are null until set, since no initializer or constructor gives them a
     * value.
     */
    private BigDecimal       quantityYieldInitial;
    private BigDecimal       quantityYieldFinished;
    private int              reworkCount;
    private boolean          reworkFlag;
    private DTimestamp       shippedTime;
    private long             splitParentLotKey;
    /**
     * The array is held by reference, so elements a caller changes after setting or getting it
     * show up in this object too.
     */
    private long[]           workInstructionKeys;
    /**
     * This flag is independent state that only setWorkInstructionKeysChanged changes; replacing
     * the key array leaves it as it was.
     */
    private boolean          workInstructionKeysChanged;
    private long             workInstructionListKey;


    public long getBillAccountKey() {
        return billAccountKey;
    }

    public long getBuildAccountKey() {
        return buildAccountKey;
    }

    public String getComment() {
        return comment;
    }

    public long getContainerKey() {
        return containerKey;
    }

    public DTimestamp getCreationTime() {
        return creationTime;
    }

    public String getDescription() {
        return description;
    }

    public DTimestamp getExpirationTime() {
        return expirationTime;
    }

    public DTimestamp getFinishedTime() {
        return finishedTime;
    }

    /**
     * The short status codes are returned as stored; no range of allowed values is enforced here.
     */
    public short getInventoryStatus() {
        return inventoryStatus;
    }

    public DTimestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public long getLastModifierKey() {
        return lastModifierKey;
    }

    public long getMotherLotKey() {
        return motherLotKey;
    }

    public String getNote() {
        return note;
    }

    public short getOnHandStatus() {
        return onHandStatus;
    }

    public long getOwnerAccountKey() {
        return ownerAccountKey;
    }

    public String getPreviousNodeName() {
        return previousNodeName;
    }

    public String getPreviousNodeType() {
        return previousNodeType;
    }

    public int getPriority() {
        return priority;
    }

    public DTimestamp getPromisedTime() {
        return promisedTime;
    }

    /**
     * With required and nillable both true, JAXB writes this element even when the value is null,
     * marking it nil rather than leaving it out.
     */
    @XmlElement(required = true, nillable = true)
    public BigDecimal getQuantityYieldFinished() {
        return quantityYieldFinished;
    }

    /**
     * Same binding rule as the finished yield: a null initial yield is still written, as a nil
     * element.
     */
    @XmlElement(required = true, nillable = true)
    public BigDecimal getQuantityYieldInitial() {
        return quantityYieldInitial;
    }

    public int getReworkCount() {
        return reworkCount;
    }

    /**
     * The boolean uses the is-prefix getter form, and it is not tied to reworkCount, so a count
     * above 0 with the flag false is possible.
     */
    public boolean isReworkFlag() {
        return reworkFlag;
    }

    public long getShipAccountKey() {
        return shipAccountKey;
    }

    public DTimestamp getShippedTime() {
        return shippedTime;
    }

    public long getSplitParentLotKey() {
        return splitParentLotKey;
    }

    public long getSupplierAccountKey() {
        return supplierAccountKey;
    }

    public long getUserAccountKey() {
        return userAccountKey;
    }

    /** {@inheritDoc} */
    @XmlElement(nillable = false)
    public long [] getWorkInstructionKeys() {
        // Returns the stored array itself, not a copy, and null if none was ever set.
        return workInstructionKeys;
    }

    /** {@inheritDoc} */
    public boolean isWorkInstructionKeysChanged() {
        // Reads false until setWorkInstructionKeysChanged(true) is called, whatever happens to the
        // key array.
        return workInstructionKeysChanged;
    }

    /** {@inheritDoc} */
    public long getWorkInstructionListKey() {
        return workInstructionListKey;
    }

    public void setBillAccountKey(long billAccountKey) {
        this.billAccountKey = billAccountKey;
    }

    public void setBuildAccountKey(long buildAccountKey) {
        this.buildAccountKey = buildAccountKey;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContainerKey(long containerKey) {
        this.containerKey = containerKey;
    }

    public void setCreationTime(DTimestamp creationTime) {
        this.creationTime = creationTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpirationTime(DTimestamp expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setFinishedTime(DTimestamp finishedTime) {
        this.finishedTime = finishedTime;
    }

    /**
     * Any short is accepted, including negative values.
     */
    public void setInventoryStatus(short inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    public void setLastModifiedTime(DTimestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setLastModifierKey(long lastModifierKey) {
        this.lastModifierKey = lastModifierKey;
    }

    public void setMotherLotKey(long motherLotKey) {
        this.motherLotKey = motherLotKey;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOnHandStatus(short onHandStatus) {
        this.onHandStatus = onHandStatus;
    }

    public void setOwnerAccountKey(long ownerAccountKey) {
        this.ownerAccountKey = ownerAccountKey;
    }

    public void setPreviousNodeName(String previousNodeName) {
        this.previousNodeName = previousNodeName;
    }

    public void setPreviousNodeType(String previousNodeType) {
        this.previousNodeType = previousNodeType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPromisedTime(DTimestamp promisedTime) {
        this.promisedTime = promisedTime;
    }

    /**
     * Accepts null, which the getter's binding then writes as a nil element.
     */
    public void setQuantityYieldFinished(BigDecimal quantityYieldFinished) {
        this.quantityYieldFinished = quantityYieldFinished;
    }

    public void setQuantityYieldInitial(BigDecimal quantityYieldInitial) {
        this.quantityYieldInitial = quantityYieldInitial;
    }

    /**
     * The count is stored as given, so a negative count is not rejected and the rework flag is not
     * updated to match.
     */
    public void setReworkCount(int reworkCount) {
        this.reworkCount = reworkCount;
    }

    public void setReworkFlag(boolean reworkFlag) {
        this.reworkFlag = reworkFlag;
    }

    public void setShipAccountKey(long shipAccountKey) {
        this.shipAccountKey = shipAccountKey;
    }

    public void setShippedTime(DTimestamp shippedTime) {
        this.shippedTime = shippedTime;
    }

    public void setSplitParentLotKey(long splitParentLotKey) {
        this.splitParentLotKey = splitParentLotKey;
    }

    public void setSupplierAccountKey(long supplierAccountKey) {
        this.supplierAccountKey = supplierAccountKey;
    }

    public void setUserAccountKey(long userAccountKey) {
        this.userAccountKey = userAccountKey;
    }

    /** {@inheritDoc} */
    public void setWorkInstructionKeys(long [] workInstructionKeys) {
        // Stores the caller's array without copying it and does not set
        // workInstructionKeysChanged, so callers that rely on that flag must set it themselves.
        this.workInstructionKeys = workInstructionKeys;
    }

    /** {@inheritDoc} */
    public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
        // Only this setter changes the flag; nothing in this class resets it after the keys are
        // used.
        this.workInstructionKeysChanged = workInstructionKeysChanged;
    }

    /** {@inheritDoc} */
    public void setWorkInstructionListKey(long workInstructionListKey) {
        // The list key is kept separately from the key array, and nothing here keeps the two
        // consistent.
        this.workInstructionListKey = workInstructionListKey;
    }
}
