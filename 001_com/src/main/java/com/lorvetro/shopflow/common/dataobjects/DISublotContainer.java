/*
 * Holds six optional references (carrier, equipment, storage unit, production line, work center
 * and connection) in one bean that JAXB can marshal to XML and Java serialization can write. Each
 * setter stores the given reference and each getter returns it unchanged. Nothing ties the fields
 * together, so any mix of them may be null.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com",
         name = "DISublotContainer")
public class DISublotContainer implements Serializable {
    /**
     * These fields are package-private, so JAXB's default access maps them through the public
     * getter and setter pairs.
     */
    DCarrier carrier;
    DEquipment equipment;
    DStorageUnit storageUnit;
    DProductionLine productionLine;
    DWorkCenter workCenter;
    DConnection connection;

    /**
     * JAXB needs this public no-argument constructor to create the object before it fills the
     * properties; all six fields start out null.
     */
    public DISublotContainer() {
        super();
    }

    public void setCarrier(DCarrier carrier) {
        this.carrier = carrier;
    }

    public DCarrier getCarrier() {
        return carrier;
    }

    public void setConnection(DConnection connection) {
        this.connection = connection;
    }

    public DConnection getConnection() {
        return connection;
    }

    public void setEquipment(DEquipment equipment) {
        this.equipment = equipment;
    }

    public DEquipment getEquipment() {
        return equipment;
    }

    public void setProductionLine(DProductionLine productionLine) {
        this.productionLine = productionLine;
    }

    public DProductionLine getProductionLine() {
        return productionLine;
    }

    public void setStorageUnit(DStorageUnit storageUnit) {
        this.storageUnit = storageUnit;
    }

    public DStorageUnit getStorageUnit() {
        return storageUnit;
    }

    public void setWorkCenter(DWorkCenter workCenter) {
        this.workCenter = workCenter;
    }

    public DWorkCenter getWorkCenter() {
        return workCenter;
    }
}
