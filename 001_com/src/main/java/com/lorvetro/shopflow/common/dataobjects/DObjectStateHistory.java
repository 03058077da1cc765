/*
 * Records one stay of an object in a state, as a JAXB root element with a plain getter and setter
 * per field. It covers who entered and left the state, when, in which shift, through which
 * transition, and how many times the state had been visited. History records link to each other
 * through prevHistoryKey and nextHistoryKey, which hold keys rather than object references, so
 * walking the chain needs a lookup at each step, and nothing here keeps the two directions
 * consistent. Entry and exit fields have independent setters; nothing here requires exit values to
 * be set or to come after the entry values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A stay of an object in a state.
 */
@XmlRootElement
@XmlType(name = "DObjectStateHistory", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DObjectStateHistory extends DKeyed {

    /**
     * Shift keys are bare long values that read as 0 when unset; the entry and exit shifts are
     * stored separately and may differ.
     */
    private long entryShiftKey;
    private DTimestamp entryTime;
    private String entryUserName;
    private long exitShiftKey;
    /**
     * Null until set; nothing here checks that it comes after entryTime.
     */
    private DTimestamp exitTime;
    private String exitUserName;
    /**
     * revision and extendedRevision are two independent strings; neither is derived from the
     * other.
     */
    private String extendedRevision;
    private long FSMKey;
    private String FSMRelationshipName;
    /**
     * Both link keys read as 0 until set, and each record stores its own pair, so linking two
     * records means setting nextHistoryKey on one and prevHistoryKey on the other.
     */
    private long nextHistoryKey;
    private long objectKey;
    private String objectName;
    private short objectType;
    private long prevHistoryKey;
    /**
     * A plain string supplied by the caller; it is not derived from prevHistoryKey.
     */
    private String previousStateName;
    private String revision;
    /**
     * Held by reference and null until set.
     */
    private DSTAInstance STAInstance;
    private long stateKey;
    private String stateName;
    /**
     * An int with no lower bound and no increment logic here; callers set the count themselves.
     */
    private int stateVisitedCount;
    private long transitionKey;

    public long getEntryShiftKey() {
        return entryShiftKey;
    }

    public void setEntryShiftKey(long entryShiftKey) {
        this.entryShiftKey = entryShiftKey;
    }

    public DTimestamp getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(DTimestamp entryTime) {
        this.entryTime = entryTime;
    }

    public String getEntryUserName() {
        return entryUserName;
    }

    public void setEntryUserName(String entryUserName) {
        this.entryUserName = entryUserName;
    }

    public long getExitShiftKey() {
        return exitShiftKey;
    }

    public void setExitShiftKey(long exitShiftKey) {
        this.exitShiftKey = exitShiftKey;
    }

    public DTimestamp getExitTime() {
        return exitTime;
    }

    public void setExitTime(DTimestamp exitTime) {
        this.exitTime = exitTime;
    }

    public String getExitUserName() {
        return exitUserName;
    }

    public void setExitUserName(String exitUserName) {
        this.exitUserName = exitUserName;
    }

    public String getExtendedRevision() {
        return extendedRevision;
    }

    public void setExtendedRevision(String extendedRevision) {
        this.extendedRevision = extendedRevision;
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

    public long getNextHistoryKey() {
        return nextHistoryKey;
    }

    public void setNextHistoryKey(long nextHistoryKey) {
        this.nextHistoryKey = nextHistoryKey;
    }

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public long getPrevHistoryKey() {
        return prevHistoryKey;
    }

    public void setPrevHistoryKey(long prevHistoryKey) {
        this.prevHistoryKey = prevHistoryKey;
    }

    public String getPreviousStateName() {
        return previousStateName;
    }

    public void setPreviousStateName(String previousStateName) {
        this.previousStateName = previousStateName;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public DSTAInstance getSTAInstance() {
        return STAInstance;
    }

    public void setSTAInstance(DSTAInstance STAInstance) {
        this.STAInstance = STAInstance;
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

    public int getStateVisitedCount() {
        return stateVisitedCount;
    }

    public void setStateVisitedCount(int stateVisitedCount) {
        this.stateVisitedCount = stateVisitedCount;
    }

    public long getTransitionKey() {
        return transitionKey;
    }

    public void setTransitionKey(long transitionKey) {
        this.transitionKey = transitionKey;
    }
}
