package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Names one source sublot, how much of it to take, and the order step input it feeds.
 */
@XmlRootElement
@XmlType(name = "DSourceSublotInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSourceSublotInfo extends DDataObject {

    /**
     * Null until set; no quantity is implied by default.
     */
    private DMeasuredValue quantity;
    /**
     * Primitive keys read as 0 when never set.
     */
    private long sublotKey;
    private long orderStepInputKey;

    /**
     * Empty Constructor for serialization
     */
    public DSourceSublotInfo() {
    }

    /**
     * @return the quantity
     */
    public DMeasuredValue getQuantity() {
        return quantity;
    }

    /**
     * @return the sublotKey
     */
    public long getSublotKey() {
        return sublotKey;
    }

    /**
     * @param quantity quantity
     */
    public void setQuantity(DMeasuredValue quantity) {
        this.quantity = quantity;
    }

    /**
     * @param sublotKey the sublotKey to set
     */
    public void setSublotKey(long sublotKey) {
        this.sublotKey = sublotKey;
    }

    /**
     * @return the orderStepInputKey
     */
    public long getOrderStepInputKey() {
        return orderStepInputKey;
    }

    /**
     * @param orderStepInputKey the orderStepInputKey to set
     */
    public void setOrderStepInputKey(long orderStepInputKey) {
        this.orderStepInputKey = orderStepInputKey;
    }
}
