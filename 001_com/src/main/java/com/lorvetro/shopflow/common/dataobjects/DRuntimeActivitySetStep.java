/*
 * Holds the run-time record of one step in a running activity set as a JAXB root-element bean of
 * type DRuntimeActivitySetStep, with plain getters and setters that keep values as given. It
 * points to its run-time activity set, station and transition only through long keys, and
 * implements IExtendable for user-defined attributes.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A step of a running activity set.
 */
@XmlRootElement
@XmlType(name = "DRuntimeActivitySetStep", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRuntimeActivitySetStep extends DKeyed implements IExtendable {

    /**
     * activationTime, deactivationTime, startTime and endTime are four independent timestamps,
     * each null until set. There is no check on their order or on which ones are present.
     */
    private DTimestamp activationTime;
    private long activitySetStepKey;
    /**
     * Null until set. The setter keeps the array passed in and the getter returns it as is.
     */
    private byte[] blobItems;
    private DTimestamp deactivationTime;
    private DTimestamp endTime;
    /**
     * Stored as the exact string given. The class never loads or checks a class by this name.
     */
    private String refActivityClassName;
    /**
     * Distinct from runtimeActivitySetKey below. The two keys are set separately, may hold
     * different values and both default to 0.
     */
    private long refRuntimeActivitySetKey;
    private long runtimeActivitySetKey;
    private DTimestamp startTime;
    /**
     * Any int is stored, and no state value is checked here.
     */
    private int state;
    private long stationKey;
    private long transitionKey;
    private DUDAInstance userDefinedAttributes;

    public DTimestamp getActivationTime() {
        return activationTime;
    }

    public void setActivationTime(DTimestamp activationTime) {
        this.activationTime = activationTime;
    }

    public long getActivitySetStepKey() {
        return activitySetStepKey;
    }

    public void setActivitySetStepKey(long activitySetStepKey) {
        this.activitySetStepKey = activitySetStepKey;
    }

    public byte[] getBlobItems() {
        return blobItems;
    }

    public void setBlobItems(byte[] blobItems) {
        this.blobItems = blobItems;
    }

    public DTimestamp getDeactivationTime() {
        return deactivationTime;
    }

    public void setDeactivationTime(DTimestamp deactivationTime) {
        this.deactivationTime = deactivationTime;
    }

    public DTimestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(DTimestamp endTime) {
        this.endTime = endTime;
    }

    public String getRefActivityClassName() {
        return refActivityClassName;
    }

    public void setRefActivityClassName(String refActivityClassName) {
        this.refActivityClassName = refActivityClassName;
    }

    public long getRefRuntimeActivitySetKey() {
        return refRuntimeActivitySetKey;
    }

    public void setRefRuntimeActivitySetKey(long refRuntimeActivitySetKey) {
        this.refRuntimeActivitySetKey = refRuntimeActivitySetKey;
    }

    public long getRuntimeActivitySetKey() {
        return runtimeActivitySetKey;
    }

    public void setRuntimeActivitySetKey(long runtimeActivitySetKey) {
        this.runtimeActivitySetKey = runtimeActivitySetKey;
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

    public long getTransitionKey() {
        return transitionKey;
    }

    public void setTransitionKey(long transitionKey) {
        this.transitionKey = transitionKey;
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
