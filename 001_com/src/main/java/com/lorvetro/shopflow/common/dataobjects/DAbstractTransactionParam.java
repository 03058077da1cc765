/*
 * Bundles the common inputs of a transaction as an abstract JAXB-bound bean: a comment, a
 * DTrxInfo, a transaction time and a short transfer-type code, each stored and returned unchanged.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the parameters of a transaction: its time, comment and transfer type.
 */
@XmlRootElement
@XmlType(name = "DAbstractTransactionParam", namespace = "dataobjects.common.shopflow.lorvetro.com")
public abstract class DAbstractTransactionParam extends DDataObject {

    private String comment;
    private DTrxInfo trxInfo;
    /**
     * Starts as null; the class does not fill in a current time when none is set.
     */
    private DTimestamp trxTime;
    /**
     * A raw short code with no range check; it reads 0 until set.
     */
    private short xferType;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public DTrxInfo getTrxInfo() {
        return trxInfo;
    }

    public void setTrxInfo(DTrxInfo trxInfo) {
        this.trxInfo = trxInfo;
    }

    public DTimestamp getTrxTime() {
        return trxTime;
    }

    public void setTrxTime(DTimestamp trxTime) {
        this.trxTime = trxTime;
    }

    public short getXferType() {
        return xferType;
    }

    public void setXferType(short xferType) {
        this.xferType = xferType;
    }
}
