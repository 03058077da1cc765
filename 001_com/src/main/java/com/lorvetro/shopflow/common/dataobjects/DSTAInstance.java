/*
 * Carries the STA values attached to one owner object as a JAXB-bindable bean: the owner key, the
 * STA definition and FSM keys that describe it, a last-modified timestamp and the array of item
 * values. The owner key accessors implement IRuntimeInstance, so code written against that
 * interface reads and writes this same field.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The state transition attributes of an object.
 */
@XmlRootElement
@XmlType(name = "DSTAInstance", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSTAInstance extends DKeyed implements IRuntimeInstance {

    private long FSMKey;
    private DTimestamp lastModifiedTime;
    /**
     * Backs the IRuntimeInstance owner key accessors; it reads zero until set.
     */
    private long ownerKey;
    private long STADefinitionKey;
    /**
     * Item values of this instance. The setter keeps the passed array itself, and the field stays
     * null when no items were set.
     */
    private DSTAInstanceItem[] STAInstanceItems;

    public long getFSMKey() {
        return FSMKey;
    }

    public void setFSMKey(long FSMKey) {
        this.FSMKey = FSMKey;
    }

    public DTimestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(DTimestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
    public long getOwnerKey() {
        return ownerKey;
    }

    @Override
    public void setOwnerKey(long ownerKey) {
        this.ownerKey = ownerKey;
    }

    public long getSTADefinitionKey() {
        return STADefinitionKey;
    }

    public void setSTADefinitionKey(long STADefinitionKey) {
        this.STADefinitionKey = STADefinitionKey;
    }

    public DSTAInstanceItem[] getSTAInstanceItems() {
        return STAInstanceItems;
    }

    public void setSTAInstanceItems(DSTAInstanceItem[] STAInstanceItems) {
        this.STAInstanceItems = STAInstanceItems;
    }
}
