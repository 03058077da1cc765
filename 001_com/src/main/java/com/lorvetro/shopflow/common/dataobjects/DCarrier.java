/*
 * Describes a carrier as a JAXB-bound bean extending DCategorical, with overridden accessors for
 * user-defined attributes, current states, connections, ports, graph infos and a sublot access
 * type. It also carries a capacity and a quantity, and counts of boxes, carriers, lots, partial
 * lots and units. It also holds a sublot capacity, a location name, and a parent key and name.
 * Each accessor stores or returns its value as is, so the arrays are shared with the caller and no
 * count is derived from another.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A carrier: a tracked container of lots, units, boxes, carriers and sublots.
 */
@XmlRootElement
@XmlType(name = "DCarrier", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DCarrier extends DCategorical implements IExtendable, IStateful, IDConnectable, IDSublotContainer {

    /**
     * The box, carrier, lot, partial lot and unit counts are separate ints with no bounds, and
     * none is computed from quantity or capacity.
     */
    private int boxCount;
    private int capacity;
    private int carrierCount;
    private String comment;
    /**
     * Connections, ports and graph infos are arrays held by reference and null until set; their
     * accessors override interface methods.
     */
    private DConnection[] connections;
    /**
     * An array, so a carrier can hold several current states at once; it is null until set.
     */
    private DObjectState[] currentStates;
    private DGraphInfo[] graphInfos;
    /**
     * A plain flag: setGraphInfos leaves it untouched, so it changes only through
     * setGraphInfosChanged.
     */
    private boolean graphInfosChanged;
    private String locationName;
    private int lotCount;
    /**
     * The parent key and the parent name are set separately, and nothing here keeps them in step;
     * the key reads 0 until set.
     */
    private long parentKey;
    private String parentName;
    private int partialLotCount;
    private DPort[] ports;
    private int quantity;
    private short sublotAccessType;
    /**
     * A measured value, unlike the int capacity, so it is null rather than 0 until set.
     */
    private DMeasuredValue sublotCapacity;
    /**
     * A short code with no check against allowed values.
     */
    private short type;
    private int unitCount;
    private DUDAInstance userDefinedAttributes;

    public int getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getCarrierCount() {
        return carrierCount;
    }

    public void setCarrierCount(int carrierCount) {
        this.carrierCount = carrierCount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getLotCount() {
        return lotCount;
    }

    public void setLotCount(int lotCount) {
        this.lotCount = lotCount;
    }

    public long getParentKey() {
        return parentKey;
    }

    public void setParentKey(long parentKey) {
        this.parentKey = parentKey;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getPartialLotCount() {
        return partialLotCount;
    }

    public void setPartialLotCount(int partialLotCount) {
        this.partialLotCount = partialLotCount;
    }

    @Override
    public DPort[] getPorts() {
        return ports;
    }

    @Override
    public void setPorts(DPort[] ports) {
        this.ports = ports;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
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
