/*
 * Holds one filter search constraint as a JAXB-mapped value object: a short attribute code or an
 * attribute identifier string, a short comparison operator, a second attribute, string values, a
 * sub-filter and nested constraints of the same type. Accessors only store and return fields; this
 * class does not evaluate anything.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A search constraint of a filter: an attribute compared with values.
 */
@XmlRootElement
@XmlType(name = "DFilterSearchConstraint", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFilterSearchConstraint extends DDataObject {

    private short attribute;
    private String attributeIdentifier;
    private short comparisonOperator;
    /**
     * Holds further constraints of the same type, so constraints can nest to any depth; the array
     * is stored by reference and is null until set.
     */
    private DFilterSearchConstraint[] orSearchConstraints;
    private short otherAttribute;
    private DSubFilter subFilter;
    /**
     * Stored and returned as given, with no copy; how many values an operator expects is not
     * checked here.
     */
    private String[] values;

    public short getAttribute() {
        return attribute;
    }

    public void setAttribute(short attribute) {
        this.attribute = attribute;
    }

    public String getAttributeIdentifier() {
        return attributeIdentifier;
    }

    public void setAttributeIdentifier(String attributeIdentifier) {
        this.attributeIdentifier = attributeIdentifier;
    }

    public short getComparisonOperator() {
        return comparisonOperator;
    }

    public void setComparisonOperator(short comparisonOperator) {
        this.comparisonOperator = comparisonOperator;
    }

    public DFilterSearchConstraint[] getOrSearchConstraints() {
        return orSearchConstraints;
    }

    public void setOrSearchConstraints(DFilterSearchConstraint[] orSearchConstraints) {
        this.orSearchConstraints = orSearchConstraints;
    }

    public short getOtherAttribute() {
        return otherAttribute;
    }

    public void setOtherAttribute(short otherAttribute) {
        this.otherAttribute = otherAttribute;
    }

    public DSubFilter getSubFilter() {
        return subFilter;
    }

    public void setSubFilter(DSubFilter subFilter) {
        this.subFilter = subFilter;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
