/*
 * Holds one production event for an order step output. It stores keys for the batch, control
 * recipe, order step output, process order item and user, plus a comment and a transaction time.
 * It also keeps two arrays for produced quantities and sublot keys. Every accessor stores or
 * returns its field directly.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * What an order step output produced.
 */
@XmlRootElement
@XmlType(name = "DProducedSublotInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DProducedSublotInfo extends DKeyed {

    /**
     * Each long key is 0 until set, and nothing here checks that it refers to an existing record.
     */
    private long batchKey;
    /**
     * Free text, null until set.
     */
    private String comment;
    private long controlRecipeKey;
    /**
     * A short code, 0 until set, that is not interpreted here.
     */
    private short objectType;
    private long orderStepOutputKey;
    private long processOrderItemKey;
    /**
     * producedQuantities and sublotKeys are two separate arrays; nothing ties their lengths or
     * orders together. For example, two quantities and three sublot keys are stored exactly as
     * given.
     */
    private DMeasuredValue[] producedQuantities;
    private long[] sublotKeys;
    /**
     * Null until set; DTimestamp is held by reference.
     */
    private DTimestamp trxTime;
    /**
     * The key of a user, 0 until set; nothing here looks the user up.
     */
    private long userKey;

    public long getBatchKey() {
        return batchKey;
    }

    public void setBatchKey(long batchKey) {
        this.batchKey = batchKey;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getControlRecipeKey() {
        return controlRecipeKey;
    }

    public void setControlRecipeKey(long controlRecipeKey) {
        this.controlRecipeKey = controlRecipeKey;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public long getOrderStepOutputKey() {
        return orderStepOutputKey;
    }

    public void setOrderStepOutputKey(long orderStepOutputKey) {
        this.orderStepOutputKey = orderStepOutputKey;
    }

    public long getProcessOrderItemKey() {
        return processOrderItemKey;
    }

    public void setProcessOrderItemKey(long processOrderItemKey) {
        this.processOrderItemKey = processOrderItemKey;
    }

    public DMeasuredValue[] getProducedQuantities() {
        return producedQuantities;
    }

    public void setProducedQuantities(DMeasuredValue[] producedQuantities) {
        this.producedQuantities = producedQuantities;
    }

    public long[] getSublotKeys() {
        return sublotKeys;
    }

    public void setSublotKeys(long[] sublotKeys) {
        this.sublotKeys = sublotKeys;
    }

    public DTimestamp getTrxTime() {
        return trxTime;
    }

    public void setTrxTime(DTimestamp trxTime) {
        this.trxTime = trxTime;
    }

    public long getUserKey() {
        return userKey;
    }

    public void setUserKey(long userKey) {
        this.userKey = userKey;
    }
}
