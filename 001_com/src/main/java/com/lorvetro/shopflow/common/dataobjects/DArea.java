/*
 * Holds an area's data as a JAXB-bound value object: keys of related areas, production lines,
 * storage zones and work instructions, plus a location key, a work schedule key, connections,
 * ports, graph information, current states, user-defined attributes, privilege keys and a time
 * zone. It has no logic of its own. Every getter returns the stored field and every setter assigns
 * it, so arrays are shared by reference with the caller. Two change flags sit beside the graph
 * info and work instruction arrays and change only through their own setters.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DArea", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DArea extends DCategorical implements IExtendable, IHasWorkInstructions, IUDAccessControlled, IStateful, IDConnectable {
	
	/**
	 * Held by reference: setAreaKeys stores the caller's array as is, so later changes to that
	 * array show through getAreaKeys; an unset array stays null.
	 */
	private long[] areaKeys;
	
	private DConnection[] connections;
	private DObjectState[] currentStates;
	private long deletePrivilegeKey;
	private DGraphInfo[] graphInfos;
	/**
	 * setGraphInfos does not touch this flag, so a caller that replaces graphInfos must set it
	 * separately for the change to be reported.
	 */
	private boolean graphInfosChanged;
	private long locationKey;
	private DPort[] ports;
	
	private long[] productionLineKeys;
	
	private long[] storageZoneKeys;
	private long updatePrivilegeKey;
	private DUDAInstance userDefinedAttributes;
	
	private long[] workInstructionKeys;
	/**
	 * Paired with workInstructionKeys the same way: setWorkInstructionKeys leaves it alone. The
	 * explicit false matches the default value of a boolean field.
	 */
	private boolean workInstructionKeysChanged = false;
	private long workInstructionListKey;
	private long workScheduleKey;
    /**
     * Starts as an empty string rather than null, so getTimeZone returns a non-null value until
     * setTimeZone is called, and that setter accepts null.
     */
    private String timeZone = "";
	
	/**
	 * nillable=false declares the element non-nillable in the schema; the same annotation is on
	 * the production line, storage zone and work instruction key getters.
	 */
	@XmlElement(nillable=false)
	public long[] getAreaKeys() {
		return this.areaKeys;
	}

	@Override
	public DConnection[] getConnections() {
		return this.connections;
	}

	@Override
	public DObjectState[] getCurrentStates() {
		return this.currentStates;
	}

	@Override
	public long getDeletePrivilegeKey() {
		return this.deletePrivilegeKey;
	}

	@Override
	public DGraphInfo[] getGraphInfos() {
		return this.graphInfos;
	}

	public long getLocationKey() {
		return this.locationKey;
	}

	@Override
	public DPort[] getPorts() {
		return this.ports;
	}

    public String getTimeZone() {
        return this.timeZone;
    }

	public void setTimeZone(String aTimeZone) {
		this.timeZone = aTimeZone;;
    }

	@XmlElement(nillable=false)
	public long[] getProductionLineKeys() {
		return this.productionLineKeys;
	}

	@XmlElement(nillable=false)
	public long[] getStorageZoneKeys() {
		return this.storageZoneKeys;
	}

	@Override
	public long getUpdatePrivilegeKey() {
		return this.updatePrivilegeKey;
	}

	@Override
	public DUDAInstance getUserDefinedAttributes() {
		return this.userDefinedAttributes;
	}

	@Override
	@XmlElement(nillable=false)
	public long[] getWorkInstructionKeys() {
		return this.workInstructionKeys;
	}

	@Override
	public long getWorkInstructionListKey() {
		return this.workInstructionListKey;
	}

	public long getWorkScheduleKey() {
		return this.workScheduleKey;
	}

	@Override
	public boolean isGraphInfosChanged() {
		return this.graphInfosChanged;
	}

	@Override
	public boolean isWorkInstructionKeysChanged() {
		return this.workInstructionKeysChanged;
	}

	public void setAreaKeys(long[] areaKeys) {
		this.areaKeys = areaKeys;
	}

	@Override
	public void setConnections(DConnection[] connections) {
		this.connections = connections;
	}

	@Override
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}

	@Override
	public void setDeletePrivilegeKey(long deletePrivilegeKey) {
		this.deletePrivilegeKey = deletePrivilegeKey;
	}

	@Override
	public void setGraphInfos(DGraphInfo[] graphInfos) {
		this.graphInfos = graphInfos;
	}

	@Override
	public void setGraphInfosChanged(boolean graphInfosChanged){
		this.graphInfosChanged = graphInfosChanged;
	}
	
	public void setLocationKey(long locationKey){
		this.locationKey = locationKey;
	}
	
	@Override
	public void setPorts(DPort[] ports){
		this.ports = ports;
	}
	
	public void setProductionLineKeys(long[] productionLineKeys){
		this.productionLineKeys = productionLineKeys;
	}
	
	public void setStorageZoneKeys(long[] storageZoneKeys){
		this.storageZoneKeys = storageZoneKeys;
	}
	
	@Override
	public void setUpdatePrivilegeKey(long updatePrivilegeKey){
		this.updatePrivilegeKey = updatePrivilegeKey;
	}
	
	@Override
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes){
		this.userDefinedAttributes = userDefinedAttributes;
	}
	
	@Override
	public void setWorkInstructionKeys(long[] workInstructionKeys){
		this.workInstructionKeys = workInstructionKeys;
	}
	
	@Override
	public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged){
		this.workInstructionKeysChanged = workInstructionKeysChanged;
	}
	
	@Override
	public void setWorkInstructionListKey(long workInstructionListKey){
		this.workInstructionListKey = workInstructionListKey;
	}
	
	public void setWorkScheduleKey(long workScheduleKey){
		this.workScheduleKey = workScheduleKey;
	}
}
