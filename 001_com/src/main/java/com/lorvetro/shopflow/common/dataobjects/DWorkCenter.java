/*
 * Holds a work center's data as a JAXB-mapped bean: its capacity and sublot capacity, the keys and
 * names of its location, production line and default equipment, its work schedule key, arrays of
 * keys for carriers, equipment, storage units, work instructions and production queues, and its
 * connections, ports, graph data and current states. Every accessor reads or writes exactly one
 * field, with no validation, copying or cross-field logic, so setting one field never changes
 * another. Arrays are stored and returned by reference, so a caller that edits a returned array
 * edits this object too. The two changed flags are plain fields that callers set themselves
 * alongside the arrays they track.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DWorkCenter", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkCenter extends DAbstractResource implements
		IHasWorkInstructions, IUDAccessControlled, IStateful, IDConnectable,
		IDSublotContainer {

	/**
	 * Starts at 1 rather than Java's zero default, so a new instance carries 1 until
	 * setSublotAccessType is called.
	 */
	private short sublotAccessType = 1;

	private DMeasuredValue capacity;

	private DMeasuredValue sublotCapacity;

	private long[] carrierKeys;

	private DConnection[] connections;

	private DObjectState[] currentStates;

	/**
	 * The key and defaultEquipmentName are separate fields; setting one leaves the other as it
	 * was, so a caller changing the default equipment sets both to keep them in step.
	 */
	private long defaultEquipmentKey;

	private String defaultEquipmentName;

	private long deletePrivilegeKey;

	private long[] equipmentKeys;

	private DGraphInfo[] graphInfos;

	/**
	 * setGraphInfos does not touch this flag; only setGraphInfosChanged changes it, so it stays
	 * false on a new instance until a caller sets it.
	 */
	private boolean graphInfosChanged;

	private long locationKey;

	private String locationName;

	private DPort[] ports;

	private long productionLineKey;

	private String productionLineName;

	private long[] storageUnitKeys;

	private long updatePrivilegeKey;

	private long[] workInstructionKeys;

	/**
	 * Like graphInfosChanged, this is never updated by setWorkInstructionKeys; it changes only
	 * through its own setter and starts false.
	 */
	private boolean workInstructionKeysChanged = false;

	private long workInstructionListKey;

	private long workScheduleKey;

	private long[] productionQueueKeys;

	/**
	 * With nillable = false, a null array is left out of the XML instead of being written as an
	 * xsi:nil element.
	 */
	@XmlElement(nillable = false)
	public long[] getCarrierKeys() {
		return carrierKeys;
	}

	@Override
	public DConnection[] getConnections() {
		return connections;
	}

	@Override
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}

	public long getDefaultEquipmentKey() {
		return defaultEquipmentKey;
	}

	public String getDefaultEquipmentName() {
		return defaultEquipmentName;
	}

	@Override
	public long getDeletePrivilegeKey() {
		return deletePrivilegeKey;
	}

	@XmlElement(nillable = false)
	public long[] getEquipmentKeys() {
		return equipmentKeys;
	}

	@Override
	public DGraphInfo[] getGraphInfos() {
		return graphInfos;
	}

	public long getLocationKey() {
		return locationKey;
	}

	public String getLocationName() {
		return locationName;
	}

	@Override
	public DPort[] getPorts() {
		return ports;
	}

	public long getProductionLineKey() {
		return productionLineKey;
	}

	public String getProductionLineName() {
		return productionLineName;
	}

	@XmlElement(nillable = false)
	public long[] getStorageUnitKeys() {
		return storageUnitKeys;
	}

	@Override
	public long getUpdatePrivilegeKey() {
		return updatePrivilegeKey;
	}

	/**
	 * Same nillable rule as the other key arrays: a null value produces no element.
	 */
	@Override
	@XmlElement(nillable = false)
	public long[] getWorkInstructionKeys() {
		return workInstructionKeys;
	}

	@Override
	public long getWorkInstructionListKey() {
		return workInstructionListKey;
	}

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
	 * Pairs with getCapacity further down; the value object is stored as given, not copied.
	 */
	public void setCapacity(DMeasuredValue capacity) {
		this.capacity = capacity;
	}

	public void setCarrierKeys(long[] carrierKeys) {
		this.carrierKeys = carrierKeys;
	}

	@Override
	public void setConnections(DConnection[] connections) {
		this.connections = connections;
	}

	@Override
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}

	public void setDefaultEquipmentKey(long defaultEquipmentKey) {
		this.defaultEquipmentKey = defaultEquipmentKey;
	}

	public void setDefaultEquipmentName(String defaultEquipmentName) {
		this.defaultEquipmentName = defaultEquipmentName;
	}

	@Override
	public void setDeletePrivilegeKey(long deletePrivilegeKey) {
		this.deletePrivilegeKey = deletePrivilegeKey;
	}

	public void setEquipmentKeys(long[] equipmentKeys) {
		this.equipmentKeys = equipmentKeys;
	}

	@Override
	public void setGraphInfos(DGraphInfo[] graphInfos) {
		this.graphInfos = graphInfos;
	}

	@Override
	public void setGraphInfosChanged(boolean graphInfosChanged) {
		this.graphInfosChanged = graphInfosChanged;
	}

	public void setLocationKey(long locationKey) {
		this.locationKey = locationKey;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	@Override
	public void setPorts(DPort[] ports) {
		this.ports = ports;
	}

	public void setProductionLineKey(long productionLineKey) {
		this.productionLineKey = productionLineKey;
	}

	public void setProductionLineName(String productionLineName) {
		this.productionLineName = productionLineName;
	}

	public void setStorageUnitKeys(long[] storageUnitKeys) {
		this.storageUnitKeys = storageUnitKeys;
	}

	@Override
	public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
		this.updatePrivilegeKey = updatePrivilegeKey;
	}

	@Override
	public void setWorkInstructionKeys(long[] workInstructionKeys) {
		this.workInstructionKeys = workInstructionKeys;
	}

	@Override
	public void setWorkInstructionKeysChanged(
			boolean workInstructionKeysChanged) {
		this.workInstructionKeysChanged = workInstructionKeysChanged;
	}

	@Override
	public void setWorkInstructionListKey(long workInstructionListKey) {
		this.workInstructionListKey = workInstructionListKey;
	}

	public void setWorkScheduleKey(long workScheduleKey) {
		this.workScheduleKey = workScheduleKey;
	}

	public DMeasuredValue getCapacity() {
		return this.capacity;
	}

	public short getSublotAccessType() {
		return sublotAccessType;
	}

	/**
	 * Stores the short as given, with no range check, replacing the initial value of 1.
	 */
	public void setSublotAccessType(short localAccess) {
		this.sublotAccessType = localAccess;

	}

	/**
	 * Kept apart from capacity; setting either one leaves the other unchanged.
	 */
	public DMeasuredValue getSublotCapacity() {
		return this.sublotCapacity;

	}

	public void setSublotCapacity(DMeasuredValue sublotCapacity) {

		this.sublotCapacity = sublotCapacity;
	}

	/**
	 * Returned by reference and null until setProductionQueueKeys is called.
	 */
	public long[] getProductionQueueKeys() {
		return productionQueueKeys;
	}

	public void setProductionQueueKeys(long[] productionQueueKeys) {
		this.productionQueueKeys = productionQueueKeys;
	}

}
