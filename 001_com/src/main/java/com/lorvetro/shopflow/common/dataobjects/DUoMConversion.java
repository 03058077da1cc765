package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p><b>Description</b> - A categorical object that contains unit conversion information.</p>
 *
 */
@XmlRootElement
@XmlType(name = "DUoMConversion", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUoMConversion extends DCategorical {

    /**
     * A numeric conversion factor.
     */
    private BigDecimal factor;
    /**
     * A numeric offset.
     */
    private BigDecimal offset;
    /**
     * The target unit of measurement.
     */
    private DUnitOfMeasure targetDUnitOfMeasure;
    /**
     * The source unit of measurement.
     */
    private DUnitOfMeasure sourceDUnitOfMeasure;
    /**
     * The scale of this conversion.
     */
    private int scale;

    /**
     * Returns the numeric conversion factor.
     * 
     * @return the numeric conversion factor, the value of factor attribute
     */
    @XmlElement(required = true, nillable = true)
    public BigDecimal getFactor() {
        // Because of the annotation, a null factor is still written to XML as a nil element rather
        // than left out.
        return this.factor;
    }

    /**
     * Sets the numeric conversion factor.
     * 
     * @param factor the numeric conversion factor
     */
    public void setFactor(BigDecimal factor) {
        // Null is accepted here and nothing checks that the factor is non-zero.
        this.factor = factor;
    }

    /**
     * Returns the numeric offset.
     * 
     * @return the numeric offset, the value of offset attribute
     */
    @XmlElement(required = true, nillable = true)
    public BigDecimal getOffset() {
        // Like the factor, a null offset is written to XML as a nil element rather than left out.
        return this.offset;
    }

    /**
     * Sets the numeric offset.
     * 
     * @param offset the numeric offset
     */
    public void setOffset(BigDecimal offset) {
        this.offset = offset;
    }

    /**
     * Returns the source unit of measurement.
     * 
     * @return the source unit of measurement, the value of sourceDUnitOfMeasure attribute
     */
    public DUnitOfMeasure getSourceDUnitOfMeasure() {
        // The source unit is returned as a shared reference, not a copy.
        return this.sourceDUnitOfMeasure;
    }

    /**
     * Sets the source unit of measurement.
     * 
     * @param sourceDUnitOfMeasure the source unit of measurement
     */
    public void setSourceDUnitOfMeasure(DUnitOfMeasure sourceDUnitOfMeasure) {
        // Nothing checks that the source unit differs from the target unit, or that either one is
        // non-null.
        this.sourceDUnitOfMeasure = sourceDUnitOfMeasure;
    }

    /**
     * Returns the target unit of measurement.
     * 
     * @return the target unit of measurement, the value of targetDUnitOfMeasure attribute
     */
    public DUnitOfMeasure getTargetDUnitOfMeasure() {
        return this.targetDUnitOfMeasure;
    }

    /**
     * Sets the target unit of measurement.
     *
     * @param targetDUnitOfMeasure the target unit of measurement
     */
    public void setTargetDUnitOfMeasure(DUnitOfMeasure targetDUnitOfMeasure) {
        this.targetDUnitOfMeasure = targetDUnitOfMeasure;
    }

    /**
     * Returns the scale of this conversion.
     * 
     * @return the scale of this conversion, the value of scale attribute
     */
    public int getScale() {
        // This is a primitive int, so an unset scale reads as 0, and nothing here rejects a
        // negative value.
        return this.scale;
    }

    /**
     * Sets the scale of this conversion.
     * 
     * @param scale the scale of this conversion
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

}
