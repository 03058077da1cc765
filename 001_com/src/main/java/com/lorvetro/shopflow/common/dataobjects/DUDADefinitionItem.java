/*
 * Describes one attribute through its category, description, type and object type codes, text
 * length, default value or default list, and a referred object id. All of these are fields with
 * bare getters and setters that apply no rules.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One user defined attribute.
 */
@XmlRootElement
@XmlType(name = "DUDADefinitionItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUDADefinitionItem extends DKeyed {

    private String category;
    /**
     * Two defaults sit side by side, a list and a single value, and listSupport is a separate
     * flag; the class neither picks between them nor checks that they match.
     */
    private String[] defaultListValue;
    private String defaultValue;
    private String description;
    private boolean listSupport;
    /**
     * Both codes are shorts whose meanings are not defined in this class; they default to 0 and
     * any short is accepted.
     */
    private short objectType;
    private long referredObjectId;
    /**
     * Defaults to 0, and the setter accepts any int; defaultValue is not checked against it.
     */
    private int textLength;
    private short type;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String[] getDefaultListValue() {
        return defaultListValue;
    }

    public void setDefaultListValue(String[] defaultListValue) {
        this.defaultListValue = defaultListValue;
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

    public boolean isListSupport() {
        return listSupport;
    }

    public void setListSupport(boolean listSupport) {
        this.listSupport = listSupport;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public long getReferredObjectId() {
        return referredObjectId;
    }

    public void setReferredObjectId(long referredObjectId) {
        this.referredObjectId = referredObjectId;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }
}
