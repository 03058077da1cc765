package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Data object for measured value information.
 */

@XmlRootElement
@XmlType(name = "DMeasuredValue", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DMeasuredValue implements Serializable {
    private String unitOfMeasure;
    private BigDecimal value;
    /**
     * The scale is kept apart from the value and is never applied to it, so the BigDecimal's own
     * scale may differ from this field.
     */
    private int scale;

    /**
     * @return Unit of measure of the value
     */
    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    /**
     * @return number of decimal positions to the right of the decimal point
     */
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * @return numeric measurement value
     */
    @XmlElement(required = true, nillable = true)
    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
