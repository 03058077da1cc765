/*
 * Groups alternate parts as a JAXB-bound bean: an array of DAlternatePart, a group-level maximum
 * replacement percent, the parent key and type pair, and user-defined attributes, all held by
 * plain accessors.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A group of alternate parts.
 */
@XmlRootElement
@XmlType(name = "DAlternatePartGroup", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAlternatePartGroup extends DKeyed implements IExtendable {

    /**
     * The array is stored and returned by reference with no copy and stays null until set; this
     * class does not relate the group's maximum percent to the per-part maximums.
     */
    private DAlternatePart[] alternateParts;
    private DMeasuredValue maxReplacementPercent;
    /**
     * A primitive key that reads 0 until set; the parent type is a short code with no check.
     */
    private long parentKey;
    private short parentType;
    private DUDAInstance userDefinedAttributes;

    public DAlternatePart[] getAlternateParts() {
        return alternateParts;
    }

    public void setAlternateParts(DAlternatePart[] alternateParts) {
        this.alternateParts = alternateParts;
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

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
