/*
 * Describes a label design as a JAXB-mapped bean: its name and revision, size and resolution,
 * printer, a blob of design data, and flags for preview, logging, reprint marking and data
 * persistence. Besides extending DCategorical, it provides accessors marked @Override from its
 * supertypes, covering access control, the delete and update privilege keys, current states and
 * user-defined attributes. Every accessor reads or writes its field directly, and no flag depends
 * on another here; for example, logPreview can be true while showPreview is false.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A label design.
 */
@XmlRootElement
@XmlType(name = "DLabelDesign", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLabelDesign extends DCategorical implements IExtendable, IAccessControlled, IUDAccessControlled, IStateful {

    private DAccessControlInfo accessControlInfo;
    /**
     * The getter returns this same byte array, so writing into it changes the design; JAXB maps a
     * byte[] property to base64 text in XML.
     */
    private byte[] blobData;
    private DObjectState[] currentStates;
    /**
     * deletePrivilegeKey and updatePrivilegeKey are separate fields, so delete and update can hold
     * different keys; both are 0 until set.
     */
    private long deletePrivilegeKey;
    /**
     * height, width and the two resolutions are plain ints with no unit or range check here, so
     * any int, including 0 or a negative value, is stored.
     */
    private int height;
    private String labelDesignName;
    private String labelDesignRevision;
    /**
     * localeKey is a long key that stays 0 until set.
     */
    private long localeKey;
    /**
     * A stored flag only; the setters in this class do not consult it, so a locked design can
     * still be changed through them.
     */
    private boolean locked;
    private boolean logPreview;
    private boolean logPrint;
    private boolean markReprinted;
    private boolean persistData;
    /**
     * printer is a free string that stays null until set.
     */
    private String printer;
    private boolean showPreview;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;
    private int width;
    /**
     * xresolution and yresolution are kept in separate fields, so the two may differ.
     */
    private int xresolution;
    private int yresolution;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    public byte[] getBlobData() {
        return blobData;
    }

    public void setBlobData(byte[] blobData) {
        this.blobData = blobData;
    }

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLabelDesignName() {
        return labelDesignName;
    }

    public void setLabelDesignName(String labelDesignName) {
        this.labelDesignName = labelDesignName;
    }

    public String getLabelDesignRevision() {
        return labelDesignRevision;
    }

    public void setLabelDesignRevision(String labelDesignRevision) {
        this.labelDesignRevision = labelDesignRevision;
    }

    public long getLocaleKey() {
        return localeKey;
    }

    public void setLocaleKey(long localeKey) {
        this.localeKey = localeKey;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLogPreview() {
        return logPreview;
    }

    public void setLogPreview(boolean logPreview) {
        this.logPreview = logPreview;
    }

    public boolean isLogPrint() {
        return logPrint;
    }

    public void setLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
    }

    public boolean isMarkReprinted() {
        return markReprinted;
    }

    public void setMarkReprinted(boolean markReprinted) {
        this.markReprinted = markReprinted;
    }

    public boolean isPersistData() {
        return persistData;
    }

    public void setPersistData(boolean persistData) {
        this.persistData = persistData;
    }

    public String getPrinter() {
        return printer;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public boolean isShowPreview() {
        return showPreview;
    }

    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getXresolution() {
        return xresolution;
    }

    public void setXresolution(int xresolution) {
        this.xresolution = xresolution;
    }

    public int getYresolution() {
        return yresolution;
    }

    public void setYresolution(int yresolution) {
        this.yresolution = yresolution;
    }
}
