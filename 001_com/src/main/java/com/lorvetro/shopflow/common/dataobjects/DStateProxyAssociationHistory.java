package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One period during which a state proxy was linked to a supporting state proxy.
 */
@XmlRootElement
@XmlType(name = "DStateProxyAssociationHistory", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStateProxyAssociationHistory extends DKeyed {

    private long stateProxyKey;
    /**
     * Both keys are primitives, so an unset key reads as 0.
     */
    private long supportStateProxyKey;
    private DTimestamp startTime;
    /**
     * May stay null; the class does not check it against the start time.
     */
    private DTimestamp endTime;

    /**
     * Empty Constructor for serialization
     */
    public DStateProxyAssociationHistory() {
    }

    /**
     * @return the stateProxyKey
     */
    public long getStateProxyKey() {
        return stateProxyKey;
    }

    /**
     * @param stateProxyKey the stateProxyKey to set
     */
    public void setStateProxyKey(long stateProxyKey) {
        this.stateProxyKey = stateProxyKey;
    }

    /**
     * @return the supportStateProxyKey
     */
    public long getSupportStateProxyKey() {
        return supportStateProxyKey;
    }

    /**
     * @param supportStateProxyKey the supportStateProxyKey to set
     */
    public void setSupportStateProxyKey(long supportStateProxyKey) {
        this.supportStateProxyKey = supportStateProxyKey;
    }

    /**
     * @return the startTime
     */
    public DTimestamp getStartTime() {
        return startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(DTimestamp startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the endTime
     */
    public DTimestamp getEndTime() {
        return endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(DTimestamp endTime) {
        this.endTime = endTime;
    }
}
