/*
 * Carries a lot's quantities plus its extended and user-defined attribute objects as a JAXB root
 * element, with a plain getter and setter per field. Both quantities are BigDecimal references
 * that start as null, not zero, so readers must handle a missing value before doing arithmetic.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A lot.
 */
@XmlRootElement
@XmlType(name = "DLot", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLot extends DTrackable implements IExtendable {

    private DLotExtended extendedAttributes;
    private BigDecimal quantity;
    /**
     * Stored independently of quantity; nothing here checks that it stays at or below the lot
     * quantity.
     */
    private BigDecimal quantityDestructiveSampled;
    private DUDAInstance userDefinedAttributes;

    public DLotExtended getExtendedAttributes() {
        return extendedAttributes;
    }

    public void setExtendedAttributes(DLotExtended extendedAttributes) {
        this.extendedAttributes = extendedAttributes;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getQuantityDestructiveSampled() {
        return quantityDestructiveSampled;
    }

    public void setQuantityDestructiveSampled(BigDecimal quantityDestructiveSampled) {
        this.quantityDestructiveSampled = quantityDestructiveSampled;
    }

    /**
     * Overrides a supertype method and returns the attribute object itself, not a copy.
     */
    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
