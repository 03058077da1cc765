/*
 * Carries a unit's further attributes: six account keys, timestamps for creation, expiry, finish,
 * last change, promise and shipping, inventory and on-hand status codes, counters and rework data,
 * original and previous location data, and work instruction references. It is a field-only bean:
 * every getter returns its field and every setter assigns its argument, with no computation, so
 * the class itself never updates values such as lastModifiedTime. The work instruction members
 * implement IHasWorkInstructions, and the keys array, its changed flag and the list key are set
 * independently of one another.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The extended attributes of a unit: its accounts.
 */
@XmlRootElement
@XmlType(name = "DUnitExtended", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUnitExtended extends DDataObject implements IHasWorkInstructions {

    /**
     * All six account keys are primitive longs, so an account that was never set reads 0, not
     * null, and no setter checks or resolves the key.
     */
    private long billAccountKey;
    private long buildAccountKey;
    private String comment;
    /**
     * The six timestamp fields are references that stay null until set, and no setter orders them,
     * so a creationTime later than finishedTime is accepted.
     */
    private DTimestamp creationTime;
    private String description;
    private DTimestamp expirationTime;
    private DTimestamp finishedTime;
    /**
     * Inventory and on-hand status are short codes with no meaning fixed here; they default to 0
     * and any short is stored.
     */
    private short inventoryStatus;
    private DTimestamp lastModifiedTime;
    private String lifeCycle;
    private String note;
    private short onHandStatus;
    private String orderItem;
    /**
     * The four original fields are kept apart from the parent fields of DUnit, and setting any one
     * of them never changes another.
     */
    private int originalParentSiteNumber;
    private long originalParentUnitKey;
    private int originalSiteNumber;
    private long originalUnitKey;
    private long ownerAccountKey;
    private long preserializedLotKey;
    /**
     * The previous node's name and type are two free strings, and nothing checks that they are set
     * together.
     */
    private String previousNodeName;
    private String previousNodeType;
    /**
     * Defaults to 0; the setter takes any int, negatives included, and the class applies no
     * ordering.
     */
    private int priority;
    private DTimestamp promisedTime;
    /**
     * The revived and rework counts are plain ints that the class never increments, so callers set
     * the full new value.
     */
    private int revivedCount;
    private int reworkCount;
    /**
     * Independent of reworkCount: setting the count does not set the flag, and the flag does not
     * change the count.
     */
    private boolean reworkFlag;
    private long shipAccountKey;
    private DTimestamp shippedTime;
    private long supplierAccountKey;
    private long userAccountKey;
    /**
     * Stored and returned by reference through the IHasWorkInstructions accessors; null is
     * distinct from an empty array.
     */
    private long[] workInstructionKeys;
    /**
     * Starts false and is not raised by setWorkInstructionKeys, so code that replaces the keys
     * must set this flag itself where it is needed.
     */
    private boolean workInstructionKeysChanged;
    /**
     * A single key kept next to the keys array; the class does not derive either one from the
     * other.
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

    public String getLifeCycle() {
        return lifeCycle;
    }

    public void setLifeCycle(String lifeCycle) {
        this.lifeCycle = lifeCycle;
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

    public String getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(String orderItem) {
        this.orderItem = orderItem;
    }

    public int getOriginalParentSiteNumber() {
        return originalParentSiteNumber;
    }

    public void setOriginalParentSiteNumber(int originalParentSiteNumber) {
        this.originalParentSiteNumber = originalParentSiteNumber;
    }

    public long getOriginalParentUnitKey() {
        return originalParentUnitKey;
    }

    public void setOriginalParentUnitKey(long originalParentUnitKey) {
        this.originalParentUnitKey = originalParentUnitKey;
    }

    public int getOriginalSiteNumber() {
        return originalSiteNumber;
    }

    public void setOriginalSiteNumber(int originalSiteNumber) {
        this.originalSiteNumber = originalSiteNumber;
    }

    public long getOriginalUnitKey() {
        return originalUnitKey;
    }

    public void setOriginalUnitKey(long originalUnitKey) {
        this.originalUnitKey = originalUnitKey;
    }

    public long getOwnerAccountKey() {
        return ownerAccountKey;
    }

    public void setOwnerAccountKey(long ownerAccountKey) {
        this.ownerAccountKey = ownerAccountKey;
    }

    public long getPreserializedLotKey() {
        return preserializedLotKey;
    }

    public void setPreserializedLotKey(long preserializedLotKey) {
        this.preserializedLotKey = preserializedLotKey;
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

    public int getRevivedCount() {
        return revivedCount;
    }

    public void setRevivedCount(int revivedCount) {
        this.revivedCount = revivedCount;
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
