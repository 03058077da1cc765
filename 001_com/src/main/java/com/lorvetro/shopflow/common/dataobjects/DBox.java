/*
 * Describes a box as a JAXB-bound bean extending DTrackable. It holds a capacity, a quantity, and
 * counts of boxes, lots, partial lots and units. A DBoxExtended carries further attributes, and
 * user-defined attributes come through IExtendable. All accessors store and return values with no
 * checks or derivation.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A box: a tracked container of lots and units.
 */
@XmlRootElement
@XmlType(name = "DBox", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DBox extends DTrackable implements IExtendable {

    /**
     * The counts are separate ints. None is computed from another or from quantity and capacity,
     * and none is range-checked, so each is stored exactly as passed.
     */
    private int boxCount;
    private int capacity;
    /**
     * Null until set; it is a separate object, so the extended attributes can be set or left null
     * apart from the counts.
     */
    private DBoxExtended extendedAttributes;
    private int lotCount;
    private int partialLotCount;
    private int quantity;
    private int unitCount;
    private DUDAInstance userDefinedAttributes;

    public int getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public DBoxExtended getExtendedAttributes() {
        return extendedAttributes;
    }

    public void setExtendedAttributes(DBoxExtended extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    public int getLotCount() {
        return lotCount;
    }

    public void setLotCount(int lotCount) {
        this.lotCount = lotCount;
    }

    public int getPartialLotCount() {
        return partialLotCount;
    }

    public void setPartialLotCount(int partialLotCount) {
        this.partialLotCount = partialLotCount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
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
