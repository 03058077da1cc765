/*
 * Holds the run-time data of one DRuntimeMFC record as a JAXB root-element bean. It links to a
 * control recipe, steps, a part, a carrier class, a process BOM item and a successor only through
 * long keys. Every getter returns what its setter stored, with no checks, copies or derived
 * values. Quantities are DMeasuredValue objects kept by reference, and the class implements
 * IExtendable for user-defined attributes.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A material flow control of a control recipe.
 */
@XmlRootElement
@XmlType(name = "DRuntimeMFC", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRuntimeMFC extends DKeyed implements IExtendable {

    /**
     * Key fields default to 0 when never set, so a reader cannot tell an unset key from a stored 0
     * by this object alone.
     */
    private long carrierClassKey;
    private String category;
    private long controlRecipeKey;
    private String description;
    /**
     * inStepKey and outStepKey are set separately. Nothing checks that they differ or that either
     * is set.
     */
    private long inStepKey;
    /**
     * lowerBoundaryQuantity, quantity and upperBoundaryQuantity are independent, and each is null
     * until set. Nothing checks that the quantity lies between the bounds.
     */
    private DMeasuredValue lowerBoundaryQuantity;
    /**
     * Stored as the exact string given, and no lookup by this name happens here.
     */
    private String masterRecipeMFCName;
    private long outStepKey;
    private long partKey;
    private long processBomItemKey;
    private DMeasuredValue quantity;
    /**
     * referenceType and type accept any short value, and no allowed set is enforced here.
     */
    private short referenceType;
    /**
     * category and replacementType are free strings stored as given, including null.
     */
    private String replacementType;
    /**
     * A long key like the others. Setting it does not update the record it points to.
     */
    private long successorKey;
    private short type;
    private DMeasuredValue upperBoundaryQuantity;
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

    public long getControlRecipeKey() {
        return controlRecipeKey;
    }

    public void setControlRecipeKey(long controlRecipeKey) {
        this.controlRecipeKey = controlRecipeKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getInStepKey() {
        return inStepKey;
    }

    public void setInStepKey(long inStepKey) {
        this.inStepKey = inStepKey;
    }

    public DMeasuredValue getLowerBoundaryQuantity() {
        return lowerBoundaryQuantity;
    }

    public void setLowerBoundaryQuantity(DMeasuredValue lowerBoundaryQuantity) {
        this.lowerBoundaryQuantity = lowerBoundaryQuantity;
    }

    public String getMasterRecipeMFCName() {
        return masterRecipeMFCName;
    }

    public void setMasterRecipeMFCName(String masterRecipeMFCName) {
        this.masterRecipeMFCName = masterRecipeMFCName;
    }

    public long getOutStepKey() {
        return outStepKey;
    }

    public void setOutStepKey(long outStepKey) {
        this.outStepKey = outStepKey;
    }

    public long getPartKey() {
        return partKey;
    }

    public void setPartKey(long partKey) {
        this.partKey = partKey;
    }

    public long getProcessBomItemKey() {
        return processBomItemKey;
    }

    public void setProcessBomItemKey(long processBomItemKey) {
        this.processBomItemKey = processBomItemKey;
    }

    public DMeasuredValue getQuantity() {
        return quantity;
    }

    public void setQuantity(DMeasuredValue quantity) {
        this.quantity = quantity;
    }

    public short getReferenceType() {
        return referenceType;
    }

    public void setReferenceType(short referenceType) {
        this.referenceType = referenceType;
    }

    public String getReplacementType() {
        return replacementType;
    }

    public void setReplacementType(String replacementType) {
        this.replacementType = replacementType;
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

    public DMeasuredValue getUpperBoundaryQuantity() {
        return upperBoundaryQuantity;
    }

    public void setUpperBoundaryQuantity(DMeasuredValue upperBoundaryQuantity) {
        this.upperBoundaryQuantity = upperBoundaryQuantity;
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
