/*
 * Holds one item of a tracked object's bill of materials as a JAXB root-element bean extending
 * DAbstractBomItem, with arrays of alternates, consumed parts, consumption plans and production
 * plans. Each array and each key is stored and returned as given, with no copying or cross-checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item of the bill of materials of a tracked object.
 */
@XmlRootElement
@XmlType(name = "DRuntimeBomItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRuntimeBomItem extends DAbstractBomItem {

    /**
     * Each of these arrays is null until set. The getter returns the stored array, so changes made
     * through it show in this item.
     */
    private DRuntimeAlternateBomItem[] alternateBomItems;
    private DConsumedPart[] consumedParts;
    private DRuntimeConsumptionPlan[] consumptionPlans;
    private long partTBomKey;
    private DRuntimeProductionPlan[] productionPlans;
    /**
     * Held separately from the same fields on a DRuntimeBom that lists this item, and nothing here
     * keeps the two in step.
     */
    private long trackedObjectKey;
    private String trackedObjectType;

    public DRuntimeAlternateBomItem[] getAlternateBomItems() {
        return alternateBomItems;
    }

    public void setAlternateBomItems(DRuntimeAlternateBomItem[] alternateBomItems) {
        this.alternateBomItems = alternateBomItems;
    }

    public DConsumedPart[] getConsumedParts() {
        return consumedParts;
    }

    public void setConsumedParts(DConsumedPart[] consumedParts) {
        this.consumedParts = consumedParts;
    }

    public DRuntimeConsumptionPlan[] getConsumptionPlans() {
        return consumptionPlans;
    }

    public void setConsumptionPlans(DRuntimeConsumptionPlan[] consumptionPlans) {
        this.consumptionPlans = consumptionPlans;
    }

    public long getPartTBomKey() {
        return partTBomKey;
    }

    public void setPartTBomKey(long partTBomKey) {
        this.partTBomKey = partTBomKey;
    }

    public DRuntimeProductionPlan[] getProductionPlans() {
        return productionPlans;
    }

    public void setProductionPlans(DRuntimeProductionPlan[] productionPlans) {
        this.productionPlans = productionPlans;
    }

    public long getTrackedObjectKey() {
        return trackedObjectKey;
    }

    public void setTrackedObjectKey(long trackedObjectKey) {
        this.trackedObjectKey = trackedObjectKey;
    }

    public String getTrackedObjectType() {
        return trackedObjectType;
    }

    public void setTrackedObjectType(String trackedObjectType) {
        this.trackedObjectType = trackedObjectType;
    }
}
