/*
 * Carries the current and previous state and status of a resource, its route, step and condition
 * names, timing and priority, as an abstract JAXB-bound bean. Every setter only assigns its own
 * field, so moving state into previousState, or stamping times, happens only through explicit
 * setter calls; the class itself never copies one field into another.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of resources (equipment, work centers, production lines, work flows) and their current resource route state.
 */
@XmlRootElement
@XmlType(name = "DAbstractResource", namespace = "dataobjects.common.shopflow.lorvetro.com")
public abstract class DAbstractResource extends DCategorical implements IExtendable {

    /**
     * The three DTimestamp fields are independent references that start as null; nothing here
     * orders startTime, pauseTime and completeTime.
     */
    private DTimestamp completeTime;
    private DTimestamp pauseTime;
    /**
     * Not filled in automatically: calling setState("B") after state "A" leaves previousState
     * unchanged unless setPreviousState("A") is also called.
     */
    private String previousState;
    private String previousStatus;
    /**
     * An int with no range check, so negative values are kept; it starts at 0.
     */
    private int priority;
    /**
     * A free-form String that the class does not tie to any particular state change.
     */
    private String reason;
    private String resourceConditionName;
    /**
     * Route, step and condition are kept as names rather than keys, and none of them is checked
     * against the others.
     */
    private String resourceRouteName;
    private String resourceStepName;
    private DTimestamp startTime;
    private String state;
    private String status;
    private DUDAInstance userDefinedAttributes;

    public DTimestamp getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(DTimestamp completeTime) {
        this.completeTime = completeTime;
    }

    public DTimestamp getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(DTimestamp pauseTime) {
        this.pauseTime = pauseTime;
    }

    public String getPreviousState() {
        return previousState;
    }

    public void setPreviousState(String previousState) {
        this.previousState = previousState;
    }

    public String getPreviousStatus() {
        return previousStatus;
    }

    public void setPreviousStatus(String previousStatus) {
        this.previousStatus = previousStatus;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getResourceConditionName() {
        return resourceConditionName;
    }

    public void setResourceConditionName(String resourceConditionName) {
        this.resourceConditionName = resourceConditionName;
    }

    public String getResourceRouteName() {
        return resourceRouteName;
    }

    public void setResourceRouteName(String resourceRouteName) {
        this.resourceRouteName = resourceRouteName;
    }

    public String getResourceStepName() {
        return resourceStepName;
    }

    public void setResourceStepName(String resourceStepName) {
        this.resourceStepName = resourceStepName;
    }

    public DTimestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(DTimestamp startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
