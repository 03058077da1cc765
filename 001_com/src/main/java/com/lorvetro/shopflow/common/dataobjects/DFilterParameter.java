/*
 * Holds one named filter parameter as a JAXB-mapped value object with a name, a current value and
 * a default value, all strings.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A named parameter of a filter.
 */
@XmlRootElement
@XmlType(name = "DFilterParameter", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFilterParameter extends DDataObject {

    private String defaultValue;
    private String name;
    /**
     * Kept apart from defaultValue; nothing here falls back to the default when value is null.
     */
    private String value;

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
