/*
 * Describes an application as a JAXB-bound bean extending DCategorical. It holds three arrays for
 * its items, log items and configuration properties, major, minor and patch version strings, and
 * an itemsChanged flag. It also holds the fields behind the overridden accessors for user-defined
 * attributes, access control info, and update and delete privilege keys. Each accessor stores or
 * returns its value as is, so the arrays are shared with the caller and no field is derived from
 * another.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An application with its items, log items and configuration properties.
 */
@XmlRootElement
@XmlType(name = "DApplication", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DApplication extends DCategorical implements IExtendable, IAccessControlled, IUDAccessControlled {

    /**
     * Null until set; the IAccessControlled getter returns this same reference.
     */
    private DAccessControlInfo accessControlInfo;
    private String copyright;
    /**
     * Each of the three arrays stays null until set and is held by reference, with no copy on get
     * or set; the accessor names keep the field names' leading capital D.
     */
    private DApplicationItem[] DApplicationItems;
    private DApplicationLogItem[] DApplicationLogItems;
    private DConfigurationProperty[] DConfigurationProperties;
    /**
     * The privilege keys are primitive longs that read 0 until set; their overriding accessors
     * implement IUDAccessControlled.
     */
    private long deletePrivilegeKey;
    /**
     * A plain flag: setDApplicationItems and the other setters leave it untouched, so it changes
     * only through setItemsChanged.
     */
    private boolean itemsChanged;
    /**
     * The version parts are three separate strings with no numeric parsing, so no ordering or
     * comparison of versions happens here.
     */
    private String majorVersion;
    private String minorVersion;
    private String originator;
    private String patchVersion;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public DApplicationItem[] getDApplicationItems() {
        return DApplicationItems;
    }

    public void setDApplicationItems(DApplicationItem[] DApplicationItems) {
        this.DApplicationItems = DApplicationItems;
    }

    public DApplicationLogItem[] getDApplicationLogItems() {
        return DApplicationLogItems;
    }

    public void setDApplicationLogItems(DApplicationLogItem[] DApplicationLogItems) {
        this.DApplicationLogItems = DApplicationLogItems;
    }

    public DConfigurationProperty[] getDConfigurationProperties() {
        return DConfigurationProperties;
    }

    public void setDConfigurationProperties(DConfigurationProperty[] DConfigurationProperties) {
        this.DConfigurationProperties = DConfigurationProperties;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public boolean isItemsChanged() {
        return itemsChanged;
    }

    public void setItemsChanged(boolean itemsChanged) {
        this.itemsChanged = itemsChanged;
    }

    public String getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }

    public String getOriginator() {
        return originator;
    }

    public void setOriginator(String originator) {
        this.originator = originator;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
