/*
 * Describes an add-on as a JAXB-bound bean extending DCategorical. It carries raw bytes and a key
 * for a stored blob, a class name and a file path, user and system version strings, and display
 * fields. It also holds the update and delete privilege keys behind IUDAccessControlled. Every
 * getter and setter stores or returns its value as is, with no checks and no derived values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An add-on: a class held as blob data together with its version information.
 */
@XmlRootElement
@XmlType(name = "DAddOn", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAddOn extends DCategorical implements IUDAccessControlled {

    private String author;
    /**
     * The array is held by reference: setBlobData keeps the caller's array and getBlobData hands
     * back that same array, so a change made through either side shows up in this object.
     */
    private byte[] blobData;
    /**
     * Kept apart from blobData; nothing here keeps the key and the bytes in step, so either one
     * can be set without the other.
     */
    private long blobKey;
    private String className;
    /**
     * A plain int with no range check, and no decoding of the value is done here.
     */
    private int color;
    /**
     * The privilege keys are primitive longs that read 0 until set; their overriding accessors
     * implement IUDAccessControlled.
     */
    private long deletePrivilegeKey;
    private String filePath;
    private String guid;
    private long messagePackKey;
    /**
     * Version strings are free text, with no parsing or comparison in this class.
     */
    private String systemVersion;
    private String text;
    private String textID;
    private int type;
    private long updatePrivilegeKey;
    private String userVersion;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public byte[] getBlobData() {
        return blobData;
    }

    public void setBlobData(byte[] blobData) {
        this.blobData = blobData;
    }

    public long getBlobKey() {
        return blobKey;
    }

    public void setBlobKey(long blobKey) {
        this.blobKey = blobKey;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getMessagePackKey() {
        return messagePackKey;
    }

    public void setMessagePackKey(long messagePackKey) {
        this.messagePackKey = messagePackKey;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextID() {
        return textID;
    }

    public void setTextID(String textID) {
        this.textID = textID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    public String getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(String userVersion) {
        this.userVersion = userVersion;
    }
}
