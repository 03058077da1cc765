package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Current states of one object, identified by its key and type code.
 */
@XmlRootElement
@XmlType(name = "DStateReturnData", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStateReturnData extends DDataObject {

    private long objectKey;
    /**
     * A short type code; its values are defined outside this class.
     */
    private short objectType;
    /**
     * Stored by reference; null when unset.
     */
    private DObjectState[] currentStates;

    /**
     * Empty Constructor for serialization
     */
    public DStateReturnData() {
    }

    /**
     * @return the currentStates
     */
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    /**
     * @param currentStates the currentStates to set
     */
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    /**
     * @return the objectKey
     */
    public long getObjectKey() {
        return objectKey;
    }

    /**
     * @param objectKey the objectKey to set
     */
    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    /**
     * @return the objectType
     */
    public short getObjectType() {
        return objectType;
    }

    /**
     * @param objectType the objectType to set
     */
    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }
}
