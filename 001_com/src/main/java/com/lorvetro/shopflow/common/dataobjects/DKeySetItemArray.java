/*
 * Groups key set items under a single short object type, and alternates with DKeySetItem to form
 * the nested key set structure.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An array of keyset items.
 *
 */
@XmlRootElement
@XmlType(name = "DKeySetItemArray", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DKeySetItemArray extends DDataObject {
    
    DKeySetItem[] keySetItems;
    short objectType;
    
    //<editor-fold defaultstate="collapsed" desc="GettersSetters">
    public DKeySetItem[] getKeySetItems() {
        return keySetItems;
    }
    
    public short getObjectType() {
        return objectType;
    }
    
    /**
     * Keeps the caller's array itself, not a copy.
     */
    public void setKeySetItems(DKeySetItem[] items) {
        this.keySetItems = items;
    }
    
    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }
//</editor-fold>
    
}
