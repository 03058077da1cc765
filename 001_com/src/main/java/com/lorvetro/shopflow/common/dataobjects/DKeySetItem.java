/*
 * One node of a nested key set: an object key plus child item arrays, each of which holds further
 * items, so nesting ends only where an item has null or empty arrays.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item in a key set.
 */
@XmlRootElement
@XmlType(name = "DKeySetItem", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DKeySetItem extends DDataObject{
    
    /**
     * Package-private, so code in this package can read and write these without the accessors.
     */
    DKeySetItemArray[] keySetItemArrays;
    long objectKey;
    
    //<editor-fold defaultstate="collapsed" desc="GettersSetters">
    public DKeySetItemArray[] getKeySetItemArrays() {
        return keySetItemArrays;
    }
    
    public long getObjectKey() {
        return objectKey;
    }
    
    public void setKeySetItemArrays(DKeySetItemArray[] arraies) {
        this.keySetItemArrays = arraies;
    }
    
    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }
//</editor-fold>
    
}
