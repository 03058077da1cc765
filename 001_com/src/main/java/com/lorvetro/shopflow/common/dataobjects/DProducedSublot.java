/*
 * Records one sublot produced: the sublot key, a key to its production record, the produced
 * quantity and a short object type. The accessors store these as given.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A sublot produced by an order step.
 */
@XmlRootElement
@XmlType(name = "DProducedSublot", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DProducedSublot extends DDataObject {

    /**
     * A short code, 0 until set, that is not interpreted here.
     */
    private short objectType;
    private DMeasuredValue producedQuantity;
    /**
     * Links to the production record by key only; the record itself is not held, so the two can
     * drift apart if either is changed.
     */
    private long producedSublotInfoKey;
    private long sublotKey;

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public DMeasuredValue getProducedQuantity() {
        return producedQuantity;
    }

    public void setProducedQuantity(DMeasuredValue producedQuantity) {
        this.producedQuantity = producedQuantity;
    }

    public long getProducedSublotInfoKey() {
        return producedSublotInfoKey;
    }

    public void setProducedSublotInfoKey(long producedSublotInfoKey) {
        this.producedSublotInfoKey = producedSublotInfoKey;
    }

    public long getSublotKey() {
        return sublotKey;
    }

    public void setSublotKey(long sublotKey) {
        this.sublotKey = sublotKey;
    }
}
