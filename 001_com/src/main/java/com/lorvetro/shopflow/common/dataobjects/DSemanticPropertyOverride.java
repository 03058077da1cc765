/*
 * Records one value that a state or transition puts in place of a semantic property's value, as a
 * JAXB-bindable keyed bean. The parent is named by a key plus a short type code, and the property
 * by its own key. parentKey and parentType must therefore be read together to find the owner.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A semantic property value overridden by a state or transition.
 */
@XmlRootElement
@XmlType(name = "DSemanticPropertyOverride", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSemanticPropertyOverride extends DKeyed {

    /**
     * Replacing value as a string; null until set.
     */
    private String overrideDataValue;
    private long parentKey;
    private short parentType;
    /**
     * Key of the semantic property whose value this replaces; it reads zero until set.
     */
    private long semanticPropertyKey;

    public String getOverrideDataValue() {
        return overrideDataValue;
    }

    public void setOverrideDataValue(String overrideDataValue) {
        this.overrideDataValue = overrideDataValue;
    }

    public long getParentKey() {
        return parentKey;
    }

    public void setParentKey(long parentKey) {
        this.parentKey = parentKey;
    }

    public short getParentType() {
        return parentType;
    }

    public void setParentType(short parentType) {
        this.parentType = parentType;
    }

    public long getSemanticPropertyKey() {
        return semanticPropertyKey;
    }

    public void setSemanticPropertyKey(long semanticPropertyKey) {
        this.semanticPropertyKey = semanticPropertyKey;
    }
}
