/*
 * Records one operation that links a source batch to a target batch, as a JAXB-mapped bean
 * extending DKeyed. Each side is given by a batch key, a batch type and a sublot key. The
 * operation also holds goal and actual quantities, start and complete times, a status string, and
 * the order step with its input and output. Every accessor reads or writes a field directly, with
 * no checks between fields, so a caller may set an actual quantity without a goal, or a complete
 * time earlier than the start time.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An operation on inventory batches.
 */
@XmlRootElement
@XmlType(name = "DInventoryBatchOperation", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DInventoryBatchOperation extends DKeyed {

    /**
     * The actual source, target and transform quantities are three separate values, and none is
     * computed here from the others or from the goals.
     */
    private DMeasuredValue actualSourceQuantity;
    private DMeasuredValue actualTargetQuantity;
    private DMeasuredValue actualTransformQuantity;
    /**
     * completeTime and startTime are null until set, and a null completeTime is not tied to
     * status, because status is a free string.
     */
    private DTimestamp completeTime;
    /**
     * Goal and actual quantities are held in separate fields, so both can be read back; the code
     * never compares them.
     */
    private DMeasuredValue goalQuantity;
    private DMeasuredValue goalTransformQuantity;
    /**
     * Zero until set, like every long key in this class.
     */
    private long namedPathKey;
    /**
     * A short code whose values are not defined here; any short is accepted.
     */
    private short operationType;
    /**
     * orderStepKey, orderStepInputKey and orderStepOutputKey are independent longs; setting one
     * does not change the others, and each defaults to zero.
     */
    private long orderStepInputKey;
    private long orderStepKey;
    private long orderStepOutputKey;
    /**
     * producedSublotKey, targetSublotKey and withdrawalSublotKey are distinct fields, so the
     * sublot an operation produces can be recorded apart from the target sublot.
     */
    private long producedSublotKey;
    private long sourceBatchKey;
    /**
     * Each batch key has its own type short beside it, and the source and target pairs are set
     * independently.
     */
    private short sourceBatchType;
    private String sourceContributorId;
    /**
     * sourcePartKey is stored beside sourceBatchKey and is not derived from it.
     */
    private long sourcePartKey;
    private long sourceSublotKey;
    private DTimestamp startTime;
    /**
     * A free-form string rather than an enum, so setStatus accepts any value, including null.
     */
    private String status;
    private long targetBatchKey;
    private short targetBatchType;
    private long targetSublotKey;
    private long withdrawalSublotKey;

    public DMeasuredValue getActualSourceQuantity() {
        return actualSourceQuantity;
    }

    public void setActualSourceQuantity(DMeasuredValue actualSourceQuantity) {
        this.actualSourceQuantity = actualSourceQuantity;
    }

    public DMeasuredValue getActualTargetQuantity() {
        return actualTargetQuantity;
    }

    public void setActualTargetQuantity(DMeasuredValue actualTargetQuantity) {
        this.actualTargetQuantity = actualTargetQuantity;
    }

    public DMeasuredValue getActualTransformQuantity() {
        return actualTransformQuantity;
    }

    public void setActualTransformQuantity(DMeasuredValue actualTransformQuantity) {
        this.actualTransformQuantity = actualTransformQuantity;
    }

    public DTimestamp getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(DTimestamp completeTime) {
        this.completeTime = completeTime;
    }

    public DMeasuredValue getGoalQuantity() {
        return goalQuantity;
    }

    public void setGoalQuantity(DMeasuredValue goalQuantity) {
        this.goalQuantity = goalQuantity;
    }

    public DMeasuredValue getGoalTransformQuantity() {
        return goalTransformQuantity;
    }

    public void setGoalTransformQuantity(DMeasuredValue goalTransformQuantity) {
        this.goalTransformQuantity = goalTransformQuantity;
    }

    public long getNamedPathKey() {
        return namedPathKey;
    }

    public void setNamedPathKey(long namedPathKey) {
        this.namedPathKey = namedPathKey;
    }

    public short getOperationType() {
        return operationType;
    }

    public void setOperationType(short operationType) {
        this.operationType = operationType;
    }

    public long getOrderStepInputKey() {
        return orderStepInputKey;
    }

    public void setOrderStepInputKey(long orderStepInputKey) {
        this.orderStepInputKey = orderStepInputKey;
    }

    public long getOrderStepKey() {
        return orderStepKey;
    }

    public void setOrderStepKey(long orderStepKey) {
        this.orderStepKey = orderStepKey;
    }

    public long getOrderStepOutputKey() {
        return orderStepOutputKey;
    }

    public void setOrderStepOutputKey(long orderStepOutputKey) {
        this.orderStepOutputKey = orderStepOutputKey;
    }

    public long getProducedSublotKey() {
        return producedSublotKey;
    }

    public void setProducedSublotKey(long producedSublotKey) {
        this.producedSublotKey = producedSublotKey;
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

    public String getSourceContributorId() {
        return sourceContributorId;
    }

    public void setSourceContributorId(String sourceContributorId) {
        this.sourceContributorId = sourceContributorId;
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

    public DTimestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(DTimestamp startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public long getWithdrawalSublotKey() {
        return withdrawalSublotKey;
    }

    public void setWithdrawalSublotKey(long withdrawalSublotKey) {
        this.withdrawalSublotKey = withdrawalSublotKey;
    }
}
