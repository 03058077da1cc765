/*
 * Records, for one bill-of-materials item at one route step, a target amount with lower and upper
 * amounts as an abstract JAXB-bound bean. Each property is a private field behind a getter and
 * setter that store and return it unchanged; no method computes or checks anything.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the plans of how much of a bill-of-materials item is consumed at a route step.
 */
@XmlRootElement
@XmlType(name = "DAbstractConsumptionPlan", namespace = "dataobjects.common.shopflow.lorvetro.com")
public abstract class DAbstractConsumptionPlan extends DKeyed implements IExtendable {

    /**
     * bomItemKey and routeStepKey are primitive longs, so a plan whose keys were never set reports
     * 0 for both.
     */
    private long bomItemKey;
    /**
     * lowerAmount, targetAmount and upperAmount are independent; the class does not check lower <=
     * target <= upper, so a target of 5 with bounds 6 and 4 is stored unchanged.
     */
    private BigDecimal lowerAmount;
    private String referenceDesignators;
    private long routeStepKey;
    private BigDecimal targetAmount;
    /**
     * A free-form String; no conversion of the amounts is made when it changes.
     */
    private String unitOfMeasure;
    private BigDecimal upperAmount;
    private DUDAInstance userDefinedAttributes;

    public long getBomItemKey() {
        return bomItemKey;
    }

    public void setBomItemKey(long bomItemKey) {
        this.bomItemKey = bomItemKey;
    }

    public BigDecimal getLowerAmount() {
        return lowerAmount;
    }

    public void setLowerAmount(BigDecimal lowerAmount) {
        this.lowerAmount = lowerAmount;
    }

    public String getReferenceDesignators() {
        return referenceDesignators;
    }

    public void setReferenceDesignators(String referenceDesignators) {
        this.referenceDesignators = referenceDesignators;
    }

    public long getRouteStepKey() {
        return routeStepKey;
    }

    public void setRouteStepKey(long routeStepKey) {
        this.routeStepKey = routeStepKey;
    }

    public BigDecimal getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(BigDecimal targetAmount) {
        this.targetAmount = targetAmount;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public BigDecimal getUpperAmount() {
        return upperAmount;
    }

    public void setUpperAmount(BigDecimal upperAmount) {
        this.upperAmount = upperAmount;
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
