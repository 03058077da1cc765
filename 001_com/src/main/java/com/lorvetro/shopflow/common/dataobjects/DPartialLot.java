/*
 * Holds the position and amount of a partial lot as a JAXB-bindable bean. It places the lot by
 * names (operation, production line, production queue, queue, work center, route step) plus one
 * route key. It also records entry time, quantity, reason and two short codes. Every accessor
 * reads or writes one field without checking it.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A partial lot of a flow lot.
 */
@XmlRootElement
@XmlType(name = "DPartialLot", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPartialLot extends DDataObject {

    /**
     * Null until set; nothing here relates the entry time to the queue or step names.
     */
    private DTimestamp entryTime;
    private String operationName;
    /**
     * The location fields are all free strings set independently, so they can name a line, queue
     * and work center that do not belong together.
     */
    private String productionLineName;
    private String productionQueueName;
    /**
     * Kept as a BigDecimal with its given scale; no check stops zero or negative quantities.
     */
    private BigDecimal quantity;
    private String queueName;
    /**
     * Free text, null until set.
     */
    private String reason;
    /**
     * The route alone carries both a key and a name; the two are stored separately and are never
     * reconciled here.
     */
    private long routeKey;
    private String routeName;
    private String routeStepName;
    /**
     * state and status are two distinct shorts, each 0 until set; their values are not interpreted
     * or checked here.
     */
    private short state;
    private short status;
    /**
     * A long key, 0 until set, stored alongside the short state and status codes without any link
     * to them.
     */
    private long trackedObjectStatusKey;
    private String workCenterName;

    public DTimestamp getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(DTimestamp entryTime) {
        this.entryTime = entryTime;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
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

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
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

    public long getTrackedObjectStatusKey() {
        return trackedObjectStatusKey;
    }

    public void setTrackedObjectStatusKey(long trackedObjectStatusKey) {
        this.trackedObjectStatusKey = trackedObjectStatusKey;
    }

    public String getWorkCenterName() {
        return workCenterName;
    }

    public void setWorkCenterName(String workCenterName) {
        this.workCenterName = workCenterName;
    }
}
