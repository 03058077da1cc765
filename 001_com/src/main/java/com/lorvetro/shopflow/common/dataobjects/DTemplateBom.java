/*
 * Adds a template item array and a handle key to an abstract BOM base class; the setter keeps the
 * caller's array itself, so later edits to its elements show through getBomItems.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A bill of materials template.
 */
@XmlRootElement
@XmlType(name = "DTemplateBom", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTemplateBom extends DAbstractBom {

    private DTemplateBomItem[] bomItems;
    private long handleKey;

    public DTemplateBomItem[] getBomItems() {
        return bomItems;
    }

    public void setBomItems(DTemplateBomItem[] bomItems) {
        this.bomItems = bomItems;
    }

    public long getHandleKey() {
        return handleKey;
    }

    public void setHandleKey(long handleKey) {
        this.handleKey = handleKey;
    }
}
