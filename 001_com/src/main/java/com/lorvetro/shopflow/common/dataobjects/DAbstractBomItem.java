/*
 * Describes one bill-of-materials item as an abstract JAXB-bound bean whose properties are plain
 * fields behind getter and setter pairs. Nothing in the class computes, validates or relates one
 * field to another: quantities, boundaries, durations and scales are stored and returned as given.
 * Primitive fields (keys, durations, scale, the short type codes and the two flags) start at 0 or
 * false, while the String, BigDecimal and userDefinedAttributes fields start as null. The
 * userDefinedAttributes accessors implement IExtendable.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the items of a bill of materials: the part, its quantity and how it is consumed.
 */
@XmlRootElement
@XmlType(name = "DAbstractBomItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public abstract class DAbstractBomItem extends DCategorical implements IExtendable {

    private long bomKey;
    private long bomTrackedMode;
    /**
     * consumptionDuration and remainingConsumptionDuration are independent ints: setting one never
     * changes the other, and neither is bounded, so a remaining value above the total or below 0
     * is kept.
     */
    private int consumptionDuration;
    private String consumptionType;
    /**
     * Only stored here; it is not applied to quantity or the boundary quantities, so a quantity of
     * 1.2345 stays at scale 4 even when decimalScale is 2.
     */
    private int decimalScale;
    private boolean enforceEffectiveConsumption;
    /**
     * Both boundaries are independent BigDecimal references; the class does not compare them with
     * each other or with quantity, so a lower boundary above the upper one is accepted.
     */
    private BigDecimal lowerBoundaryQuantity;
    /**
     * The short type codes are held as raw numbers without range checks or named constants here;
     * whatever short is set is what the getter returns.
     */
    private short maxPercentEnforcementType;
    private short partAssociationType;
    /**
     * partKey and the partNumber and partRevision pair are stored separately and never
     * synchronised by this class, so changing one leaves the others untouched.
     */
    private long partKey;
    private String partNumber;
    private String partRevision;
    private short processingType;
    /**
     * BigDecimal values are immutable, so keeping the caller's reference means later arithmetic by
     * the caller yields new objects and cannot change this field.
     */
    private BigDecimal quantity;
    /**
     * Separate from quantity; no method here adds to it or caps it, so a consumed amount greater
     * than quantity is kept.
     */
    private BigDecimal quantityConsumed;
    private boolean recordConsumption;
    /**
     * referenceDesignators and referenceDesignatorsKey are independent fields; setting the text
     * does not update the key or the reverse.
     */
    private String referenceDesignators;
    private long referenceDesignatorsKey;
    private int remainingConsumptionDuration;
    private short replacementType;
    private String status;
    private String unitOfMeasure;
    private BigDecimal upperBoundaryQuantity;
    private DUDAInstance userDefinedAttributes;

    public long getBomKey() {
        return bomKey;
    }

    public void setBomKey(long bomKey) {
        this.bomKey = bomKey;
    }

    public long getBomTrackedMode() {
        return bomTrackedMode;
    }

    public void setBomTrackedMode(long bomTrackedMode) {
        this.bomTrackedMode = bomTrackedMode;
    }

    public int getConsumptionDuration() {
        return consumptionDuration;
    }

    public void setConsumptionDuration(int consumptionDuration) {
        this.consumptionDuration = consumptionDuration;
    }

    public String getConsumptionType() {
        return consumptionType;
    }

    public void setConsumptionType(String consumptionType) {
        this.consumptionType = consumptionType;
    }

    public int getDecimalScale() {
        return decimalScale;
    }

    public void setDecimalScale(int decimalScale) {
        this.decimalScale = decimalScale;
    }

    public boolean isEnforceEffectiveConsumption() {
        return enforceEffectiveConsumption;
    }

    public void setEnforceEffectiveConsumption(boolean enforceEffectiveConsumption) {
        this.enforceEffectiveConsumption = enforceEffectiveConsumption;
    }

    public BigDecimal getLowerBoundaryQuantity() {
        return lowerBoundaryQuantity;
    }

    public void setLowerBoundaryQuantity(BigDecimal lowerBoundaryQuantity) {
        this.lowerBoundaryQuantity = lowerBoundaryQuantity;
    }

    public short getMaxPercentEnforcementType() {
        return maxPercentEnforcementType;
    }

    public void setMaxPercentEnforcementType(short maxPercentEnforcementType) {
        this.maxPercentEnforcementType = maxPercentEnforcementType;
    }

    public short getPartAssociationType() {
        return partAssociationType;
    }

    public void setPartAssociationType(short partAssociationType) {
        this.partAssociationType = partAssociationType;
    }

    public long getPartKey() {
        return partKey;
    }

    public void setPartKey(long partKey) {
        this.partKey = partKey;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartRevision() {
        return partRevision;
    }

    public void setPartRevision(String partRevision) {
        this.partRevision = partRevision;
    }

    public short getProcessingType() {
        return processingType;
    }

    public void setProcessingType(short processingType) {
        this.processingType = processingType;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getQuantityConsumed() {
        return quantityConsumed;
    }

    public void setQuantityConsumed(BigDecimal quantityConsumed) {
        this.quantityConsumed = quantityConsumed;
    }

    public boolean isRecordConsumption() {
        return recordConsumption;
    }

    public void setRecordConsumption(boolean recordConsumption) {
        this.recordConsumption = recordConsumption;
    }

    public String getReferenceDesignators() {
        return referenceDesignators;
    }

    public void setReferenceDesignators(String referenceDesignators) {
        this.referenceDesignators = referenceDesignators;
    }

    public long getReferenceDesignatorsKey() {
        return referenceDesignatorsKey;
    }

    public void setReferenceDesignatorsKey(long referenceDesignatorsKey) {
        this.referenceDesignatorsKey = referenceDesignatorsKey;
    }

    public int getRemainingConsumptionDuration() {
        return remainingConsumptionDuration;
    }

    public void setRemainingConsumptionDuration(int remainingConsumptionDuration) {
        this.remainingConsumptionDuration = remainingConsumptionDuration;
    }

    public short getReplacementType() {
        return replacementType;
    }

    public void setReplacementType(short replacementType) {
        this.replacementType = replacementType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public BigDecimal getUpperBoundaryQuantity() {
        return upperBoundaryQuantity;
    }

    public void setUpperBoundaryQuantity(BigDecimal upperBoundaryQuantity) {
        this.upperBoundaryQuantity = upperBoundaryQuantity;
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
