package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A lot as answered by the compatibility calls: either a DLot or a DFlowLot.
 */
@XmlRootElement
@XmlType(name = "DCompatibilityLot", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DCompatibilityLot extends DDataObject {

    /**
     * Inside this class, DFlowLot and DLot used as plain expressions mean these fields, not the
     * types. Both fields may be set at once, since no setter clears the other.
     */
    private DFlowLot DFlowLot;
    /**
     * The lot when the answer is a plain lot; callers prefer it over the flow lot.
     */
    private DLot DLot;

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
}
