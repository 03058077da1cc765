/*
 * Carries one row as an Object array. The setter stores the array given and the getter returns
 * that same array, so its length, nulls and element types are whatever the caller supplied.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A row of values.
 */
@XmlRootElement
@XmlType(name = "DRow", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRow extends DDataObject {

    private Object[] values;

    public Object[] getValues() {
        return values;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }
}
