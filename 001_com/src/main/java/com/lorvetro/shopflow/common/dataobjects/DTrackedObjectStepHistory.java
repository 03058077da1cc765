/*
 * Records one pass of a tracked object through a route step as a field-only bean: getters return
 * the stored field and setters assign the argument, with no validation or computed values. The
 * data splits into a start group and a complete group, each with its own comment, count, pause
 * duration, shift key, time and user name, and the complete group also holds a reason and a
 * quantity. The two groups are set independently and nothing links them. The class extends DKeyed
 * and is bound for XML under the type and namespace in @XmlType.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A pass of a tracked object through a route step.
 */
@XmlRootElement
@XmlType(name = "DTrackedObjectStepHistory", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTrackedObjectStepHistory extends DKeyed {

    /**
     * Defaults to 0 and is stored as given; nothing in this class changes it when other fields
     * change.
     */
    private int boxRevision;
    private String completeComment;
    /**
     * Start and complete counts are separate ints, each 0 until set, and neither setter reads or
     * adjusts the other.
     */
    private int completeCount;
    private int completePauseDuration;
    /**
     * Null until set, which is distinct from a zero quantity; when comparing, BigDecimal.equals
     * treats 1.0 and 1.00 as unequal while compareTo treats them as equal.
     */
    private BigDecimal completeQuantity;
    private String completeReason;
    /**
     * Shift keys for start and complete are kept apart, so a pass that begins in one shift and
     * ends in another holds both; as primitive longs they read 0 when unset.
     */
    private long completeShiftKey;
    private DTimestamp completeTime;
    private String completeUserName;
    /**
     * The array is kept by reference: the setter stores the caller's array and the getter hands
     * back that same array, so writing into it after setting also changes this object. It may be
     * null, which is distinct from an empty array.
     */
    private long[] equipmentKeys;
    private String operationName;
    private long routeKey;
    private String routeName;
    private String routeStepName;
    private String startComment;
    private int startCount;
    /**
     * Pause durations are plain ints with no unit fixed here, 0 by default and stored without
     * range checks.
     */
    private int startPauseDuration;
    private long startShiftKey;
    private DTimestamp startTime;
    private String startUserName;
    private long trackedObjectKey;
    /**
     * A free String kept alongside the numeric trackedObjectKey; the class does not check that the
     * two agree.
     */
    private String trackedObjectType;
    private String workCenterName;

    public int getBoxRevision() {
        return boxRevision;
    }

    public void setBoxRevision(int boxRevision) {
        this.boxRevision = boxRevision;
    }

    public String getCompleteComment() {
        return completeComment;
    }

    public void setCompleteComment(String completeComment) {
        this.completeComment = completeComment;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public int getCompletePauseDuration() {
        return completePauseDuration;
    }

    public void setCompletePauseDuration(int completePauseDuration) {
        this.completePauseDuration = completePauseDuration;
    }

    public BigDecimal getCompleteQuantity() {
        return completeQuantity;
    }

    public void setCompleteQuantity(BigDecimal completeQuantity) {
        this.completeQuantity = completeQuantity;
    }

    public String getCompleteReason() {
        return completeReason;
    }

    public void setCompleteReason(String completeReason) {
        this.completeReason = completeReason;
    }

    public long getCompleteShiftKey() {
        return completeShiftKey;
    }

    public void setCompleteShiftKey(long completeShiftKey) {
        this.completeShiftKey = completeShiftKey;
    }

    public DTimestamp getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(DTimestamp completeTime) {
        this.completeTime = completeTime;
    }

    public String getCompleteUserName() {
        return completeUserName;
    }

    public void setCompleteUserName(String completeUserName) {
        this.completeUserName = completeUserName;
    }

    public long[] getEquipmentKeys() {
        return equipmentKeys;
    }

    public void setEquipmentKeys(long[] equipmentKeys) {
        this.equipmentKeys = equipmentKeys;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public long getRouteKey() {
        return routeKey;
    }

    public void setRouteKey(long routeKey) {
        this.routeKey = routeKey;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteStepName() {
        return routeStepName;
    }

    public void setRouteStepName(String routeStepName) {
        this.routeStepName = routeStepName;
    }

    public String getStartComment() {
        return startComment;
    }

    public void setStartComment(String startComment) {
        this.startComment = startComment;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public int getStartPauseDuration() {
        return startPauseDuration;
    }

    public void setStartPauseDuration(int startPauseDuration) {
        this.startPauseDuration = startPauseDuration;
    }

    public long getStartShiftKey() {
        return startShiftKey;
    }

    public void setStartShiftKey(long startShiftKey) {
        this.startShiftKey = startShiftKey;
    }

    public DTimestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(DTimestamp startTime) {
        this.startTime = startTime;
    }

    public String getStartUserName() {
        return startUserName;
    }

    public void setStartUserName(String startUserName) {
        this.startUserName = startUserName;
    }

    public long getTrackedObjectKey() {
        return trackedObjectKey;
    }

    public void setTrackedObjectKey(long trackedObjectKey) {
        this.trackedObjectKey = trackedObjectKey;
    }

    public String getTrackedObjectType() {
        return trackedObjectType;
    }

    public void setTrackedObjectType(String trackedObjectType) {
        this.trackedObjectType = trackedObjectType;
    }

    public String getWorkCenterName() {
        return workCenterName;
    }

    public void setWorkCenterName(String workCenterName) {
        this.workCenterName = workCenterName;
    }
}
