/*
 * Holds a production line as a JAXB-bindable bean. It combines resource data with connection and
 * port arrays for graph linking, key arrays for carriers, queues, storage units and work centers,
 * two capacities, location fields and work-instruction fields. Two boolean flags track changes to
 * graphInfos and workInstructionKeys; each setter leaves its flag alone, so the flags must be set
 * separately. All fields use plain accessors with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A production line.
 */
@XmlRootElement
@XmlType(name = "DProductionLine", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DProductionLine extends DAbstractResource implements IUDAccessControlled, IStateful, IDConnectable, IDSublotContainer, IHasWorkInstructions {

    /**
     * capacity and sublotCapacity are separate DMeasuredValues held by reference, and nothing here
     * compares them.
     */
    private DMeasuredValue capacity;
    /**
     * Each key array is null until set and is returned as the same array, with no copy.
     */
    private long[] carrierKeys;
    /**
     * connections and ports back overridden accessors; nothing here checks that a connection's
     * ports appear in the ports array.
     */
    private DConnection[] connections;
    private DObjectState[] currentStates;
    private long deletePrivilegeKey;
    /**
     * graphInfos and graphInfosChanged are independent: setGraphInfos leaves the flag as it was.
     */
    private DGraphInfo[] graphInfos;
    private boolean graphInfosChanged;
    /**
     * locationKey and locationName are stored separately and never synchronised, so setting one
     * leaves the other unchanged.
     */
    private long locationKey;
    private String locationName;
    private DPort[] ports;
    private long[] productionQueueKeys;
    private long[] storageUnitKeys;
    /**
     * A short code, 0 until set, that is not interpreted here.
     */
    private short sublotAccessType;
    private DMeasuredValue sublotCapacity;
    private long updatePrivilegeKey;
    private long[] workCenterKeys;
    private long[] workInstructionKeys;
    private boolean workInstructionKeysChanged;
    private long workInstructionListKey;
    /**
     * 0 until set; the schedule is referenced only by key.
     */
    private long workScheduleKey;

    public DMeasuredValue getCapacity() {
        return capacity;
    }

    public void setCapacity(DMeasuredValue capacity) {
        this.capacity = capacity;
    }

    public long[] getCarrierKeys() {
        return carrierKeys;
    }

    public void setCarrierKeys(long[] carrierKeys) {
        this.carrierKeys = carrierKeys;
    }

    @Override
    public DConnection[] getConnections() {
        return connections;
    }

    @Override
    public void setConnections(DConnection[] connections) {
        this.connections = connections;
    }

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    @Override
    public DGraphInfo[] getGraphInfos() {
        return graphInfos;
    }

    @Override
    public void setGraphInfos(DGraphInfo[] graphInfos) {
        this.graphInfos = graphInfos;
    }

    @Override
    public boolean isGraphInfosChanged() {
        return graphInfosChanged;
    }

    @Override
    public void setGraphInfosChanged(boolean graphInfosChanged) {
        this.graphInfosChanged = graphInfosChanged;
    }

    public long getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(long locationKey) {
        this.locationKey = locationKey;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    @Override
    public DPort[] getPorts() {
        return ports;
    }

    @Override
    public void setPorts(DPort[] ports) {
        this.ports = ports;
    }

    public long[] getProductionQueueKeys() {
        return productionQueueKeys;
    }

    public void setProductionQueueKeys(long[] productionQueueKeys) {
        this.productionQueueKeys = productionQueueKeys;
    }

    public long[] getStorageUnitKeys() {
        return storageUnitKeys;
    }

    public void setStorageUnitKeys(long[] storageUnitKeys) {
        this.storageUnitKeys = storageUnitKeys;
    }

    @Override
    public short getSublotAccessType() {
        return sublotAccessType;
    }

    public void setSublotAccessType(short sublotAccessType) {
        this.sublotAccessType = sublotAccessType;
    }

    public DMeasuredValue getSublotCapacity() {
        return sublotCapacity;
    }

    public void setSublotCapacity(DMeasuredValue sublotCapacity) {
        this.sublotCapacity = sublotCapacity;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    public long[] getWorkCenterKeys() {
        return workCenterKeys;
    }

    public void setWorkCenterKeys(long[] workCenterKeys) {
        this.workCenterKeys = workCenterKeys;
    }

    @Override
    public long[] getWorkInstructionKeys() {
        return workInstructionKeys;
    }

    @Override
    public void setWorkInstructionKeys(long[] workInstructionKeys) {
        this.workInstructionKeys = workInstructionKeys;
    }

    @Override
    public boolean isWorkInstructionKeysChanged() {
        return workInstructionKeysChanged;
    }

    @Override
    public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
        this.workInstructionKeysChanged = workInstructionKeysChanged;
    }

    @Override
    public long getWorkInstructionListKey() {
        return workInstructionListKey;
    }

    @Override
    public void setWorkInstructionListKey(long workInstructionListKey) {
        this.workInstructionListKey = workInstructionListKey;
    }

    public long getWorkScheduleKey() {
        return workScheduleKey;
    }

    public void setWorkScheduleKey(long workScheduleKey) {
        this.workScheduleKey = workScheduleKey;
    }
}
