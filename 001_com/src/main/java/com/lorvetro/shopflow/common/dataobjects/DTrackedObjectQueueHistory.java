/*
 * Holds one record of a tracked object's stay in a queue as a plain bean with no logic: each
 * getter returns its field and each setter stores its argument unchanged, with no checks and no
 * derived values. The class is bound for XML under the type name and namespace given in @XmlType,
 * and takes its key handling from DKeyed. Begin and end details are kept as separate comment, time
 * and user triples, so a caller sets and reads them independently and nothing ties the end values
 * to the begin values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A stay of a tracked object in a queue.
 */
@XmlRootElement
@XmlType(name = "DTrackedObjectQueueHistory", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTrackedObjectQueueHistory extends DKeyed {

    /**
     * Begin and end fields form two parallel groups (comment, time, user name), and no setter
     * fills one group from the other, so each must be set on its own.
     */
    private String beginComment;
    /**
     * Stays null until set, like the other object fields, and no setter checks that endTime comes
     * after beginTime.
     */
    private DTimestamp beginTime;
    private String beginUserName;
    /**
     * Defaults to 0, and the setter stores any int; the class never bumps or compares it.
     */
    private int boxRevision;
    private String endComment;
    private DTimestamp endTime;
    private String endUserName;
    /**
     * A plain int with no unit fixed by this class; it defaults to 0 and is stored as given,
     * negative values included.
     */
    private int pauseDuration;
    private String productionLineName;
    private String productionQueueName;
    private String queueName;
    /**
     * Both key fields are primitive longs, so an unset key reads as 0 rather than null.
     */
    private long routeKey;
    private String routeName;
    private long trackedObjectKey;
    private String trackedObjectType;

    public String getBeginComment() {
        return beginComment;
    }

    public void setBeginComment(String beginComment) {
        this.beginComment = beginComment;
    }

    public DTimestamp getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(DTimestamp beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginUserName() {
        return beginUserName;
    }

    public void setBeginUserName(String beginUserName) {
        this.beginUserName = beginUserName;
    }

    public int getBoxRevision() {
        return boxRevision;
    }

    public void setBoxRevision(int boxRevision) {
        this.boxRevision = boxRevision;
    }

    public String getEndComment() {
        return endComment;
    }

    public void setEndComment(String endComment) {
        this.endComment = endComment;
    }

    public DTimestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(DTimestamp endTime) {
        this.endTime = endTime;
    }

    public String getEndUserName() {
        return endUserName;
    }

    public void setEndUserName(String endUserName) {
        this.endUserName = endUserName;
    }

    public int getPauseDuration() {
        return pauseDuration;
    }

    public void setPauseDuration(int pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public String getProductionLineName() {
        return productionLineName;
    }

    public void setProductionLineName(String productionLineName) {
        this.productionLineName = productionLineName;
    }

    public String getProductionQueueName() {
        return productionQueueName;
    }

    public void setProductionQueueName(String productionQueueName) {
        this.productionQueueName = productionQueueName;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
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
}
