/*
 * Describes a log switch of an application as a JAXB-bound bean that can nest, since each item
 * holds an array of child items of its own type. Each item also has an enabled flag, the owning
 * application's key, and a parent key with a string parent type. The accessors store and return
 * values with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A log switch of an application; log items may hold further log items.
 */
@XmlRootElement
@XmlType(name = "DApplicationLogItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DApplicationLogItem extends DKeyed {

    private long applicationKey;
    /**
     * Children have the same type as their parent, so items can nest to any depth; the array is
     * null until set and is held by reference.
     */
    private DApplicationLogItem[] DApplicationLogItems;
    /**
     * Reads false until set; this class does not pass the flag on to child items.
     */
    private boolean logEnabled;
    private long parentKey;
    /**
     * A string here, unlike the short parent type on the alternate part classes.
     */
    private String parentType;

    public long getApplicationKey() {
        return applicationKey;
    }

    public void setApplicationKey(long applicationKey) {
        this.applicationKey = applicationKey;
    }

    public DApplicationLogItem[] getDApplicationLogItems() {
        return DApplicationLogItems;
    }

    public void setDApplicationLogItems(DApplicationLogItem[] DApplicationLogItems) {
        this.DApplicationLogItems = DApplicationLogItems;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public long getParentKey() {
        return parentKey;
    }

    public void setParentKey(long parentKey) {
        this.parentKey = parentKey;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }
}
