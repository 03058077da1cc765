/*
 * Carries one configuration property between tiers as a mutable JAXB-bound bean: each getter
 * returns the stored field and each setter overwrites it, with no checks or conversion.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A configuration property of an application.
 */
@XmlRootElement
@XmlType(name = "DConfigurationProperty", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DConfigurationProperty extends DKeyed {

    /**
     * dataType, objectType and ownerType are short codes stored exactly as given; no range is
     * checked here, and a code that was never set reads as 0.
     */
    private short dataType;
    private int decimalScale;
    private String displayNameId;
    private String helpId;
    /**
     * messagePackKey and ownerKey are primitive longs, so a key that was never set reads as 0
     * rather than null.
     */
    private long messagePackKey;
    private short objectType;
    private long ownerKey;
    private short ownerType;
    /**
     * decimalScale and stringLength are stored beside value but never applied to it here; a value
     * of 12 characters set with stringLength 5 keeps all 12.
     */
    private int stringLength;
    /**
     * The value is held as text whatever dataType says, and stays null until setValue is called.
     */
    private String value;

    public short getDataType() {
        return dataType;
    }

    public void setDataType(short dataType) {
        this.dataType = dataType;
    }

    public int getDecimalScale() {
        return decimalScale;
    }

    public void setDecimalScale(int decimalScale) {
        this.decimalScale = decimalScale;
    }

    public String getDisplayNameId() {
        return displayNameId;
    }

    public void setDisplayNameId(String displayNameId) {
        this.displayNameId = displayNameId;
    }

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public long getMessagePackKey() {
        return messagePackKey;
    }

    public void setMessagePackKey(long messagePackKey) {
        this.messagePackKey = messagePackKey;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public long getOwnerKey() {
        return ownerKey;
    }

    public void setOwnerKey(long ownerKey) {
        this.ownerKey = ownerKey;
    }

    public short getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(short ownerType) {
        this.ownerType = ownerType;
    }

    public int getStringLength() {
        return stringLength;
    }

    public void setStringLength(int stringLength) {
        this.stringLength = stringLength;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
