/*
 * Describes a site as a categorical, JAXB-bound bean. It holds area and work instruction key
 * lists, connections, ports, graph infos, current states, user-defined attributes, privilege keys,
 * and location, work schedule and time zone values. The no-argument constructor lets JAXB build an
 * empty instance and fill it through the setters. Each setter replaces one field without checks
 * and never updates another field, so callers alone keep the changed flags in step with the arrays
 * they go with.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DSite", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSite extends DCategorical implements IExtendable, IHasWorkInstructions, IUDAccessControlled, IStateful, IDConnectable {

    private long[] areaKeys;
    private DConnection[] connections;
    private DObjectState[] currentStates;
    private long deletePrivilegeKey;
    private DGraphInfo[] graphInfos;
    /**
     * Starts as an empty string rather than null, so getTimeZone returns non-null unless
     * setTimeZone is given null.
     */
    private String timeZone = "";
    private boolean graphInfosChanged;
    /**
     * The location, work schedule and work instruction list keys are primitives and read 0 until
     * set.
     */
    private long locationKey;
    private DPort[] ports;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;
    private long[] workInstructionKeys;
    /**
     * Set explicitly to false, which is also the default for a boolean field, so both changed
     * flags start out false.
     */
    private boolean workInstructionKeysChanged = false;
    private long workInstructionListKey;
    private long workScheduleKey;

    /**
     * Empty Constructor for serialization
     */
    public DSite() {
    }

    /**
     * Because nillable is false, JAXB omits a null area key array from the XML instead of emitting
     * a nil element. The same holds for the work instruction keys.
     */
    @XmlElement(nillable = false)
    public long[] getAreaKeys() {
        return areaKeys;
    }

    @Override
    public DConnection[] getConnections() {
        return connections;
    }

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public DGraphInfo[] getGraphInfos() {
        return graphInfos;
    }

    /**
     * @return the timeZone
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * @param timeZone the timeZone to set
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public long getLocationKey() {
        return locationKey;
    }

    @Override
    public DPort[] getPorts() {
        return ports;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    @XmlElement(nillable = false)
    public long[] getWorkInstructionKeys() {
        return workInstructionKeys;
    }

    @Override
    public long getWorkInstructionListKey() {
        return workInstructionListKey;
    }

    /**
     * @return the workScheduleKey
     */
    public long getWorkScheduleKey() {
        return workScheduleKey;
    }

    @Override
    public boolean isGraphInfosChanged() {
        return graphInfosChanged;
    }

    @Override
    public boolean isWorkInstructionKeysChanged() {
        return workInstructionKeysChanged;
    }

    /**
     * Keeps the caller's array itself, so changes made to that array afterwards are seen by
     * getAreaKeys.
     */
    public void setAreaKeys(long[] areaKeys) {
        this.areaKeys = areaKeys;
    }

    @Override
    public void setConnections(DConnection[] connections) {
        this.connections = connections;
    }

    @Override
    public void setCurrentStates(DObjectState[] values) {
        currentStates = values;
    }

    @Override
    public void setDeletePrivilegeKey(long value) {
        deletePrivilegeKey = value;
    }

    @Override
    public void setGraphInfos(DGraphInfo[] graphInfos) {
        this.graphInfos = graphInfos;
    }

    @Override
    public void setGraphInfosChanged(boolean graphInfosChanged) {
        this.graphInfosChanged = graphInfosChanged;
    }

    public void setLocationKey(long value) {
        locationKey = value;
    }

    @Override
    public void setPorts(DPort[] ports) {
        this.ports = ports;
    }

    @Override
    public void setUpdatePrivilegeKey(long value) {
        updatePrivilegeKey = value;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance value) {
        userDefinedAttributes = value;
    }

    /**
     * Leaves workInstructionKeysChanged as it was, so that flag has to be set separately whenever
     * the list is replaced.
     */
    @Override
    public void setWorkInstructionKeys(long[] values) {
        workInstructionKeys = values;
    }

    @Override
    public void setWorkInstructionKeysChanged(boolean value) {
        workInstructionKeysChanged = value;
    }

    @Override
    public void setWorkInstructionListKey(long value) {
        workInstructionListKey = value;
    }

    /**
     * @param workScheduleKey the workScheduleKey to set
     */
    public void setWorkScheduleKey(long workScheduleKey) {
        this.workScheduleKey = workScheduleKey;
    }
}
