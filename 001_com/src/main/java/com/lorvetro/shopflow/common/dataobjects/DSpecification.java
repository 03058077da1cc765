/*
 * Holds the six numeric limits of a parameter as a JAXB-bindable keyed bean: lower and upper
 * boundary, control limit and spec limit. Each is a BigDecimal with a plain getter and setter. The
 * class stores the values as given and checks no ordering between them.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The limits of a parameter.
 */
@XmlRootElement
@XmlType(name = "DSpecification", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSpecification extends DKeyed {

    /**
     * Limits are BigDecimal references, so any of them may be null, and a caller must tell that
     * apart from a zero limit. BigDecimal.equals treats 1.0 and 1.00 as different, so compare
     * limits with compareTo.
     */
    private BigDecimal lowerBoundary;
    private BigDecimal lowerControlLimit;
    private BigDecimal lowerSpecLimit;
    /**
     * The setters keep the given BigDecimal object. Because BigDecimal is immutable, sharing it
     * cannot change a stored limit.
     */
    private BigDecimal upperBoundary;
    private BigDecimal upperControlLimit;
    private BigDecimal upperSpecLimit;

    public BigDecimal getLowerBoundary() {
        return lowerBoundary;
    }

    public void setLowerBoundary(BigDecimal lowerBoundary) {
        this.lowerBoundary = lowerBoundary;
    }

    public BigDecimal getLowerControlLimit() {
        return lowerControlLimit;
    }

    public void setLowerControlLimit(BigDecimal lowerControlLimit) {
        this.lowerControlLimit = lowerControlLimit;
    }

    public BigDecimal getLowerSpecLimit() {
        return lowerSpecLimit;
    }

    public void setLowerSpecLimit(BigDecimal lowerSpecLimit) {
        this.lowerSpecLimit = lowerSpecLimit;
    }

    public BigDecimal getUpperBoundary() {
        return upperBoundary;
    }

    public void setUpperBoundary(BigDecimal upperBoundary) {
        this.upperBoundary = upperBoundary;
    }

    public BigDecimal getUpperControlLimit() {
        return upperControlLimit;
    }

    public void setUpperControlLimit(BigDecimal upperControlLimit) {
        this.upperControlLimit = upperControlLimit;
    }

    public BigDecimal getUpperSpecLimit() {
        return upperSpecLimit;
    }

    public void setUpperSpecLimit(BigDecimal upperSpecLimit) {
        this.upperSpecLimit = upperSpecLimit;
    }
}
