/*
 * Extends an abstract BOM item with three arrays: alternate items, consumption plans and
 * production plans. Each setter stores the array reference as given and each getter returns it, so
 * the arrays are shared with callers and stay null until set.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item of a bill of materials template.
 */
@XmlRootElement
@XmlType(name = "DTemplateBomItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTemplateBomItem extends DAbstractBomItem {

    /**
     * Independent of the plan arrays; replacing it leaves consumptionPlans and productionPlans as
     * they were.
     */
    private DTemplateAlternateBomItem[] alternateBomItems;
    private DTemplateConsumptionPlan[] consumptionPlans;
    private DTemplateProductionPlan[] productionPlans;

    public DTemplateAlternateBomItem[] getAlternateBomItems() {
        return alternateBomItems;
    }

    public void setAlternateBomItems(DTemplateAlternateBomItem[] alternateBomItems) {
        this.alternateBomItems = alternateBomItems;
    }

    public DTemplateConsumptionPlan[] getConsumptionPlans() {
        return consumptionPlans;
    }

    public void setConsumptionPlans(DTemplateConsumptionPlan[] consumptionPlans) {
        this.consumptionPlans = consumptionPlans;
    }

    public DTemplateProductionPlan[] getProductionPlans() {
        return productionPlans;
    }

    public void setProductionPlans(DTemplateProductionPlan[] productionPlans) {
        this.productionPlans = productionPlans;
    }
}
