/*
 * Records an object's current state: the state key and name, the entry time, the FSM key, config
 * item key and relationship name, and a history record key, as a JAXB root element with a plain
 * getter and setter per field. No field is derived from another, so stateKey and stateName can
 * disagree unless the caller sets them together.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The current state of an object in one flexible state model.
 */
@XmlRootElement
@XmlType(name = "DObjectState", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DObjectState extends DKeyed {

    /**
     * Starts as null until set; the timestamp object is stored by reference.
     */
    private DTimestamp entryTime;
    private long FSMConfigItemKey;
    private long FSMKey;
    private String FSMRelationshipName;
    /**
     * Holds only a key; an unset value reads as 0, and nothing here checks it against any stored
     * record.
     */
    private long objectStateHistoryKey;
    private short objectType;
    private long stateKey;
    private String stateName;

    public DTimestamp getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(DTimestamp entryTime) {
        this.entryTime = entryTime;
    }

    public long getFSMConfigItemKey() {
        return FSMConfigItemKey;
    }

    public void setFSMConfigItemKey(long FSMConfigItemKey) {
        this.FSMConfigItemKey = FSMConfigItemKey;
    }

    public long getFSMKey() {
        return FSMKey;
    }

    public void setFSMKey(long FSMKey) {
        this.FSMKey = FSMKey;
    }

    public String getFSMRelationshipName() {
        return FSMRelationshipName;
    }

    public void setFSMRelationshipName(String FSMRelationshipName) {
        this.FSMRelationshipName = FSMRelationshipName;
    }

    public long getObjectStateHistoryKey() {
        return objectStateHistoryKey;
    }

    public void setObjectStateHistoryKey(long objectStateHistoryKey) {
        this.objectStateHistoryKey = objectStateHistoryKey;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public long getStateKey() {
        return stateKey;
    }

    public void setStateKey(long stateKey) {
        this.stateKey = stateKey;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
