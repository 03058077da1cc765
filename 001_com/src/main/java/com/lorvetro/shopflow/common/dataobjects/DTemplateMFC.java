/*
 * Holds one DTemplateMFC entry of the kind a template recipe keeps in an array: carrier and part
 * class keys, in and out step keys, a successor key, a category and description, a match pattern
 * with its target and value, two short codes and user-defined attributes. Each accessor reads or
 * writes one field and nothing is computed.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A material flow control of a template recipe.
 */
@XmlRootElement
@XmlType(name = "DTemplateMFC", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTemplateMFC extends DKeyed implements IExtendable {

    private long carrierClassKey;
    private String category;
    private String description;
    /**
     * Defaults to false and changes only through setFinalProduct.
     */
    private boolean finalProduct;
    /**
     * The in and out step keys are separate longs; nothing here requires them to differ or to be
     * set together.
     */
    private long inStepKey;
    /**
     * The three match strings are stored as given; this class never compiles or applies the
     * pattern, so any string, including null, is kept.
     */
    private String matchPattern;
    private String matchTarget;
    private String matchValue;
    private long outStepKey;
    private long partClassKey;
    /**
     * referenceType and type are two separate short codes, and their setters store any short
     * value.
     */
    private short referenceType;
    /**
     * A single successor key that defaults to 0; no list of successors is kept here.
     */
    private long successorKey;
    private short type;
    private DUDAInstance userDefinedAttributes;

    public long getCarrierClassKey() {
        return carrierClassKey;
    }

    public void setCarrierClassKey(long carrierClassKey) {
        this.carrierClassKey = carrierClassKey;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isFinalProduct() {
        return finalProduct;
    }

    public void setFinalProduct(boolean finalProduct) {
        this.finalProduct = finalProduct;
    }

    public long getInStepKey() {
        return inStepKey;
    }

    public void setInStepKey(long inStepKey) {
        this.inStepKey = inStepKey;
    }

    public String getMatchPattern() {
        return matchPattern;
    }

    public void setMatchPattern(String matchPattern) {
        this.matchPattern = matchPattern;
    }

    public String getMatchTarget() {
        return matchTarget;
    }

    public void setMatchTarget(String matchTarget) {
        this.matchTarget = matchTarget;
    }

    public String getMatchValue() {
        return matchValue;
    }

    public void setMatchValue(String matchValue) {
        this.matchValue = matchValue;
    }

    public long getOutStepKey() {
        return outStepKey;
    }

    public void setOutStepKey(long outStepKey) {
        this.outStepKey = outStepKey;
    }

    public long getPartClassKey() {
        return partClassKey;
    }

    public void setPartClassKey(long partClassKey) {
        this.partClassKey = partClassKey;
    }

    public short getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(short referenceType) {
        this.referenceType = referenceType;
    }

    public long getSuccessorKey() {
        return successorKey;
    }

    public void setSuccessorKey(long successorKey) {
        this.successorKey = successorKey;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    /**
     * Overrides a supertype member, so callers that hold this entry as that supertype read the
     * attributes stored here; it is null until set.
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
