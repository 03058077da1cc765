package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB data object that links one task to one task group; the XML type name and namespace fix its
 * wire form, so renaming either breaks exchange with existing XML peers.
 */
@XmlRootElement
@XmlType(name="DTaskGroupTaskRelationship", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DTaskGroupTaskRelationship extends DKeyed {
    /**
     * Plain key fields with no validation; a zero key is kept as given and is indistinguishable
     * from an unset one.
     */
    private long   taskGroupKey;
    private long   taskKey;
    /**
     * The order is stored as given, so duplicates or gaps within a group are not rejected here.
     */
    private int    taskOrder;
    private short  taskType;


    /**
     * @return the taskGroupKey
     */
    public long getTaskGroupKey() {
        return taskGroupKey;
    }


    /**
     * @return the taskKey
     */
    public long getTaskKey() {
        return taskKey;
    }


    /**
     * @return the taskOrder
     */
    public int getTaskOrder() {
        return taskOrder;
    }


    /**
     * @return the taskType
     */
    public short getTaskType() {
        return taskType;
    }


    /**
     * @param taskGroupKey the taskGroupKey to set
     */
    public void setTaskGroupKey(long taskGroupKey) {
        this.taskGroupKey = taskGroupKey;
    }


    /**
     * @param taskKey the taskKey to set
     */
    public void setTaskKey(long taskKey) {
        this.taskKey = taskKey;
    }


    /**
     * @param taskOrder the taskOrder to set
     */
    public void setTaskOrder(int taskOrder) {
        this.taskOrder = taskOrder;
    }


    /**
     * @param taskType the taskType to set
     */
    public void setTaskType(short taskType) {
        this.taskType = taskType;
    }
    
}
