/*
 * Holds a flow lot as a JAXB-mapped value object: a BigDecimal quantity, an array of partial lots,
 * a separate extended-attributes object and user-defined attributes, on top of what DTrackable
 * provides.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A flow lot: a lot whose quantity flows in partial lots.
 */
@XmlRootElement
@XmlType(name = "DFlowLot", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFlowLot extends DTrackable implements IExtendable {

    private DFlowLotExtended extendedAttributes;
    /**
     * Stored by reference; nothing here relates the partial lots to quantity.
     */
    private DPartialLot[] partialLots;
    /**
     * BigDecimal is immutable, so the stored value cannot change behind this object; it reads
     * null, not zero, until set.
     */
    private BigDecimal quantity;
    private DUDAInstance userDefinedAttributes;

    public DFlowLotExtended getExtendedAttributes() {
        return extendedAttributes;
    }

    public void setExtendedAttributes(DFlowLotExtended extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    public DPartialLot[] getPartialLots() {
        return partialLots;
    }

    public void setPartialLots(DPartialLot[] partialLots) {
        this.partialLots = partialLots;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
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
