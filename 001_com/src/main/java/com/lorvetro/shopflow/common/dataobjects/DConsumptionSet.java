/*
 * Carries the bill-of-materials items for one consume transaction together with flags that relax
 * its checks, as a JAXB-bound bean whose accessors only read and write fields.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The bill-of-materials items to consume in one consume transaction, with its overrides.
 */
@XmlRootElement
@XmlType(name = "DConsumptionSet", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DConsumptionSet extends DDataObject {

    /**
     * The array is stored and returned as the same instance, so writing getBomItems()[0] = x
     * changes this object too; it is null until set.
     */
    private DRuntimeBomItem[] bomItems;
    /**
     * All four flags start false, so each enforcement stays in force and compatible reads false
     * unless a caller sets it to true.
     */
    private boolean compatible;
    private boolean overrideEffectivityEnforcement;
    private boolean overrideMaxReplacementPercentEnforcement;
    private boolean overrideReplacementType;

    public DRuntimeBomItem[] getBomItems() {
        return bomItems;
    }

    public void setBomItems(DRuntimeBomItem[] bomItems) {
        this.bomItems = bomItems;
    }

    public boolean isCompatible() {
        return compatible;
    }

    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }

    public boolean isOverrideEffectivityEnforcement() {
        return overrideEffectivityEnforcement;
    }

    public void setOverrideEffectivityEnforcement(boolean overrideEffectivityEnforcement) {
        this.overrideEffectivityEnforcement = overrideEffectivityEnforcement;
    }

    public boolean isOverrideMaxReplacementPercentEnforcement() {
        return overrideMaxReplacementPercentEnforcement;
    }

    public void setOverrideMaxReplacementPercentEnforcement(boolean overrideMaxReplacementPercentEnforcement) {
        this.overrideMaxReplacementPercentEnforcement = overrideMaxReplacementPercentEnforcement;
    }

    public boolean isOverrideReplacementType() {
        return overrideReplacementType;
    }

    public void setOverrideReplacementType(boolean overrideReplacementType) {
        this.overrideReplacementType = overrideReplacementType;
    }
}
