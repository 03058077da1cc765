/*
 * Bundles what an order step transaction hands back: the order step, a sublot container, an
 * inventory batch and the keys of one input and one output, as a JAXB root element with a plain
 * getter and setter per field. Any part may be absent, since object fields start as null and keys
 * as 0, so readers should check each one before use.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The answer of an order step transaction.
 */
@XmlRootElement
@XmlType(name = "DOrderStepReturnData", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DOrderStepReturnData extends DDataObject {

    private DISublotContainer container;
    private DInventoryBatch inventoryBatch;
    private DOrderStep orderStep;
    /**
     * Keys only; each reads as 0 when the transaction left it unset.
     */
    private long orderStepInputKey;
    private long orderStepOutputKey;

    public DISublotContainer getContainer() {
        return container;
    }

    public void setContainer(DISublotContainer container) {
        this.container = container;
    }

    public DInventoryBatch getInventoryBatch() {
        return inventoryBatch;
    }

    public void setInventoryBatch(DInventoryBatch inventoryBatch) {
        this.inventoryBatch = inventoryBatch;
    }

    public DOrderStep getOrderStep() {
        return orderStep;
    }

    public void setOrderStep(DOrderStep orderStep) {
        this.orderStep = orderStep;
    }

    public long getOrderStepInputKey() {
        return orderStepInputKey;
    }

    public void setOrderStepInputKey(long orderStepInputKey) {
        this.orderStepInputKey = orderStepInputKey;
    }

    public long getOrderStepOutputKey() {
        return orderStepOutputKey;
    }

    public void setOrderStepOutputKey(long orderStepOutputKey) {
        this.orderStepOutputKey = orderStepOutputKey;
    }
}
