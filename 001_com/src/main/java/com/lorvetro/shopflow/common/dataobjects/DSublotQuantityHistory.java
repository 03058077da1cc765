/*
 * Records the quantity a sublot held over a time span as a JAXB-bindable bean that extends
 * DDataObject rather than DKeyed. The span is a begin and an end DTimestamp, and the quantity is a
 * DMeasuredValue. The sublot is named by key and the transaction by name.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A quantity a sublot had for a time.
 */
@XmlRootElement
@XmlType(name = "DSublotQuantityHistory", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSublotQuantityHistory extends DDataObject {

    private DTimestamp beginTime;
    /**
     * End time of the span; null until set. Nothing here checks that it follows beginTime.
     */
    private DTimestamp endTime;
    private DMeasuredValue quantity;
    /**
     * Key of the sublot this history entry describes; it reads zero until set.
     */
    private long sublotKey;
    /**
     * Transaction name as plain text; null until set.
     */
    private String trxName;

    public DTimestamp getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(DTimestamp beginTime) {
        this.beginTime = beginTime;
    }

    public DTimestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(DTimestamp endTime) {
        this.endTime = endTime;
    }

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

    public String getTrxName() {
        return trxName;
    }

    public void setTrxName(String trxName) {
        this.trxName = trxName;
    }
}
