/*
 * Holds one engineering-change delta as a JAXB-mapped value object: the bill-of-materials item
 * before and after the change, the consumed parts it removes and an int type code; the accessors
 * only store and return these.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One change of an engineering change order applied to a bill-of-materials item.
 */
@XmlRootElement
@XmlType(name = "DECODelta", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DECODelta extends DDataObject {

    /**
     * Either item may be null, since nothing here requires both; the original and revised
     * references are set independently.
     */
    private DAbstractBomItem originalBomItem;
    private DConsumedPart[] removedConsumedParts;
    private DAbstractBomItem revisedBomItem;
    /**
     * A plain int code that reads 0 until set; its values are not defined in this class.
     */
    private int type;

    public DAbstractBomItem getOriginalBomItem() {
        return originalBomItem;
    }

    public void setOriginalBomItem(DAbstractBomItem originalBomItem) {
        this.originalBomItem = originalBomItem;
    }

    public DConsumedPart[] getRemovedConsumedParts() {
        return removedConsumedParts;
    }

    public void setRemovedConsumedParts(DConsumedPart[] removedConsumedParts) {
        this.removedConsumedParts = removedConsumedParts;
    }

    public DAbstractBomItem getRevisedBomItem() {
        return revisedBomItem;
    }

    public void setRevisedBomItem(DAbstractBomItem revisedBomItem) {
        this.revisedBomItem = revisedBomItem;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
