/*
 * Describes one parameter as a JAXB root element with a plain getter and setter per field. It
 * holds the parameter's value, data type, decimal scale, unit and group, its owner as a key and
 * type code, an array of route step keys and a specification. The value is kept as a string, and
 * dataType and decimalScale are stored beside it without being used here to parse, check or round
 * it, so the value can disagree with them.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A parameter of an object.
 */
@XmlRootElement
@XmlType(name = "DParameter", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DParameter extends DCategorical implements IExtendable {

    private short dataType;
    private String dcsName;
    /**
     * An int with no range check, and this class applies no rounding or scale to value. For
     * example, with decimalScale 2, setValue("1.23456") still stores "1.23456".
     */
    private int decimalScale;
    private long definitionKey;
    private String group;
    private short objectType;
    private long ownerKey;
    private short ownerType;
    /**
     * A primitive long array that is stored and returned as the same array; it is null until set,
     * and duplicates are not removed.
     */
    private long[] routeStepKeys;
    /**
     * Null until set and held by reference.
     */
    private DSpecification specifiction;
    private String unitOfMeasure;
    private DUDAInstance userDefinedAttributes;
    /**
     * Held as a String whatever dataType says; null until set.
     */
    private String value;

    public short getDataType() {
        return dataType;
    }

    public void setDataType(short dataType) {
        this.dataType = dataType;
    }

    public String getDcsName() {
        return dcsName;
    }

    public void setDcsName(String dcsName) {
        this.dcsName = dcsName;
    }

    public int getDecimalScale() {
        return decimalScale;
    }

    public void setDecimalScale(int decimalScale) {
        this.decimalScale = decimalScale;
    }

    public long getDefinitionKey() {
        return definitionKey;
    }

    public void setDefinitionKey(long definitionKey) {
        this.definitionKey = definitionKey;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public long getOwnerKey() {
        return ownerKey;
    }

    public void setOwnerKey(long ownerKey) {
        this.ownerKey = ownerKey;
    }

    public short getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(short ownerType) {
        this.ownerType = ownerType;
    }

    public long[] getRouteStepKeys() {
        return routeStepKeys;
    }

    public void setRouteStepKeys(long[] routeStepKeys) {
        this.routeStepKeys = routeStepKeys;
    }

    public DSpecification getSpecifiction() {
        return specifiction;
    }

    public void setSpecifiction(DSpecification specifiction) {
        this.specifiction = specifiction;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
