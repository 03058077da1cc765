/*
 * Records one action on a printed label, as a JAXB-mapped bean extending DKeyed: what was done,
 * when, by which user, on which workstation and printer, and with what result. It also keeps the
 * label's key, a guid string, the label data as raw bytes, and creation and last-modified times
 * alongside the action time. All values are stored as given; none is computed or checked here.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The history of a printed label.
 */
@XmlRootElement
@XmlType(name = "DLabelHistory", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLabelHistory extends DKeyed {

    private String action;
    /**
     * actionTime, creationTime and lastModifiedTime are three separate timestamps; nothing here
     * orders them or sets one from another.
     */
    private DTimestamp actionTime;
    private DTimestamp creationTime;
    private String guid;
    /**
     * The getter returns this same array rather than a copy, so edits made through it change the
     * record; JAXB writes it as base64 text.
     */
    private byte[] labelData;
    private long labelKey;
    private DTimestamp lastModifiedTime;
    private String printer;
    private String result;
    private String userName;
    private String workstation;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public DTimestamp getActionTime() {
        return actionTime;
    }

    public void setActionTime(DTimestamp actionTime) {
        this.actionTime = actionTime;
    }

    public DTimestamp getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DTimestamp creationTime) {
        this.creationTime = creationTime;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public byte[] getLabelData() {
        return labelData;
    }

    public void setLabelData(byte[] labelData) {
        this.labelData = labelData;
    }

    public long getLabelKey() {
        return labelKey;
    }

    public void setLabelKey(long labelKey) {
        this.labelKey = labelKey;
    }

    public DTimestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(DTimestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getPrinter() {
        return printer;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWorkstation() {
        return workstation;
    }

    public void setWorkstation(String workstation) {
        this.workstation = workstation;
    }
}
