/*
 * Records one consumption of a part by a tracked object as a mutable JAXB-bound bean; each
 * accessor reads or overwrites a single field with no validation, so any consistency between the
 * keys, names and quantities is up to the code that fills it.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A part consumed by a tracked object.
 */
@XmlRootElement
@XmlType(name = "DConsumedPart", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DConsumedPart extends DCategorical {

    /**
     * Every key here is a primitive long, so a key that was never set reads as 0 and cannot be
     * told apart from a stored 0.
     */
    private long alternateBomItemKey;
    /**
     * consumptionStatus is free text while consumptionType is a short code; the two are stored
     * independently and nothing here keeps them in step.
     */
    private String consumptionStatus;
    private short consumptionType;
    private String creatorName;
    /**
     * expirationTime stays null unless set, so readers must check for null before using it.
     */
    private DTimestamp expirationTime;
    /**
     * The FSM names, like the other names in this class, are plain strings copied as given and
     * start as null.
     */
    private String FSMRelationshipName;
    private String FSMTransitionName;
    private String lastComment;
    private String lastModifierName;
    private String operationName;
    private String partBatch;
    private String partInvoice;
    /**
     * partKey and partNumber are separate fields; setting one does not look up or change the
     * other, so a caller changing the part must set both.
     */
    private long partKey;
    private String partNumber;
    /**
     * partQuantity and scaledQuantity are BigDecimal and start null; compare them with compareTo,
     * since equals also checks scale and treats 2.0 and 2.00 as different while compareTo answers
     * 0 for them.
     */
    private BigDecimal partQuantity;
    private String partRevision;
    private String partSerial;
    private String partSublot;
    /**
     * partTBomKey is set on its own; no other key here is derived from it.
     */
    private long partTBomKey;
    /**
     * The partTrackedObject fields and the trackedObject fields further down are two separate
     * groups of the same shape, a key plus a type; setting one group never changes the other.
     */
    private long partTrackedObjectKey;
    /**
     * partTrackedObjectSiteNumber is a long like the keys, so it reads as 0 when unset.
     */
    private long partTrackedObjectSiteNumber;
    private long partTrackedObjectStatusKey;
    private String partTrackedObjectType;
    /**
     * placement and the line, operation, route, step and work center names are strings stored
     * verbatim; none is checked against any other here.
     */
    private String placement;
    private String productionLineName;
    private String routeName;
    private String routeStepName;
    /**
     * BigDecimal is immutable, so keeping the caller's instance passed to setScaledQuantity cannot
     * let later changes on the caller's side leak into this object.
     */
    private BigDecimal scaledQuantity;
    private long trackedObjectKey;
    /**
     * trackedObjectType is a String, unlike the short type codes elsewhere, so comparisons on it
     * must use equals rather than ==.
     */
    private String trackedObjectType;
    private String workCenterName;

    public long getAlternateBomItemKey() {
        return alternateBomItemKey;
    }

    public void setAlternateBomItemKey(long alternateBomItemKey) {
        this.alternateBomItemKey = alternateBomItemKey;
    }

    public String getConsumptionStatus() {
        return consumptionStatus;
    }

    public void setConsumptionStatus(String consumptionStatus) {
        this.consumptionStatus = consumptionStatus;
    }

    public short getConsumptionType() {
        return consumptionType;
    }

    public void setConsumptionType(short consumptionType) {
        this.consumptionType = consumptionType;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public DTimestamp getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(DTimestamp expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getFSMRelationshipName() {
        return FSMRelationshipName;
    }

    public void setFSMRelationshipName(String FSMRelationshipName) {
        this.FSMRelationshipName = FSMRelationshipName;
    }

    public String getFSMTransitionName() {
        return FSMTransitionName;
    }

    public void setFSMTransitionName(String FSMTransitionName) {
        this.FSMTransitionName = FSMTransitionName;
    }

    public String getLastComment() {
        return lastComment;
    }

    public void setLastComment(String lastComment) {
        this.lastComment = lastComment;
    }

    public String getLastModifierName() {
        return lastModifierName;
    }

    public void setLastModifierName(String lastModifierName) {
        this.lastModifierName = lastModifierName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getPartBatch() {
        return partBatch;
    }

    public void setPartBatch(String partBatch) {
        this.partBatch = partBatch;
    }

    public String getPartInvoice() {
        return partInvoice;
    }

    public void setPartInvoice(String partInvoice) {
        this.partInvoice = partInvoice;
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

    /**
     * Returns the stored reference itself, or null if no quantity was ever set.
     */
    public BigDecimal getPartQuantity() {
        return partQuantity;
    }

    public void setPartQuantity(BigDecimal partQuantity) {
        this.partQuantity = partQuantity;
    }

    public String getPartRevision() {
        return partRevision;
    }

    public void setPartRevision(String partRevision) {
        this.partRevision = partRevision;
    }

    public String getPartSerial() {
        return partSerial;
    }

    public void setPartSerial(String partSerial) {
        this.partSerial = partSerial;
    }

    public String getPartSublot() {
        return partSublot;
    }

    public void setPartSublot(String partSublot) {
        this.partSublot = partSublot;
    }

    public long getPartTBomKey() {
        return partTBomKey;
    }

    public void setPartTBomKey(long partTBomKey) {
        this.partTBomKey = partTBomKey;
    }

    public long getPartTrackedObjectKey() {
        return partTrackedObjectKey;
    }

    public void setPartTrackedObjectKey(long partTrackedObjectKey) {
        this.partTrackedObjectKey = partTrackedObjectKey;
    }

    public long getPartTrackedObjectSiteNumber() {
        return partTrackedObjectSiteNumber;
    }

    public void setPartTrackedObjectSiteNumber(long partTrackedObjectSiteNumber) {
        this.partTrackedObjectSiteNumber = partTrackedObjectSiteNumber;
    }

    public long getPartTrackedObjectStatusKey() {
        return partTrackedObjectStatusKey;
    }

    public void setPartTrackedObjectStatusKey(long partTrackedObjectStatusKey) {
        this.partTrackedObjectStatusKey = partTrackedObjectStatusKey;
    }

    public String getPartTrackedObjectType() {
        return partTrackedObjectType;
    }

    public void setPartTrackedObjectType(String partTrackedObjectType) {
        this.partTrackedObjectType = partTrackedObjectType;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getProductionLineName() {
        return productionLineName;
    }

    public void setProductionLineName(String productionLineName) {
        this.productionLineName = productionLineName;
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

    public BigDecimal getScaledQuantity() {
        return scaledQuantity;
    }

    public void setScaledQuantity(BigDecimal scaledQuantity) {
        this.scaledQuantity = scaledQuantity;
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
