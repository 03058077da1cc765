/*
 * Adds a part key and a part association type to the fields inherited from
 * DAbstractAlternateBomItem, as a JAXB root-element bean whose setters store values unchanged.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An alternate of a runtime bill-of-materials item.
 */
@XmlRootElement
@XmlType(name = "DRuntimeAlternateBomItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRuntimeAlternateBomItem extends DAbstractAlternateBomItem {

    /**
     * Any short is accepted, and no allowed set of association types is checked here.
     */
    private short partAssociationType;
    private long partKey;

    public short getPartAssociationType() {
        return partAssociationType;
    }

    public void setPartAssociationType(short partAssociationType) {
        this.partAssociationType = partAssociationType;
    }

    public long getPartKey() {
        return partKey;
    }

    public void setPartKey(long partKey) {
        this.partKey = partKey;
    }
}
