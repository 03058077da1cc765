/*
 * Wraps one connectable object of a path in a JAXB-bound bean with one nullable member per kind,
 * from area to work center, each read and written through its own getter and setter.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One connectable object of a path, held in the member of its type; at most one member is set.
 */
@XmlRootElement
@XmlType(name = "DConnectable", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DConnectable extends DDataObject {

    /**
     * Every member starts null, and each setter writes only its own field, so setting the carrier
     * after the site leaves the site in place; a caller that changes the kind must null the old
     * member itself to keep to the one-member rule.
     */
    private DArea area;
    private DCarrier carrier;
    private DEquipment equipment;
    private DProductionLine productionLine;
    private DSite site;
    private DStorageUnit storageUnit;
    private DStorageZone storageZone;
    private DWorkCenter workCenter;

    /**
     * Readers find the kind that is set by testing the getters for null; an object with no member
     * set answers null from every getter.
     */
    public DArea getArea() {
        return area;
    }

    public void setArea(DArea area) {
        this.area = area;
    }

    public DCarrier getCarrier() {
        return carrier;
    }

    public void setCarrier(DCarrier carrier) {
        this.carrier = carrier;
    }

    public DEquipment getEquipment() {
        return equipment;
    }

    public void setEquipment(DEquipment equipment) {
        this.equipment = equipment;
    }

    public DProductionLine getProductionLine() {
        return productionLine;
    }

    public void setProductionLine(DProductionLine productionLine) {
        this.productionLine = productionLine;
    }

    public DSite getSite() {
        return site;
    }

    public void setSite(DSite site) {
        this.site = site;
    }

    public DStorageUnit getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(DStorageUnit storageUnit) {
        this.storageUnit = storageUnit;
    }

    public DStorageZone getStorageZone() {
        return storageZone;
    }

    public void setStorageZone(DStorageZone storageZone) {
        this.storageZone = storageZone;
    }

    public DWorkCenter getWorkCenter() {
        return workCenter;
    }

    public void setWorkCenter(DWorkCenter workCenter) {
        this.workCenter = workCenter;
    }
}
