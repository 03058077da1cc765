/*
 * Extends the batch bean with the keys and names of the batch, sublot and container that an item
 * belongs to, so one object carries the batch details together with this identity. All inherited
 * fields and accessors come unchanged from DInventoryBatch. The added fields are plain stored
 * values, and each getter returns what its setter was last given.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An inventory batch seen as an item of a relation: batch, sublot and container.
 */
@XmlRootElement
@XmlType(name = "DInventoryBatchItemInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DInventoryBatchItemInfo extends DInventoryBatch {

    private long batchKey;
    private String batchName;
    private short batchType;
    private String containerName;
    /**
     * The getter returns this same array rather than a copy, so a caller that modifies it changes
     * this object; it is null until set.
     */
    private long[] orderStepKeys;
    private long sublotKey;
    private String sublotName;

    public long getBatchKey() {
        return batchKey;
    }

    public void setBatchKey(long batchKey) {
        this.batchKey = batchKey;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public short getBatchType() {
        return batchType;
    }

    public void setBatchType(short batchType) {
        this.batchType = batchType;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public long[] getOrderStepKeys() {
        return orderStepKeys;
    }

    public void setOrderStepKeys(long[] orderStepKeys) {
        this.orderStepKeys = orderStepKeys;
    }

    public long getSublotKey() {
        return sublotKey;
    }

    public void setSublotKey(long sublotKey) {
        this.sublotKey = sublotKey;
    }

    public String getSublotName() {
        return sublotName;
    }

    public void setSublotName(String sublotName) {
        this.sublotName = sublotName;
    }
}
