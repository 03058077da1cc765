/*
 * Holds the queue, start and complete data of one resource history entry as a JAXB-bound bean:
 * times, user names, comments and pause durations for start and completion, a completion reason
 * and count, and the names of the route, step and condition involved. The route, step and
 * condition are stored as strings rather than keys, and only robjKey points to another object by
 * key. Every accessor reads or writes one field without checks, so a new record has null strings
 * and timestamps and zero numbers.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The history of a resource at a resource step.
 */
@XmlRootElement
@XmlType(name = "DResourceObjectHistory", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DResourceObjectHistory extends DKeyed {

    private String completeComment;
    /**
     * Stored as given; negative counts are not rejected.
     */
    private int completeCount;
    /**
     * Pause durations are plain ints with no unit given here and no range check; zero is both the
     * default and a legal value, so it cannot show that a duration was never set.
     */
    private int completePauseDuration;
    private String completeReason;
    /**
     * Timestamps are held by reference; the getters return the stored DTimestamp objects, and null
     * means the time has not been set.
     */
    private DTimestamp completeTime;
    private String completeUserName;
    private DTimestamp queueTime;
    /**
     * Names are plain immutable strings, so this record keeps whatever text was set even if the
     * named objects change later.
     */
    private String resourceConditionName;
    private String resourceRouteName;
    private String resourceStepName;
    private long robjKey;
    private String startComment;
    private int startPauseDuration;
    /**
     * startTime and completeTime are set independently; nothing checks that completion follows
     * start.
     */
    private DTimestamp startTime;
    private String startUserName;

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

    public String getCompleteReason() {
        return completeReason;
    }

    public void setCompleteReason(String completeReason) {
        this.completeReason = completeReason;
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

    public DTimestamp getQueueTime() {
        return queueTime;
    }

    public void setQueueTime(DTimestamp queueTime) {
        this.queueTime = queueTime;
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

    public long getRobjKey() {
        return robjKey;
    }

    public void setRobjKey(long robjKey) {
        this.robjKey = robjKey;
    }

    public String getStartComment() {
        return startComment;
    }

    public void setStartComment(String startComment) {
        this.startComment = startComment;
    }

    public int getStartPauseDuration() {
        return startPauseDuration;
    }

    public void setStartPauseDuration(int startPauseDuration) {
        this.startPauseDuration = startPauseDuration;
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
}
