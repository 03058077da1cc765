/*
 * Describes a request to change the state of a versioned object as a JAXB-bindable keyed bean. It
 * holds a short type code, a transaction name, an extended revision, effectivity start and end
 * times, an attached DSTAInstance and an array of DVersionedObject entries. It only stores these
 * values: nothing here checks that the start time lies before the end time or that the nested
 * objects are present.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A request to change the state of a versioned object.
 */
@XmlRootElement
@XmlType(name = "DStateChangeRequest", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStateChangeRequest extends DKeyed {

    /**
     * Both effectivity bounds are DTimestamp references and stay null unless set.
     */
    private DTimestamp effectivityEndTime;
    private DTimestamp effectivityStartTime;
    private String extendedRevision;
    /**
     * Nested DSTAInstance carried with the request. It is stored by reference, so edits made to it
     * after setting show through this request.
     */
    private DSTAInstance STAInstance;
    /**
     * Array of versioned objects, stored as passed; null when none were set.
     */
    private DVersionedObject[] sameNamedVersionObject;
    private String transactionName;
    /**
     * Short code for the request type, not interpreted in this class; it reads zero until set.
     */
    private short type;

    public DTimestamp getEffectivityEndTime() {
        return effectivityEndTime;
    }

    public void setEffectivityEndTime(DTimestamp effectivityEndTime) {
        this.effectivityEndTime = effectivityEndTime;
    }

    public DTimestamp getEffectivityStartTime() {
        return effectivityStartTime;
    }

    public void setEffectivityStartTime(DTimestamp effectivityStartTime) {
        this.effectivityStartTime = effectivityStartTime;
    }

    public String getExtendedRevision() {
        return extendedRevision;
    }

    public void setExtendedRevision(String extendedRevision) {
        this.extendedRevision = extendedRevision;
    }

    public DSTAInstance getSTAInstance() {
        return STAInstance;
    }

    public void setSTAInstance(DSTAInstance STAInstance) {
        this.STAInstance = STAInstance;
    }

    public DVersionedObject[] getSameNamedVersionObject() {
        return sameNamedVersionObject;
    }

    public void setSameNamedVersionObject(DVersionedObject[] sameNamedVersionObject) {
        this.sameNamedVersionObject = sameNamedVersionObject;
    }

    public String getTransactionName() {
        return transactionName;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }
}
