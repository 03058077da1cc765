/*
 * Holds the extended attributes of a flow lot as a JAXB-mapped value object: account keys,
 * related-lot and container keys, comment, description and note strings, DTimestamp times for
 * creation, expiry, finish, modification, promise and shipping, short inventory and on-hand status
 * codes, priority and rework data, yield quantities, and work-instruction keys with a list key.
 * Every accessor reads or writes only its own field; there is no validation, copying or
 * synchronization, so concurrent use needs locking outside this class.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The extended attributes of a flow lot.
 */
@XmlRootElement
@XmlType(name = "DFlowLotExtended", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFlowLotExtended extends DDataObject implements IHasWorkInstructions {

    /**
     * Six account keys (bill, build, owner, ship, supplier, user) are each a primitive long that
     * reads 0 until set; the setters accept any long.
     */
    private long billAccountKey;
    private long buildAccountKey;
    /**
     * comment, description and note are three separate strings; none is derived from another.
     */
    private String comment;
    private long containerKey;
    /**
     * Each time is a DTimestamp reference, null until set; the setters impose no order, so
     * finishedTime can be earlier than creationTime if a caller sets it that way.
     */
    private DTimestamp creationTime;
    private String description;
    private DTimestamp expirationTime;
    private DTimestamp finishedTime;
    /**
     * Short status codes, 0 until set; an int argument must be cast, and (short) 70000 wraps to
     * 4464.
     */
    private short inventoryStatus;
    private DTimestamp lastModifiedTime;
    private long lastModifierKey;
    /**
     * motherLotKey and splitParentLotKey are separate keys; setting one leaves the other as it
     * was.
     */
    private long motherLotKey;
    private String note;
    private short onHandStatus;
    private long ownerAccountKey;
    /**
     * The previous node is described by two strings, a name and a type, set independently.
     */
    private String previousNodeName;
    private String previousNodeType;
    /**
     * Any int is stored; no range or ordering of priorities is defined here.
     */
    private int priority;
    private DTimestamp promisedTime;
    /**
     * The yield quantities are BigDecimal and null until set; compare them with compareTo, since
     * equals also compares scale and treats 1.0 and 1.00 as unequal.
     */
    private BigDecimal quantityYieldFinished;
    private BigDecimal quantityYieldInitial;
    /**
     * reworkCount and reworkFlag are independent: setting the count does not set the flag, and the
     * count may stay 0 while the flag is true.
     */
    private int reworkCount;
    private boolean reworkFlag;
    private long shipAccountKey;
    private DTimestamp shippedTime;
    private long splitParentLotKey;
    private long supplierAccountKey;
    private long userAccountKey;
    /**
     * Stored and returned by reference, not copied, so edits made through the getter change this
     * object.
     */
    private long[] workInstructionKeys;
    /**
     * setWorkInstructionKeys does not change this flag; a caller that replaces or edits the key
     * array sets it itself.
     */
    private boolean workInstructionKeysChanged;
    /**
     * A single list key held apart from the key array; neither setter updates the other.
     */
    private long workInstructionListKey;

    public long getBillAccountKey() {
        return billAccountKey;
    }

    public void setBillAccountKey(long billAccountKey) {
        this.billAccountKey = billAccountKey;
    }

    public long getBuildAccountKey() {
        return buildAccountKey;
    }

    public void setBuildAccountKey(long buildAccountKey) {
        this.buildAccountKey = buildAccountKey;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getContainerKey() {
        return containerKey;
    }

    public void setContainerKey(long containerKey) {
        this.containerKey = containerKey;
    }

    public DTimestamp getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DTimestamp creationTime) {
        this.creationTime = creationTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DTimestamp getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(DTimestamp expirationTime) {
        this.expirationTime = expirationTime;
    }

    public DTimestamp getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(DTimestamp finishedTime) {
        this.finishedTime = finishedTime;
    }

    public short getInventoryStatus() {
        return inventoryStatus;
    }

    public void setInventoryStatus(short inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    public DTimestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(DTimestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public long getLastModifierKey() {
        return lastModifierKey;
    }

    public void setLastModifierKey(long lastModifierKey) {
        this.lastModifierKey = lastModifierKey;
    }

    public long getMotherLotKey() {
        return motherLotKey;
    }

    public void setMotherLotKey(long motherLotKey) {
        this.motherLotKey = motherLotKey;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public short getOnHandStatus() {
        return onHandStatus;
    }

    public void setOnHandStatus(short onHandStatus) {
        this.onHandStatus = onHandStatus;
    }

    public long getOwnerAccountKey() {
        return ownerAccountKey;
    }

    public void setOwnerAccountKey(long ownerAccountKey) {
        this.ownerAccountKey = ownerAccountKey;
    }

    public String getPreviousNodeName() {
        return previousNodeName;
    }

    public void setPreviousNodeName(String previousNodeName) {
        this.previousNodeName = previousNodeName;
    }

    public String getPreviousNodeType() {
        return previousNodeType;
    }

    public void setPreviousNodeType(String previousNodeType) {
        this.previousNodeType = previousNodeType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public DTimestamp getPromisedTime() {
        return promisedTime;
    }

    public void setPromisedTime(DTimestamp promisedTime) {
        this.promisedTime = promisedTime;
    }

    public BigDecimal getQuantityYieldFinished() {
        return quantityYieldFinished;
    }

    public void setQuantityYieldFinished(BigDecimal quantityYieldFinished) {
        this.quantityYieldFinished = quantityYieldFinished;
    }

    public BigDecimal getQuantityYieldInitial() {
        return quantityYieldInitial;
    }

    public void setQuantityYieldInitial(BigDecimal quantityYieldInitial) {
        this.quantityYieldInitial = quantityYieldInitial;
    }

    public int getReworkCount() {
        return reworkCount;
    }

    public void setReworkCount(int reworkCount) {
        this.reworkCount = reworkCount;
    }

    public boolean isReworkFlag() {
        return reworkFlag;
    }

    public void setReworkFlag(boolean reworkFlag) {
        this.reworkFlag = reworkFlag;
    }

    public long getShipAccountKey() {
        return shipAccountKey;
    }

    public void setShipAccountKey(long shipAccountKey) {
        this.shipAccountKey = shipAccountKey;
    }

    public DTimestamp getShippedTime() {
        return shippedTime;
    }

    public void setShippedTime(DTimestamp shippedTime) {
        this.shippedTime = shippedTime;
    }

    public long getSplitParentLotKey() {
        return splitParentLotKey;
    }

    public void setSplitParentLotKey(long splitParentLotKey) {
        this.splitParentLotKey = splitParentLotKey;
    }

    public long getSupplierAccountKey() {
        return supplierAccountKey;
    }

    public void setSupplierAccountKey(long supplierAccountKey) {
        this.supplierAccountKey = supplierAccountKey;
    }

    public long getUserAccountKey() {
        return userAccountKey;
    }

    public void setUserAccountKey(long userAccountKey) {
        this.userAccountKey = userAccountKey;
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
