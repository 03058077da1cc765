/*
 * Holds one work order's data for JAXB binding as a bean that extends DCategorical. It carries
 * address and contact strings, account keys, timestamps, short state, status and close type codes,
 * an array of DWorkOrderItem, user defined attributes and work instruction keys. Each field has a
 * plain getter and setter that store the value as given, and no method checks or derives anything.
 * The @Override methods implement accessors declared in a supertype, such as the two interfaces
 * this class names. Code that works through those types therefore reads and writes these same
 * fields.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A work order.
 */
@XmlRootElement
@XmlType(name = "DWorkOrder", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkOrder extends DCategorical implements IExtendable, IHasWorkInstructions {

    /**
     * The address fields are separate strings with no format checks. zipCode is a String, so
     * leading zeros such as "01234" are kept.
     */
    private String address1;
    private String address2;
    private String addressName;
    private String addressState;
    /**
     * The bill, build, ship and user account keys are independent longs that read as 0 until they
     * are set.
     */
    private long billAccountKey;
    private long buildAccountKey;
    private String city;
    /**
     * closeType, state and status are short codes stored as given. orderState is a separate String
     * and is not kept in step with state.
     */
    private short closeType;
    /**
     * The timestamps read as null until set. Nothing checks their order, for example that
     * finishedTime is not before startTime.
     */
    private DTimestamp closedTime;
    private String comment;
    private String contactPerson;
    private String contactPhone;
    private String customer;
    private String emailAddress;
    private DTimestamp enteredTime;
    private DTimestamp finishedTime;
    private String note;
    /**
     * orderItems is stored and returned as the same array reference. Nothing here sets each item's
     * orderKey from this order.
     */
    private DWorkOrderItem[] orderItems;
    private String orderState;
    private DTimestamp promisedTime;
    private long shipAccountKey;
    private DTimestamp shippedTime;
    private String shippingMethod;
    private DTimestamp startTime;
    private short state;
    private short status;
    private long userAccountKey;
    private DUDAInstance userDefinedAttributes;
    private long[] workInstructionKeys;
    /**
     * workInstructionKeysChanged is a separate flag that setWorkInstructionKeys leaves unchanged.
     * A caller that replaces the keys must also call setWorkInstructionKeysChanged(true) for the
     * flag to show the change.
     */
    private boolean workInstructionKeysChanged;
    /**
     * workInstructionListKey is held apart from workInstructionKeys, and setting one does not
     * update the other.
     */
    private long workInstructionListKey;
    private String zipCode;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public short getCloseType() {
        return closeType;
    }

    public void setCloseType(short closeType) {
        this.closeType = closeType;
    }

    public DTimestamp getClosedTime() {
        return closedTime;
    }

    public void setClosedTime(DTimestamp closedTime) {
        this.closedTime = closedTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public DTimestamp getEnteredTime() {
        return enteredTime;
    }

    public void setEnteredTime(DTimestamp enteredTime) {
        this.enteredTime = enteredTime;
    }

    public DTimestamp getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(DTimestamp finishedTime) {
        this.finishedTime = finishedTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored array itself, or null. Changing an element changes this order's item
     * list.
     */
    public DWorkOrderItem[] getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(DWorkOrderItem[] orderItems) {
        this.orderItems = orderItems;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public DTimestamp getPromisedTime() {
        return promisedTime;
    }

    public void setPromisedTime(DTimestamp promisedTime) {
        this.promisedTime = promisedTime;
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

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public DTimestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(DTimestamp startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the short state code, which is unrelated to the orderState string.
     */
    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public long getUserAccountKey() {
        return userAccountKey;
    }

    public void setUserAccountKey(long userAccountKey) {
        this.userAccountKey = userAccountKey;
    }

    /**
     * Returns the DUDAInstance last set, or null if none was set.
     */
    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    /**
     * Returns the stored key array itself rather than a copy. Editing it does not touch
     * workInstructionKeysChanged.
     */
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

    /**
     * Only this setter changes the flag. It accepts any value, and the flag reads false until it
     * is set.
     */
    @Override
    public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
        this.workInstructionKeysChanged = workInstructionKeysChanged;
    }

    @Override
    public long getWorkInstructionListKey() {
        return workInstructionListKey;
    }

    /**
     * Setting this key leaves workInstructionKeys and the changed flag as they were.
     */
    @Override
    public void setWorkInstructionListKey(long workInstructionListKey) {
        this.workInstructionListKey = workInstructionListKey;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
