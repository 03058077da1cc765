/*
 * Abstract base for tracked objects, holding their current place and progress: container,
 * location, operation, queue, route step and work center names, order and part data, output lot
 * keys, status codes and a set of quantities. Because the class is abstract, only subclasses are
 * instantiated, and they inherit every field here. Each accessor reads or writes one field with no
 * derived values, so each value is exactly what the last setter call stored.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the tracked objects (lots, flow lots, units, boxes) and where they are on their route.
 */
@XmlRootElement
@XmlType(name = "DTrackable", namespace = "dataobjects.common.shopflow.lorvetro.com")
public abstract class DTrackable extends DKeyed {

    /**
     * The container is given by a name and a short type code that are stored apart; setting one
     * leaves the other unchanged.
     */
    private String containerName;
    private short containerType;
    /**
     * A DTimestamp reference that is null until set; the object holds the time as a string with
     * its zone ID.
     */
    private DTimestamp entryTime;
    /**
     * Location, operation, line, queue and work center are carried as names rather than keys, and
     * each is a separate string set on its own.
     */
    private String locationName;
    private String operationName;
    private String orderItem;
    private String orderNumber;
    /**
     * Three output lot keys stored as longs; each reads 0 until set, which cannot be told apart
     * from a stored key of 0.
     */
    private long outputLotParentLotKey;
    private long outputLotSourceLotKey;
    private long outputLotTBomItemKey;
    private String partNumber;
    private String partRevision;
    private String productionLineName;
    private String productionQueueName;
    /**
     * Seven BigDecimal quantities, each null rather than zero until set, so a caller that sums
     * them must handle null first; none is derived from another.
     */
    private BigDecimal quantityClosed;
    private BigDecimal quantityConsumed;
    private BigDecimal quantityFinished;
    private BigDecimal quantityScrapped;
    private BigDecimal quantityScrappedConsumed;
    private BigDecimal quantitySerialized;
    private BigDecimal quantityShipped;
    private String queueName;
    private String reason;
    /**
     * The route appears as routeKey and routeName, and its step as routeStepName; the three are
     * set separately and are not checked against each other.
     */
    private long routeKey;
    private String routeName;
    private String routeStepName;
    /**
     * State and status are separate short codes with their own accessors; setting one leaves the
     * other as it was.
     */
    private short state;
    private short status;
    /**
     * The field name starts with a capital letter, and getTBomKey and setTBomKey keep that
     * spelling; JavaBeans introspection leaves a name whose first two letters are capitals
     * unchanged, so the bean property is also TBomKey.
     */
    private long TBomKey;
    /**
     * Held as a key next to the short status code; the two are stored apart.
     */
    private long trackedObjectStatusKey;
    /**
     * A short type code, separate from containerType; the setter stores any short value.
     */
    private short type;
    private String workCenterName;

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public short getContainerType() {
        return containerType;
    }

    public void setContainerType(short containerType) {
        this.containerType = containerType;
    }

    public DTimestamp getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(DTimestamp entryTime) {
        this.entryTime = entryTime;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(String orderItem) {
        this.orderItem = orderItem;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getOutputLotParentLotKey() {
        return outputLotParentLotKey;
    }

    public void setOutputLotParentLotKey(long outputLotParentLotKey) {
        this.outputLotParentLotKey = outputLotParentLotKey;
    }

    public long getOutputLotSourceLotKey() {
        return outputLotSourceLotKey;
    }

    public void setOutputLotSourceLotKey(long outputLotSourceLotKey) {
        this.outputLotSourceLotKey = outputLotSourceLotKey;
    }

    public long getOutputLotTBomItemKey() {
        return outputLotTBomItemKey;
    }

    public void setOutputLotTBomItemKey(long outputLotTBomItemKey) {
        this.outputLotTBomItemKey = outputLotTBomItemKey;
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

    /**
     * Returns the stored BigDecimal itself, or null if it was never set; BigDecimal is immutable,
     * so sharing it cannot change this object's value.
     */
    public BigDecimal getQuantityClosed() {
        return quantityClosed;
    }

    /**
     * Stores the given value as it is, including null, with no scaling or rounding.
     */
    public void setQuantityClosed(BigDecimal quantityClosed) {
        this.quantityClosed = quantityClosed;
    }

    public BigDecimal getQuantityConsumed() {
        return quantityConsumed;
    }

    public void setQuantityConsumed(BigDecimal quantityConsumed) {
        this.quantityConsumed = quantityConsumed;
    }

    public BigDecimal getQuantityFinished() {
        return quantityFinished;
    }

    public void setQuantityFinished(BigDecimal quantityFinished) {
        this.quantityFinished = quantityFinished;
    }

    public BigDecimal getQuantityScrapped() {
        return quantityScrapped;
    }

    public void setQuantityScrapped(BigDecimal quantityScrapped) {
        this.quantityScrapped = quantityScrapped;
    }

    public BigDecimal getQuantityScrappedConsumed() {
        return quantityScrappedConsumed;
    }

    public void setQuantityScrappedConsumed(BigDecimal quantityScrappedConsumed) {
        this.quantityScrappedConsumed = quantityScrappedConsumed;
    }

    public BigDecimal getQuantitySerialized() {
        return quantitySerialized;
    }

    public void setQuantitySerialized(BigDecimal quantitySerialized) {
        this.quantitySerialized = quantitySerialized;
    }

    public BigDecimal getQuantityShipped() {
        return quantityShipped;
    }

    public void setQuantityShipped(BigDecimal quantityShipped) {
        this.quantityShipped = quantityShipped;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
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

    public String getRouteStepName() {
        return routeStepName;
    }

    public void setRouteStepName(String routeStepName) {
        this.routeStepName = routeStepName;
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

    /**
     * Returns the key as stored, or 0 by default.
     */
    public long getTBomKey() {
        return TBomKey;
    }

    public void setTBomKey(long TBomKey) {
        this.TBomKey = TBomKey;
    }

    public long getTrackedObjectStatusKey() {
        return trackedObjectStatusKey;
    }

    public void setTrackedObjectStatusKey(long trackedObjectStatusKey) {
        this.trackedObjectStatusKey = trackedObjectStatusKey;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public String getWorkCenterName() {
        return workCenterName;
    }

    public void setWorkCenterName(String workCenterName) {
        this.workCenterName = workCenterName;
    }
}
