/*
 * Holds one work order item's data for JAXB binding as a bean that extends DKeyed and implements
 * IExtendable. It carries part and BOM identifiers, account keys, planned and scheduled data,
 * timestamps, quantities kept both as ints and as BigDecimal values, and short state and status
 * codes. Every field has a plain getter and setter that stores the value as given. No method
 * computes one field from another, so callers must keep related fields consistent themselves.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item of a work order.
 */
@XmlRootElement
@XmlType(name = "DWorkOrderItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkOrderItem extends DKeyed implements IExtendable {

    /**
     * The account keys read as 0 until set, and nothing here copies them from any DWorkOrder.
     */
    private long billAccountKey;
    /**
     * bomName with bomRevision, and partNumber with partRevision, are separate strings. Nothing
     * checks that a revision is set when its name is.
     */
    private String bomName;
    private String bomRevision;
    private long buildAccountKey;
    /**
     * creationTime and lastModifiedTime are never set automatically; they stay null until a caller
     * sets them. Other setters do not touch lastModifiedTime.
     */
    private DTimestamp creationTime;
    private DTimestamp finishedTime;
    private DTimestamp lastModifiedTime;
    private String note;
    /**
     * orderKey is a plain long. Nothing checks that it matches the key of a DWorkOrder whose
     * orderItems array holds this item.
     */
    private long orderKey;
    private String orderState;
    private String partNumber;
    private String partRevision;
    /**
     * The planned and scheduled start and finish times are four independent timestamps. None is
     * derived from another, and no finish time is checked to follow its start.
     */
    private DTimestamp plannedFinishTime;
    private String plannedProductionLine;
    /**
     * plannedRoute (a String) and plannedRouteKey (a long) are set separately, so they can
     * disagree.
     */
    private String plannedRoute;
    private long plannedRouteKey;
    private DTimestamp plannedStartTime;
    /**
     * The five BigDecimal quantities read as null until set, unlike the int quantities, which read
     * as 0. Nothing checks their sum against the ordered amount.
     */
    private BigDecimal preciseQuantityClosed;
    private BigDecimal preciseQuantityFinished;
    private BigDecimal preciseQuantityInProgress;
    private BigDecimal preciseQuantityOrdered;
    private BigDecimal preciseQuantityShipped;
    /**
     * quantityOrdered and quantityShipped are kept apart from their BigDecimal counterparts. For
     * example, after setPreciseQuantityOrdered(new BigDecimal("2.5")), getQuantityOrdered() still
     * returns 0 unless it is set itself.
     */
    private int quantityOrdered;
    private int quantityShipped;
    /**
     * revision is an int here, while partRevision and bomRevision are strings, and the three are
     * unrelated in this class.
     */
    private int revision;
    private DTimestamp scheduledFinishTime;
    private DTimestamp scheduledStartTime;
    private long shipAccountKey;
    /**
     * shippedTime is set independently of the shipped quantities, so setting a shipped quantity
     * leaves it null.
     */
    private DTimestamp shippedTime;
    /**
     * state and status are short codes stored as given. orderState is a separate String and is not
     * kept in step with them.
     */
    private short state;
    private short status;
    private long userAccountKey;
    private DUDAInstance userDefinedAttributes;

    public long getBillAccountKey() {
        return billAccountKey;
    }

    public void setBillAccountKey(long billAccountKey) {
        this.billAccountKey = billAccountKey;
    }

    public String getBomName() {
        return bomName;
    }

    public void setBomName(String bomName) {
        this.bomName = bomName;
    }

    public String getBomRevision() {
        return bomRevision;
    }

    public void setBomRevision(String bomRevision) {
        this.bomRevision = bomRevision;
    }

    public long getBuildAccountKey() {
        return buildAccountKey;
    }

    public void setBuildAccountKey(long buildAccountKey) {
        this.buildAccountKey = buildAccountKey;
    }

    public DTimestamp getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DTimestamp creationTime) {
        this.creationTime = creationTime;
    }

    public DTimestamp getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(DTimestamp finishedTime) {
        this.finishedTime = finishedTime;
    }

    public DTimestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(DTimestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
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

    public DTimestamp getPlannedFinishTime() {
        return plannedFinishTime;
    }

    public void setPlannedFinishTime(DTimestamp plannedFinishTime) {
        this.plannedFinishTime = plannedFinishTime;
    }

    public String getPlannedProductionLine() {
        return plannedProductionLine;
    }

    public void setPlannedProductionLine(String plannedProductionLine) {
        this.plannedProductionLine = plannedProductionLine;
    }

    public String getPlannedRoute() {
        return plannedRoute;
    }

    public void setPlannedRoute(String plannedRoute) {
        this.plannedRoute = plannedRoute;
    }

    public long getPlannedRouteKey() {
        return plannedRouteKey;
    }

    public void setPlannedRouteKey(long plannedRouteKey) {
        this.plannedRouteKey = plannedRouteKey;
    }

    public DTimestamp getPlannedStartTime() {
        return plannedStartTime;
    }

    public void setPlannedStartTime(DTimestamp plannedStartTime) {
        this.plannedStartTime = plannedStartTime;
    }

    /**
     * Returns the stored BigDecimal, or null if it was never set, so callers doing arithmetic on
     * it need a null check.
     */
    public BigDecimal getPreciseQuantityClosed() {
        return preciseQuantityClosed;
    }

    public void setPreciseQuantityClosed(BigDecimal preciseQuantityClosed) {
        this.preciseQuantityClosed = preciseQuantityClosed;
    }

    public BigDecimal getPreciseQuantityFinished() {
        return preciseQuantityFinished;
    }

    public void setPreciseQuantityFinished(BigDecimal preciseQuantityFinished) {
        this.preciseQuantityFinished = preciseQuantityFinished;
    }

    public BigDecimal getPreciseQuantityInProgress() {
        return preciseQuantityInProgress;
    }

    public void setPreciseQuantityInProgress(BigDecimal preciseQuantityInProgress) {
        this.preciseQuantityInProgress = preciseQuantityInProgress;
    }

    public BigDecimal getPreciseQuantityOrdered() {
        return preciseQuantityOrdered;
    }

    public void setPreciseQuantityOrdered(BigDecimal preciseQuantityOrdered) {
        this.preciseQuantityOrdered = preciseQuantityOrdered;
    }

    public BigDecimal getPreciseQuantityShipped() {
        return preciseQuantityShipped;
    }

    public void setPreciseQuantityShipped(BigDecimal preciseQuantityShipped) {
        this.preciseQuantityShipped = preciseQuantityShipped;
    }

    /**
     * Returns 0 when the value was never set, which cannot be told apart from an explicit 0.
     */
    public int getQuantityOrdered() {
        return quantityOrdered;
    }

    public void setQuantityOrdered(int quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

    public int getQuantityShipped() {
        return quantityShipped;
    }

    public void setQuantityShipped(int quantityShipped) {
        this.quantityShipped = quantityShipped;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public DTimestamp getScheduledFinishTime() {
        return scheduledFinishTime;
    }

    public void setScheduledFinishTime(DTimestamp scheduledFinishTime) {
        this.scheduledFinishTime = scheduledFinishTime;
    }

    public DTimestamp getScheduledStartTime() {
        return scheduledStartTime;
    }

    public void setScheduledStartTime(DTimestamp scheduledStartTime) {
        this.scheduledStartTime = scheduledStartTime;
    }

    public long getShipAccountKey() {
        return shipAccountKey;
    }

    public void setShipAccountKey(long shipAccountKey) {
        this.shipAccountKey = shipAccountKey;
    }

    public DTimestamp getShippedTime() {
        return shippedTime;
    }

    public void setShippedTime(DTimestamp shippedTime) {
        this.shippedTime = shippedTime;
    }

    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public long getUserAccountKey() {
        return userAccountKey;
    }

    public void setUserAccountKey(long userAccountKey) {
        this.userAccountKey = userAccountKey;
    }

    /**
     * Implements the IExtendable accessor and returns the DUDAInstance last set, or null.
     */
    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
