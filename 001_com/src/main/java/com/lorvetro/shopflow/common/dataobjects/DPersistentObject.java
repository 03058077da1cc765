/*
 * Holds a keyed record whose content is an opaque byte array, with a class-name string and an
 * auto-delete flag. The accessors do no conversion.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An object persisted as blob data.
 */
@XmlRootElement
@XmlType(name = "DPersistentObject", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPersistentObject extends DKeyed {

    private boolean autoDelete;
    /**
     * The byte array is stored and returned by reference, so changes a caller makes to it after
     * setting or getting it show in this object.
     */
    private byte[] blobData;
    /**
     * A plain string, null until set; nothing here loads or checks the class it names.
     */
    private String className;

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
    }

    public byte[] getBlobData() {
        return blobData;
    }

    public void setBlobData(byte[] blobData) {
        this.blobData = blobData;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
