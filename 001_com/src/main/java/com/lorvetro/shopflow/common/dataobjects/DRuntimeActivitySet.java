/*
 * Holds the run-time record of one activity set as a JAXB root-element bean of type
 * DRuntimeActivitySet, and each field is set and read back unchanged through its getter and
 * setter. It links to other records only through long keys and implements IExtendable for
 * user-defined attributes.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An activity set as it runs.
 */
@XmlRootElement
@XmlType(name = "DRuntimeActivitySet", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRuntimeActivitySet extends DKeyed implements IExtendable {

    private long activitySetKey;
    /**
     * Null until set. The byte array is stored and returned as the same reference, and its
     * contents are never read here.
     */
    private byte[] blobDataContext;
    /**
     * endTime and startTime are separate fields. Nothing checks that both are set or that the end
     * falls after the start.
     */
    private DTimestamp endTime;
    private int persistenceType;
    private DTimestamp startTime;
    /**
     * Any int is stored, and no state values or transitions are enforced here.
     */
    private int state;
    private long stationKey;
    private DUDAInstance userDefinedAttributes;

    public long getActivitySetKey() {
        return activitySetKey;
    }

    public void setActivitySetKey(long activitySetKey) {
        this.activitySetKey = activitySetKey;
    }

    public byte[] getBlobDataContext() {
        return blobDataContext;
    }

    public void setBlobDataContext(byte[] blobDataContext) {
        this.blobDataContext = blobDataContext;
    }

    public DTimestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(DTimestamp endTime) {
        this.endTime = endTime;
    }

    public int getPersistenceType() {
        return persistenceType;
    }

    public void setPersistenceType(int persistenceType) {
        this.persistenceType = persistenceType;
    }

    public DTimestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(DTimestamp startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStationKey() {
        return stationKey;
    }

    public void setStationKey(long stationKey) {
        this.stationKey = stationKey;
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
