/*
 * Defines one variable of a label data definition, which it points to by labelDataDefinitionKey.
 * It holds a type, category, default value, description, locale key and maximum size. It extends
 * DKeyed and adds the user-defined-attribute accessors marked @Override. Values are stored as
 * given, so the default is not checked against the type or the maximum size.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A variable of a label data definition.
 */
@XmlRootElement
@XmlType(name = "DLabelVariable", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLabelVariable extends DKeyed implements IExtendable {

    private String category;
    private String defaultValue;
    private String description;
    private long labelDataDefinitionKey;
    private long localeKey;
    /**
     * An int with no check here; setDefaultValue still accepts a default value longer than this
     * limit.
     */
    private int maximumSize;
    /**
     * A free string rather than an enum, so any type name is stored.
     */
    private String type;
    private DUDAInstance userDefinedAttributes;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLabelDataDefinitionKey() {
        return labelDataDefinitionKey;
    }

    public void setLabelDataDefinitionKey(long labelDataDefinitionKey) {
        this.labelDataDefinitionKey = labelDataDefinitionKey;
    }

    public long getLocaleKey() {
        return localeKey;
    }

    public void setLocaleKey(long localeKey) {
        this.localeKey = localeKey;
    }

    public int getMaximumSize() {
        return maximumSize;
    }

    public void setMaximumSize(int maximumSize) {
        this.maximumSize = maximumSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
