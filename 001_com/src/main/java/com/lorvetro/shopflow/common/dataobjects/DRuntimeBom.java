/*
 * Holds the bill of materials of one tracked object as a JAXB root-element bean extending
 * DAbstractBom, with its items kept in an array of DRuntimeBomItem.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The bill of materials of a tracked object.
 */
@XmlRootElement
@XmlType(name = "DRuntimeBom", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRuntimeBom extends DAbstractBom {

    private DRuntimeBomItem[] bomItems;
    /**
     * These values are not passed down to the items. Each DRuntimeBomItem has its own
     * trackedObjectKey and trackedObjectType, and setting these here leaves the items unchanged.
     */
    private long trackedObjectKey;
    private String trackedObjectType;

    public DRuntimeBomItem[] getBomItems() {
        return bomItems;
    }

    public void setBomItems(DRuntimeBomItem[] bomItems) {
        this.bomItems = bomItems;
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
