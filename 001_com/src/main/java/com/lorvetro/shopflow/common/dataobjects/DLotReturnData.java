package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/*
 * Return data for a Lot: the lot, its units and its order item
 * */
@XmlRootElement
@XmlType(name = "DLotReturnData", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLotReturnData implements Serializable {

    /**
     * Fields have package access, so classes in this package can reach them without the accessors.
     */
    DLot dLot; // returned Lot
    DUnit[] dUnits; // units in returned lot
    DWorkOrderItem dOrderItem; // order item
    /**
     * Accessor names carry the D prefix, so the bean property names come from getDLot, getDUnits
     * and getDOrderItem rather than the field names.
     */
    public DLot getDLot() {
        return dLot;
    }
    public DWorkOrderItem getDOrderItem() {
        return dOrderItem;
    }
    public DUnit[] getDUnits() {
        return dUnits;
    }
    public void setDLot(DLot lot) {
        this.dLot = lot;
    }
    public void setDOrderItem(DWorkOrderItem dOrderItem) {
        this.dOrderItem = dOrderItem;
    }
    public void setDUnits(DUnit[] units) {
        this.dUnits = units;
    }
    
}
