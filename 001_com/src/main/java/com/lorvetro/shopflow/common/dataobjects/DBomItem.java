/*
 * Adds three arrays to DAbstractBomItem as a JAXB-bound bean: alternate BOM items, consumption
 * plans and production plans, each null until set and stored and returned by reference with no
 * copy.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item of a bill of materials.
 */
@XmlRootElement
@XmlType(name = "DBomItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DBomItem extends DAbstractBomItem {

    /**
     * The three arrays are independent, and this class does not check that their lengths or
     * contents correspond.
     */
    private DAlternateBomItem[] alternateBomItems;
    private DConsumptionPlan[] consumptionPlans;
    private DProductionPlan[] productionPlans;

    public DAlternateBomItem[] getAlternateBomItems() {
        return alternateBomItems;
    }

    public void setAlternateBomItems(DAlternateBomItem[] alternateBomItems) {
        this.alternateBomItems = alternateBomItems;
    }

    public DConsumptionPlan[] getConsumptionPlans() {
        return consumptionPlans;
    }

    public void setConsumptionPlans(DConsumptionPlan[] consumptionPlans) {
        this.consumptionPlans = consumptionPlans;
    }

    public DProductionPlan[] getProductionPlans() {
        return productionPlans;
    }

    public void setProductionPlans(DProductionPlan[] productionPlans) {
        this.productionPlans = productionPlans;
    }
}
