/*
 * Carries one hold placed on a tracked object at a queue, as a JAXB-mapped bean extending DKeyed.
 * The queue and the tracked object each appear twice, once as a numeric key and once as a readable
 * name or type string. Nothing here keeps each pair consistent, so callers must set both sides.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A hold reserved for a tracked object at a queue.
 */
@XmlRootElement
@XmlType(name = "DHoldReservation", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DHoldReservation extends DKeyed {

    private String holdReason;
    /**
     * Zero until set; a long primitive cannot be null, so an unset key and a key of zero cannot be
     * told apart.
     */
    private long queueKey;
    private String queueName;
    private long trackedObjectKey;
    private String trackedObjectType;

    public String getHoldReason() {
        return holdReason;
    }

    public void setHoldReason(String holdReason) {
        this.holdReason = holdReason;
    }

    public long getQueueKey() {
        return queueKey;
    }

    public void setQueueKey(long queueKey) {
        this.queueKey = queueKey;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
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
