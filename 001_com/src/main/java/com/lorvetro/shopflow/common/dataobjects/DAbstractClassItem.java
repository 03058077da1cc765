/*
 * Links an object to a parent by two long keys in a JAXB-bound bean whose accessors pass values
 * through unchanged. The class is concrete, so it can be instantiated directly.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Membership of an object in a class (equipment class, carrier class, part class...).
 */
@XmlRootElement
@XmlType(name = "DAbstractClassItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAbstractClassItem extends DKeyed {

    /**
     * Both keys are primitives and read 0 until set.
     */
    private long objectKey;
    private long parentKey;

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public long getParentKey() {
        return parentKey;
    }

    public void setParentKey(long parentKey) {
        this.parentKey = parentKey;
    }
}
