/*
 * Carries one flow record as keys and short codes, as a JAXB root element with a plain getter and
 * setter per field. It links to other records only through long keys (in step, out step, part,
 * carrier class, process BOM item and successor). None of these keys is resolved or checked here,
 * and an unset key reads as 0. The two short codes are stored as given, with no range check.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A material flow control of a master recipe.
 */
@XmlRootElement
@XmlType(name = "DMFC", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DMFC extends DKeyed implements IExtendable {

    private long carrierClassKey;
    private String category;
    private String description;
    /**
     * inStepKey and outStepKey are independent fields; nothing here stops them from being equal or
     * requires either one to be set.
     */
    private long inStepKey;
    private long outStepKey;
    private long partKey;
    private long processBomItemKey;
    private short referenceType;
    /**
     * Holds only a long value, not an object reference, so following a chain of successors needs a
     * lookup for each step outside this class.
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

    public long getInStepKey() {
        return inStepKey;
    }

    public void setInStepKey(long inStepKey) {
        this.inStepKey = inStepKey;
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

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
