/*
 * Links a source item and a target item, both DInventoryBatchItemInfo, through the
 * DInventoryBatchOperation that relates them, and adds a short relation type. The nested objects
 * are held by reference and returned as stored. Marshalling therefore writes each one out in full
 * inside the relation's XML, and changes made through a getter's result show up in the relation.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A relation between two inventory batch items made by an operation.
 */
@XmlRootElement
@XmlType(name = "DInventoryBatchRelation", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DInventoryBatchRelation extends DKeyed {

    private DInventoryBatchOperation inventoryBatchOperation;
    private DInventoryBatchItemInfo sourceInventoryBatchItemInfo;
    private DInventoryBatchItemInfo targetInventoryBatchItemInfo;
    /**
     * A short code whose values are not defined here; it defaults to 0.
     */
    private short type;

    public DInventoryBatchOperation getInventoryBatchOperation() {
        return inventoryBatchOperation;
    }

    public void setInventoryBatchOperation(DInventoryBatchOperation inventoryBatchOperation) {
        this.inventoryBatchOperation = inventoryBatchOperation;
    }

    public DInventoryBatchItemInfo getSourceInventoryBatchItemInfo() {
        return sourceInventoryBatchItemInfo;
    }

    public void setSourceInventoryBatchItemInfo(DInventoryBatchItemInfo sourceInventoryBatchItemInfo) {
        this.sourceInventoryBatchItemInfo = sourceInventoryBatchItemInfo;
    }

    public DInventoryBatchItemInfo getTargetInventoryBatchItemInfo() {
        return targetInventoryBatchItemInfo;
    }

    public void setTargetInventoryBatchItemInfo(DInventoryBatchItemInfo targetInventoryBatchItemInfo) {
        this.targetInventoryBatchItemInfo = targetInventoryBatchItemInfo;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }
}
