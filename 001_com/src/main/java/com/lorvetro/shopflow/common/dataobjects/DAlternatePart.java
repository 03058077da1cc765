/*
 * Describes one alternate part as a JAXB-bound bean. It holds the part number and revision of the
 * part that may stand in, a unit-of-measure conversion, and a maximum replacement percent held as
 * a measured value. It also holds the key and type of its parent. The accessors store and return
 * values with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A part that may replace another part.
 */
@XmlRootElement
@XmlType(name = "DAlternatePart", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAlternatePart extends DKeyed implements IExtendable {

    /**
     * Object-typed, so null until set; this class applies no conversion itself.
     */
    private DUoMConversion conversionFactor;
    /**
     * Held as a measured value rather than a number, with no check that it lies within a percent
     * range.
     */
    private DMeasuredValue maxReplacementPercent;
    /**
     * The key and the short type together name the parent, and the type has no range check;
     * DAlternatePartGroup carries the same pair of fields.
     */
    private long parentKey;
    private short parentType;
    private String partNumber;
    private String partRevision;
    private DUDAInstance userDefinedAttributes;

    public DUoMConversion getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(DUoMConversion conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public DMeasuredValue getMaxReplacementPercent() {
        return maxReplacementPercent;
    }

    public void setMaxReplacementPercent(DMeasuredValue maxReplacementPercent) {
        this.maxReplacementPercent = maxReplacementPercent;
    }

    public long getParentKey() {
        return parentKey;
    }

    public void setParentKey(long parentKey) {
        this.parentKey = parentKey;
    }

    public short getParentType() {
        return parentType;
    }

    public void setParentType(short parentType) {
        this.parentType = parentType;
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

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
