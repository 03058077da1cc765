/*
 * Holds the answer of a consume transaction, the consuming object plus its bill-of-materials
 * items, as a JAXB-bound bean whose accessors only read and write fields.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The answer of a consume transaction: the consuming object and its bill-of-materials items.
 */
@XmlRootElement
@XmlType(name = "DConsumptionSetReturnData", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DConsumptionSetReturnData extends DDataObject {

    /**
     * bomItems is handed back as the same array instance, and all four members start null.
     */
    private DRuntimeBomItem[] bomItems;
    private DFlowLot DFlowLot;
    /**
     * The lot, flow lot and unit are set independently; nothing here makes them exclusive.
     */
    private DLot DLot;
    private DUnit DUnit;

    public DRuntimeBomItem[] getBomItems() {
        return bomItems;
    }

    public void setBomItems(DRuntimeBomItem[] bomItems) {
        this.bomItems = bomItems;
    }

    public DFlowLot getDFlowLot() {
        return DFlowLot;
    }

    public void setDFlowLot(DFlowLot DFlowLot) {
        this.DFlowLot = DFlowLot;
    }

    public DLot getDLot() {
        return DLot;
    }

    public void setDLot(DLot DLot) {
        this.DLot = DLot;
    }

    public DUnit getDUnit() {
        return DUnit;
    }

    public void setDUnit(DUnit DUnit) {
        this.DUnit = DUnit;
    }
}
