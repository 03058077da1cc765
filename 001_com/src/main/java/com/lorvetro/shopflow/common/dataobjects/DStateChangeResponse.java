package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Result of a state change, grouping transition results, version back-information and versioning
 * violations.
 */
@XmlRootElement
@XmlType(name = "DStateChangeResponse", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStateChangeResponse extends DDataObject {

    private DVersionBackInfo[] backInfo;
    /**
     * Getter and setter use the FSM spelling, so the bean property name differs from this field
     * name.
     */
    private DTransitionReturnData[] fSMReturnType;
    /**
     * Null when unset; callers should not assume an empty array means no violations were checked.
     */
    private DVersioningViolation[] versionError;

    /**
     * Empty Constructor for serialization
     */
    public DStateChangeResponse() {
    }

    /**
     * @return the backInfo
     */
    public DVersionBackInfo[] getBackInfo() {
        return backInfo;
    }

    /**
     * @return the fSMReturnType
     */
    public DTransitionReturnData[] getFSMReturnType() {
        return fSMReturnType;
    }

    /**
     * @return the versionError
     */
    public DVersioningViolation[] getVersionError() {
        return versionError;
    }

    /**
     * @param backInfo the backInfo to set
     */
    public void setBackInfo(DVersionBackInfo[] backInfo) {
        this.backInfo = backInfo;
    }

    /**
     * @param fSMReturnType the fSMReturnType to set
     */
    public void setFSMReturnType(DTransitionReturnData[] fSMReturnType) {
        this.fSMReturnType = fSMReturnType;
    }

    /**
     * @param versionError the versionError to set
     */
    public void setVersionError(DVersioningViolation[] versionError) {
        this.versionError = versionError;
    }
}
