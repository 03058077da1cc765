/*
 * Records a relation between sublots made by a transaction as a JAXB-bindable keyed bean. The
 * source and target sides each carry a sublot key, a batch key and a short batch type. Beside them
 * sit a further sublotKey, the source part key and contributor id, the operation and order step
 * input keys, a type code and two measured quantities. Every accessor reads or writes one field,
 * so the class enforces no link between the source and target values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A relation between sublots made by a transaction.
 */
@XmlRootElement
@XmlType(name = "DSublotRelation", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSublotRelation extends DKeyed {

    /**
     * Key of an inventory batch operation; it reads zero until set.
     */
    private long inventoryBatchOperationKey;
    private long orderStepInputKey;
    /**
     * quantity and transformQuantity are distinct DMeasuredValue references, and neither is
     * computed from the other.
     */
    private DMeasuredValue quantity;
    /**
     * sourceBatchKey and sourceBatchType are read as a pair, mirroring targetBatchKey and
     * targetBatchType.
     */
    private long sourceBatchKey;
    private short sourceBatchType;
    /**
     * Contributor id as a string beside sourcePartKey; null until set.
     */
    private String sourcePartContributorId;
    private long sourcePartKey;
    private long sourceSublotKey;
    /**
     * A sublot key kept apart from the source and target sublot keys; this class does not require
     * it to equal either.
     */
    private long sublotKey;
    private long targetBatchKey;
    private short targetBatchType;
    private long targetSublotKey;
    private DMeasuredValue transformQuantity;
    /**
     * Short code for the relation type, not interpreted here; it reads zero until set.
     */
    private short type;

    public long getInventoryBatchOperationKey() {
        return inventoryBatchOperationKey;
    }

    public void setInventoryBatchOperationKey(long inventoryBatchOperationKey) {
        this.inventoryBatchOperationKey = inventoryBatchOperationKey;
    }

    public long getOrderStepInputKey() {
        return orderStepInputKey;
    }

    public void setOrderStepInputKey(long orderStepInputKey) {
        this.orderStepInputKey = orderStepInputKey;
    }

    public DMeasuredValue getQuantity() {
        return quantity;
    }

    public void setQuantity(DMeasuredValue quantity) {
        this.quantity = quantity;
    }

    public long getSourceBatchKey() {
        return sourceBatchKey;
    }

    public void setSourceBatchKey(long sourceBatchKey) {
        this.sourceBatchKey = sourceBatchKey;
    }

    public short getSourceBatchType() {
        return sourceBatchType;
    }

    public void setSourceBatchType(short sourceBatchType) {
        this.sourceBatchType = sourceBatchType;
    }

    public String getSourcePartContributorId() {
        return sourcePartContributorId;
    }

    public void setSourcePartContributorId(String sourcePartContributorId) {
        this.sourcePartContributorId = sourcePartContributorId;
    }

    public long getSourcePartKey() {
        return sourcePartKey;
    }

    public void setSourcePartKey(long sourcePartKey) {
        this.sourcePartKey = sourcePartKey;
    }

    public long getSourceSublotKey() {
        return sourceSublotKey;
    }

    public void setSourceSublotKey(long sourceSublotKey) {
        this.sourceSublotKey = sourceSublotKey;
    }

    public long getSublotKey() {
        return sublotKey;
    }

    public void setSublotKey(long sublotKey) {
        this.sublotKey = sublotKey;
    }

    public long getTargetBatchKey() {
        return targetBatchKey;
    }

    public void setTargetBatchKey(long targetBatchKey) {
        this.targetBatchKey = targetBatchKey;
    }

    public short getTargetBatchType() {
        return targetBatchType;
    }

    public void setTargetBatchType(short targetBatchType) {
        this.targetBatchType = targetBatchType;
    }

    public long getTargetSublotKey() {
        return targetSublotKey;
    }

    public void setTargetSublotKey(long targetSublotKey) {
        this.targetSublotKey = targetSublotKey;
    }

    public DMeasuredValue getTransformQuantity() {
        return transformQuantity;
    }

    public void setTransformQuantity(DMeasuredValue transformQuantity) {
        this.transformQuantity = transformQuantity;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }
}
