/*
 * Holds one key set for XML binding: an object key, arrays of long-key arrays, and arrays of key
 * set items that can nest further arrays. Every accessor hands array references straight through,
 * so a caller and this object share the same arrays.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A collection of item keys.
 *
 */
@XmlRootElement
@XmlType(name = "DKeySet", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DKeySet extends DDataObject {
    
    private DLongArray[] itemKeys;
    /**
     * Items in these arrays carry their own item arrays, so the structure can nest to any depth.
     */
    private DKeySetItemArray[] keySetItemArrays;
    private long objectKey;
    
    //<editor-fold defaultstate="collapsed" desc="GettersSetters">
    public DLongArray[] getItemKeys() {
        return itemKeys;
    }
    
    public DKeySetItemArray[] getKeySetItemArrays() {
        return keySetItemArrays;
    }
    
    public long getObjectKey() {
        return objectKey;
    }
    
    public void setItemKeys(DLongArray[] itemKeys) {
        this.itemKeys = itemKeys;
    }
    
    public void setKeySetItemArrays(DKeySetItemArray[] arraies) {
        this.keySetItemArrays = arraies;
    }
    
    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }
//</editor-fold>
    
}
