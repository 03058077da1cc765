/*
 * Carries a link from one order step to another as a JAXB root element with a plain getter and
 * setter per field. It holds a control recipe key, source and destination indexes, a delay and a
 * relationship type code. The source side is given by a key and the target side only by name, so
 * resolving the target needs a lookup by name outside this class.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A relationship between two order steps.
 */
@XmlRootElement
@XmlType(name = "DOrderStepRelationship", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DOrderStepRelationship extends DKeyed implements IExtendable {

    private long controlRecipeKey;
    /**
     * An int with no unit stated or enforced here; it defaults to 0 and may be negative.
     */
    private int delay;
    /**
     * destIndex and srcIndex are independent ints with no range check.
     */
    private int destIndex;
    private long orderStepKey;
    private short relationShipType;
    private int srcIndex;
    private String toOrderStepName;
    private DUDAInstance userDefinedAttributes;

    public long getControlRecipeKey() {
        return controlRecipeKey;
    }

    public void setControlRecipeKey(long controlRecipeKey) {
        this.controlRecipeKey = controlRecipeKey;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDestIndex() {
        return destIndex;
    }

    public void setDestIndex(int destIndex) {
        this.destIndex = destIndex;
    }

    public long getOrderStepKey() {
        return orderStepKey;
    }

    public void setOrderStepKey(long orderStepKey) {
        this.orderStepKey = orderStepKey;
    }

    public short getRelationShipType() {
        return relationShipType;
    }

    public void setRelationShipType(short relationShipType) {
        this.relationShipType = relationShipType;
    }

    public int getSrcIndex() {
        return srcIndex;
    }

    public void setSrcIndex(int srcIndex) {
        this.srcIndex = srcIndex;
    }

    public String getToOrderStepName() {
        return toOrderStepName;
    }

    public void setToOrderStepName(String toOrderStepName) {
        this.toOrderStepName = toOrderStepName;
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
