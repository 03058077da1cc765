/*
 * Carries one alternate of a bill-of-materials item as a JAXB-bound bean: every property is a
 * private field behind a public getter and setter that store and return it unchanged, with no
 * validation or derived values. The class is abstract, so only its subclasses are instantiated.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the alternates of a bill-of-materials item: the part that may replace it and in which ratio.
 */
@XmlRootElement
@XmlType(name = "DAbstractAlternateBomItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public abstract class DAbstractAlternateBomItem extends DKeyed implements IExtendable {

    /**
     * A primitive long, so it reads 0 until set instead of null.
     */
    private long bomItemKey;
    private BigDecimal maxReplacementPercent;
    private String partNumber;
    private String partRevision;
    /**
     * Kept exactly as passed in; nothing here rounds it or ties it to maxReplacementPercent, so
     * new BigDecimal("0.50") keeps its scale of 2.
     */
    private BigDecimal ratio;
    private DUDAInstance userDefinedAttributes;

    public long getBomItemKey() {
        return bomItemKey;
    }

    public void setBomItemKey(long bomItemKey) {
        this.bomItemKey = bomItemKey;
    }

    public BigDecimal getMaxReplacementPercent() {
        return maxReplacementPercent;
    }

    public void setMaxReplacementPercent(BigDecimal maxReplacementPercent) {
        this.maxReplacementPercent = maxReplacementPercent;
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

    public BigDecimal getRatio() {
        return ratio;
    }

    public void setRatio(BigDecimal ratio) {
        this.ratio = ratio;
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
