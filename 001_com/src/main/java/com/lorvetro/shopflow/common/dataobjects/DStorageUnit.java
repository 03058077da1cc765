/*
 * Holds a storage unit as a JAXB-bindable bean extending DCategorical and implementing
 * IExtendable, IUDAccessControlled, IStateful, IDConnectable and IDSublotContainer. Accessors
 * marked @Override serve those inherited types, and the rest are specific to this class. Every
 * accessor reads or writes one field with no checks. Several values travel with a boolean changed
 * flag that the value's own setter does not update, so a caller that changes the value must also
 * set the flag.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A storage unit.
 */
@XmlRootElement
@XmlType(name = "DStorageUnit", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStorageUnit extends DCategorical implements IExtendable, IUDAccessControlled, IStateful, IDConnectable, IDSublotContainer {

    /**
     * Connections and ports are arrays kept by reference; both are null until set.
     */
    private DConnection[] connections;
    /**
     * Current states, exposed through an inherited accessor; null when none were set.
     */
    private DObjectState[] currentStates;
    private long deletePrivilegeKey;
    /**
     * durabilityType and mobilityType are short codes not interpreted here; both read zero until
     * set.
     */
    private short durabilityType;
    /**
     * Graph infos go with graphInfosChanged, which setGraphInfos leaves as it was.
     */
    private DGraphInfo[] graphInfos;
    private boolean graphInfosChanged;
    private long locationKey;
    /**
     * Changed flag for logicallyEmptyQuantity. The quantity setter does not flip it.
     */
    private boolean logicallyEmptyQtyChanged;
    /**
     * Measured value held as a DMeasuredValue reference; null until set.
     */
    private DMeasuredValue logicallyEmptyQuantity;
    /**
     * Maximum and minimum storage durations are plain ints. No unit is named here, and nothing
     * checks that the minimum stays at or below the maximum.
     */
    private int maximumStorageDuration;
    private int minimumStorageDuration;
    private short mobilityType;
    /**
     * partClassChanged pairs with partClassKey in the same way: setting the key alone leaves the
     * flag false.
     */
    private boolean partClassChanged;
    private long partClassKey;
    private DPort[] ports;
    /**
     * Short code read through an inherited getter; it reads zero until set.
     */
    private short sublotAccessType;
    /**
     * Capacity for sublots as a DMeasuredValue. It is paired with sublotCapacityChanged, which its
     * setter does not update.
     */
    private DMeasuredValue sublotCapacity;
    private boolean sublotCapacityChanged;
    /**
     * Update and delete privilege keys are served through inherited accessors; both read zero when
     * never set.
     */
    private long updatePrivilegeKey;
    /**
     * User-defined attributes as a DUDAInstance reference; null until set.
     */
    private DUDAInstance userDefinedAttributes;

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

    public short getDurabilityType() {
        return durabilityType;
    }

    public void setDurabilityType(short durabilityType) {
        this.durabilityType = durabilityType;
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

    public boolean isLogicallyEmptyQtyChanged() {
        return logicallyEmptyQtyChanged;
    }

    public void setLogicallyEmptyQtyChanged(boolean logicallyEmptyQtyChanged) {
        this.logicallyEmptyQtyChanged = logicallyEmptyQtyChanged;
    }

    public DMeasuredValue getLogicallyEmptyQuantity() {
        return logicallyEmptyQuantity;
    }

    public void setLogicallyEmptyQuantity(DMeasuredValue logicallyEmptyQuantity) {
        this.logicallyEmptyQuantity = logicallyEmptyQuantity;
    }

    public int getMaximumStorageDuration() {
        return maximumStorageDuration;
    }

    public void setMaximumStorageDuration(int maximumStorageDuration) {
        this.maximumStorageDuration = maximumStorageDuration;
    }

    public int getMinimumStorageDuration() {
        return minimumStorageDuration;
    }

    public void setMinimumStorageDuration(int minimumStorageDuration) {
        this.minimumStorageDuration = minimumStorageDuration;
    }

    public short getMobilityType() {
        return mobilityType;
    }

    public void setMobilityType(short mobilityType) {
        this.mobilityType = mobilityType;
    }

    public boolean isPartClassChanged() {
        return partClassChanged;
    }

    public void setPartClassChanged(boolean partClassChanged) {
        this.partClassChanged = partClassChanged;
    }

    public long getPartClassKey() {
        return partClassKey;
    }

    public void setPartClassKey(long partClassKey) {
        this.partClassKey = partClassKey;
    }

    @Override
    public DPort[] getPorts() {
        return ports;
    }

    @Override
    public void setPorts(DPort[] ports) {
        this.ports = ports;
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

    public boolean isSublotCapacityChanged() {
        return sublotCapacityChanged;
    }

    public void setSublotCapacityChanged(boolean sublotCapacityChanged) {
        this.sublotCapacityChanged = sublotCapacityChanged;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
