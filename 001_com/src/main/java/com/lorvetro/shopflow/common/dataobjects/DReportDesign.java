/*
 * Models a report design as a JAXB-bound bean: its name and revision, page format and size, layout
 * bytes, the key of the report data definition it draws on, a locale key, flags for logging,
 * preview and reprints, and the access-control, state and user-defined attribute data its
 * interfaces require. Each getter returns its field and each setter overwrites it without checks,
 * so the fields are independent and may be set in any order. A new instance has false flags, zero
 * sizes and keys, and null strings and arrays.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A report design.
 */
@XmlRootElement
@XmlType(name = "DReportDesign", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DReportDesign extends DCategorical implements IExtendable, IAccessControlled, IUDAccessControlled, IStateful {

    private DAccessControlInfo accessControlInfo;
    /**
     * Held as the caller's array; getCurrentStates returns that same array, so changing an element
     * through it changes this design's states.
     */
    private DObjectState[] currentStates;
    private long deletePrivilegeKey;
    /**
     * Layout bytes are kept by reference in both directions, with null meaning no layout has been
     * set.
     */
    private byte[] layoutInfo;
    private long localeKey;
    /**
     * The three log flags and showPreview, reprintPossible and markAsReprint are separate
     * booleans; setting one never changes another, so for example markAsReprint can be true while
     * reprintPossible stays false.
     */
    private boolean logExport;
    private boolean logPreview;
    private boolean logPrintout;
    private boolean markAsReprint;
    private String pageFormat;
    /**
     * Page height and width are plain ints with no range check, so zero or negative sizes are
     * stored unchanged; nothing here ties them to pageFormat.
     */
    private int pageHeight;
    private int pageWidth;
    /**
     * A key to another object rather than a reference; 0, the default, is stored like any other
     * value.
     */
    private long reportDataDefKey;
    /**
     * Name and revision are independent strings; neither setter checks for null or blanks.
     */
    private String reportDesignName;
    private String reportDesignRevision;
    private boolean reprintPossible;
    private boolean showPreview;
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

    public byte[] getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(byte[] layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public long getLocaleKey() {
        return localeKey;
    }

    public void setLocaleKey(long localeKey) {
        this.localeKey = localeKey;
    }

    public boolean isLogExport() {
        return logExport;
    }

    public void setLogExport(boolean logExport) {
        this.logExport = logExport;
    }

    public boolean isLogPreview() {
        return logPreview;
    }

    public void setLogPreview(boolean logPreview) {
        this.logPreview = logPreview;
    }

    public boolean isLogPrintout() {
        return logPrintout;
    }

    public void setLogPrintout(boolean logPrintout) {
        this.logPrintout = logPrintout;
    }

    public boolean isMarkAsReprint() {
        return markAsReprint;
    }

    public void setMarkAsReprint(boolean markAsReprint) {
        this.markAsReprint = markAsReprint;
    }

    public String getPageFormat() {
        return pageFormat;
    }

    public void setPageFormat(String pageFormat) {
        this.pageFormat = pageFormat;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public long getReportDataDefKey() {
        return reportDataDefKey;
    }

    public void setReportDataDefKey(long reportDataDefKey) {
        this.reportDataDefKey = reportDataDefKey;
    }

    public String getReportDesignName() {
        return reportDesignName;
    }

    public void setReportDesignName(String reportDesignName) {
        this.reportDesignName = reportDesignName;
    }

    public String getReportDesignRevision() {
        return reportDesignRevision;
    }

    public void setReportDesignRevision(String reportDesignRevision) {
        this.reportDesignRevision = reportDesignRevision;
    }

    public boolean isReprintPossible() {
        return reprintPossible;
    }

    public void setReprintPossible(boolean reprintPossible) {
        this.reprintPossible = reprintPossible;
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
}
