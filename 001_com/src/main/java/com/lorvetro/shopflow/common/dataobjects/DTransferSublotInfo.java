/*
 * Pairs a sublot key with a quantity as a two-field bean bound for XML; the quantity is null until
 * set, the key reads 0 until set, and neither setter checks its argument.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A sublot and quantity to transfer.
 */
@XmlRootElement
@XmlType(name = "DTransferSublotInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTransferSublotInfo extends DDataObject {

    private DMeasuredValue quantity;
    private long sublotKey;

    public DMeasuredValue getQuantity() {
        return quantity;
    }

    public void setQuantity(DMeasuredValue quantity) {
        this.quantity = quantity;
    }

    public long getSublotKey() {
        return sublotKey;
    }

    public void setSublotKey(long sublotKey) {
        this.sublotKey = sublotKey;
    }
}
