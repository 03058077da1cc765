/*
 * Carries one violation record for JAXB binding: two int ids, a long objectKey with a short
 * objectType, and the present and required values as strings. Each is held in a field with a plain
 * getter and setter.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A versioning rule violation.
 */
@XmlRootElement
@XmlType(name = "DViolationDetail", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DViolationDetail extends DDataObject {

    /**
     * The numeric fields read as 0 when unset, and the two value strings read as null. No setter
     * compares presentValue with requiredValue or checks one id against another.
     */
    private int fatalErrorId;
    private long objectKey;
    private short objectType;
    private String presentValue;
    private String requiredValue;
    private int violatingId;

    public int getFatalErrorId() {
        return fatalErrorId;
    }

    public void setFatalErrorId(int fatalErrorId) {
        this.fatalErrorId = fatalErrorId;
    }

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public String getPresentValue() {
        return presentValue;
    }

    public void setPresentValue(String presentValue) {
        this.presentValue = presentValue;
    }

    public String getRequiredValue() {
        return requiredValue;
    }

    public void setRequiredValue(String requiredValue) {
        this.requiredValue = requiredValue;
    }

    public int getViolatingId() {
        return violatingId;
    }

    public void setViolatingId(int violatingId) {
        this.violatingId = violatingId;
    }
}
