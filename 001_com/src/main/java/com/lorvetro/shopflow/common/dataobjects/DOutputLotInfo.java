/*
 * Describes one produced lot by its lot, carrier and part names and part revision, a quantity, and
 * BOM item and route step keys, as a JAXB root element with a plain getter and setter per field.
 * The part is named by number and revision strings rather than a key, so matching it to a stored
 * record needs a lookup outside this class.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A lot produced by a transaction.
 */
@XmlRootElement
@XmlType(name = "DOutputLotInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DOutputLotInfo extends DDataObject {

    private long bomItemKey;
    private String carrierName;
    private String lotName;
    private String partNumber;
    private String partRevision;
    /**
     * A BigDecimal reference that starts as null, not zero; no sign or scale check is made.
     */
    private BigDecimal quantity;
    /**
     * A bare key value that reads as 0 when unset.
     */
    private long routeStepKey;

    public long getBomItemKey() {
        return bomItemKey;
    }

    public void setBomItemKey(long bomItemKey) {
        this.bomItemKey = bomItemKey;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getLotName() {
        return lotName;
    }

    public void setLotName(String lotName) {
        this.lotName = lotName;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartRevision() {
        return partRevision;
    }

    public void setPartRevision(String partRevision) {
        this.partRevision = partRevision;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public long getRouteStepKey() {
        return routeStepKey;
    }

    public void setRouteStepKey(long routeStepKey) {
        this.routeStepKey = routeStepKey;
    }
}
