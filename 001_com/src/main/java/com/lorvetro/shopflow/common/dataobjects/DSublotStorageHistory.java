/*
 * Carries entry and exit details for one pairing of a sublot with an inventory container as plain
 * fields, and each accessor reads or writes exactly one of them.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A stay of a sublot in a container.
 */
@XmlRootElement
@XmlType(name = "DSublotStorageHistory", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSublotStorageHistory extends DKeyed {

    /**
     * Shift keys are primitive longs, so an unset shift reads as 0 and has no null to mark it as
     * missing.
     */
    private long entryShiftKey;
    /**
     * A DTimestamp reference that stays null until set; the object holds the time as a string
     * together with a time zone ID.
     */
    private DTimestamp entryTime;
    private String entryUserName;
    /**
     * The exit fields are set separately from the entry fields, so a record can carry entry data
     * while these stay at 0 or null.
     */
    private long exitShiftKey;
    private DTimestamp exitTime;
    private String exitUserName;
    /**
     * The container is given by a numeric key plus a free-form type string; they are stored side
     * by side and neither setter reads the other.
     */
    private long inventoryContainerKey;
    private String inventoryContainerType;
    private long sublotKey;

    public long getEntryShiftKey() {
        return entryShiftKey;
    }

    public void setEntryShiftKey(long entryShiftKey) {
        this.entryShiftKey = entryShiftKey;
    }

    public DTimestamp getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(DTimestamp entryTime) {
        this.entryTime = entryTime;
    }

    public String getEntryUserName() {
        return entryUserName;
    }

    public void setEntryUserName(String entryUserName) {
        this.entryUserName = entryUserName;
    }

    public long getExitShiftKey() {
        return exitShiftKey;
    }

    public void setExitShiftKey(long exitShiftKey) {
        this.exitShiftKey = exitShiftKey;
    }

    public DTimestamp getExitTime() {
        return exitTime;
    }

    public void setExitTime(DTimestamp exitTime) {
        this.exitTime = exitTime;
    }

    public String getExitUserName() {
        return exitUserName;
    }

    public void setExitUserName(String exitUserName) {
        this.exitUserName = exitUserName;
    }

    public long getInventoryContainerKey() {
        return inventoryContainerKey;
    }

    public void setInventoryContainerKey(long inventoryContainerKey) {
        this.inventoryContainerKey = inventoryContainerKey;
    }

    public String getInventoryContainerType() {
        return inventoryContainerType;
    }

    public void setInventoryContainerType(String inventoryContainerType) {
        this.inventoryContainerType = inventoryContainerType;
    }

    public long getSublotKey() {
        return sublotKey;
    }

    public void setSublotKey(long sublotKey) {
        this.sublotKey = sublotKey;
    }
}
