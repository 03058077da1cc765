/*
 * Bundles arrays of sublot relations, sublots, batches and inventory batches with one
 * DISublotContainer into a single result object that can go to XML or through Java serialization.
 * The arrays are stored and returned by reference, so changing an array after passing it in or
 * reading it out changes what this object holds.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com",
         name = "DInventoryBatchReturnData")
public class DInventoryBatchReturnData implements Serializable {
    DSublotRelation[] sublotRelations;
    DSublot[] sublots;
    DBatch[] batches;
    DInventoryBatch[] inventoryBatches;
    DISublotContainer container;

    public DInventoryBatchReturnData() {
        super();
    }

    /**
     * Null is accepted and stays null, so the getter then returns null rather than an empty array.
     */
    public void setSublotRelations(DSublotRelation[] sublotRelations) {
        this.sublotRelations = sublotRelations;
    }

    public DSublotRelation[] getSublotRelations() {
        return sublotRelations;
    }

    public void setSublots(DSublot[] sublots) {
        this.sublots = sublots;
    }

    public DSublot[] getSublots() {
        return sublots;
    }

    public void setBatches(DBatch[] batches) {
        this.batches = batches;
    }

    public DBatch[] getBatches() {
        return batches;
    }

    public void setInventoryBatches(DInventoryBatch[] inventoryBatches) {
        this.inventoryBatches = inventoryBatches;
    }

    public DInventoryBatch[] getInventoryBatches() {
        return inventoryBatches;
    }

    public void setContainer(DISublotContainer container) {
        this.container = container;
    }

    public DISublotContainer getContainer() {
        return container;
    }
}
