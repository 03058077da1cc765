package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pojo implementation of Equipment SDO
 * 
 * @see IHasWorkInstructions
 * @see IUDAccessControlled
 * @see IStateful
 * @see IDConnectable
 * @see IDSublotContainer
 */
@XmlRootElement
@XmlType(name="DEquipment", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DEquipment extends DAbstractResource implements IHasWorkInstructions, IUDAccessControlled, 
      IStateful, IDConnectable, IDSublotContainer {
  /**
   * Bean for one piece of equipment; arrays go in and out by reference and are never copied here.
   */
  private DMeasuredValue capacity;
  private DMeasuredValue sublotCapacity;
  private DConnection[] connections;
  /**
   * May be null until set; callers must check before iterating.
   */
  private DObjectState[] currentStates;
  /**
   * Privilege keys default to 0 as long fields, so an unset key reads as 0 rather than absent.
   */
  private long deletePrivilegeKey;
  /**
   * Starts null; the getter's nillable=false annotation makes JAXB leave the element out instead
   * of writing a nil marker.
   */
  private long [] equipmentKeys;
  /**
   * Change flags are set apart from the data they describe, so a setter for the array leaves its
   * flag untouched.
   */
  private boolean graphInfosChanged;
  private long locationKey;
  private String locationName;
  private DPort[] ports;
  private boolean tool;
  private long updatePrivilegeKey;
  private long workCenterKey;
  private String workCenterName;
  /**
   * Explicitly false, matching the Java default; only setWorkInstructionKeysChanged turns it on.
   */
  private boolean workInstructionKeysChanged = false;
  private long workInstructionListKey;
  private long workScheduleKey;
  private DGraphInfo[] graphInfos;
  /**
   * C-style array declaration; same type as long[].
   */
  private long workInstructionKeys[];
  /**
   * Defaults to 1, so an object built without calling the setter reports access type 1.
   */
  private short sublotAccessType = 1;
  
  public DMeasuredValue getSublotCapacity() {
    return sublotCapacity;
  }

  public void setSublotCapacity(DMeasuredValue sublotCapacity) {
    this.sublotCapacity = sublotCapacity;
  }

  /**
   * Gets the capacity.
   *
   * @return capacity
   */
  public DMeasuredValue getCapacity() {
    return capacity;
  }
  
  /**
   * Gets the connections.
   *
   * @return connections
   */
  public DConnection[] getConnections() {
    return connections;
  }

  /**
   * Gets the current states.
   *
   * @return current states
   */
  public DObjectState[] getCurrentStates() {
    return currentStates;
  }

  /**
   * Gets the delete privilege key.
   *
   * @return delete privilege key
   */
  public long getDeletePrivilegeKey() {
    return deletePrivilegeKey;
  }

  /**
   * Gets the equipment keys.
   *
   * @return equipment keys
   */
  @XmlElement(nillable=false)
  public long[] getEquipmentKeys() {
    return equipmentKeys;
  }
  
  /**
   * Gets the graph infos.
   *
   * @return graph infos
   */
  public DGraphInfo[] getGraphInfos() {
    return graphInfos;
  }
  
  /**
   * Gets the location key.
   *
   * @return location key
   */
  public long getLocationKey() {
    return locationKey;
  }

  /**
   * Gets the location name.
   *
   * @return location name
   */
  public String getLocationName() {
    return locationName;
  }

  /**
   * Gets the ports.
   *
   * @return ports
   */
  public DPort[] getPorts() {
    return ports;
  }

  /**
   * Gets the update privilege key.
   *
   * @return update privilege key
   */
  public long getUpdatePrivilegeKey() {
    return updatePrivilegeKey;
  }
  
  /**
   * Gets the work center key.
   *
   * @return work center key
   */
  public long getWorkCenterKey() {
    return workCenterKey;
  }

  /**
   * Gets the work center name.
   *
   * @return work center name
   */
  public String getWorkCenterName() {
    return workCenterName;
  }

  /**
   * Gets the work instruction keys.
   *
   * @return work instruction keys
   */
  @XmlElement(nillable=false)
  public long[] getWorkInstructionKeys() {
    return workInstructionKeys;
  }
  
  /**
   * Gets the work instruction list key.
   *
   * @return work instruction list key
   */
  public long getWorkInstructionListKey() {
    return workInstructionListKey;
  }
  
  /**
   * Gets the work schedule key.
   *
   * @return work schedule key
   */
  public long getWorkScheduleKey() {
    return workScheduleKey;
  }
  
  /**
   * Checks if is graph infos changed.
   *
   * @return true, if is graph infos changed
   */
  public boolean isGraphInfosChanged() {
    return graphInfosChanged;
  }
  
  /**
   * Checks if is tool.
   *
   * @return true, if is tool
   */
  public boolean isTool() {
    return tool;
  }
  
  /**
   * Checks if is work instruction keys changed.
   *
   * @return true, if is work instruction keys changed
   */
  public boolean isWorkInstructionKeysChanged() {
    return workInstructionKeysChanged;
  }
  
  /**
   * Sets the capacity.
   *
   * @param capacity the new capacity
   */
  public void setCapacity(DMeasuredValue capacity) {
    this.capacity = capacity;
  }

  /**
   * Sets the connections.
   *
   * @param connections the new connections
   */
  public void setConnections(DConnection[] connections) {
    this.connections = connections;
  }

  /**
   * Sets the current states.
   *
   * @param currentStates the new current states
   */
  public void setCurrentStates(DObjectState[] currentStates) {
    this.currentStates = currentStates;
  }

  /**
   * Sets the delete privilege key.
   *
   * @param deletePrivilegeKey the new delete privilege key
   */
  public void setDeletePrivilegeKey(long deletePrivilegeKey) {
    this.deletePrivilegeKey = deletePrivilegeKey;
  }

  /**
   * Sets the equipment keys.
   *
   * @param equipmentKeys the new equipment keys
   */
  public void setEquipmentKeys(long[] equipmentKeys) {
    this.equipmentKeys = equipmentKeys;
  }
  
  /**
   * Sets the graph infos.
   *
   * @param graphInfos the new graph infos
   */
  public void setGraphInfos(DGraphInfo[] graphInfos) {
    this.graphInfos = graphInfos;
  }
  
  /**
   * Sets the graph infos changed.
   *
   * @param graphInfosChanged the new graph infos changed
   */
  public void setGraphInfosChanged(boolean graphInfosChanged) {
    this.graphInfosChanged = graphInfosChanged;
  }
  
  /**
   * Sets the location key.
   *
   * @param locationKey the new location key
   */
  public void setLocationKey(long locationKey) {
    this.locationKey = locationKey;
  }
  
  /**
   * Sets the location name.
   *
   * @param locationName the new location name
   */
  public void setLocationName(String locationName) {
    this.locationName = locationName;
  }
  
  /**
   * Sets the ports.
   *
   * @param ports the new ports
   */
  public void setPorts(DPort[] ports) {
    this.ports = ports;
  }
  
  /**
   * Sets the tool.
   *
   * @param tool the new tool
   */
  public void setTool(boolean tool) {
    this.tool = tool;
  }
  
  /**
   * Sets the update privilege key.
   *
   * @param updatePrivilegeKey the new update privilege key
   */
  public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
    this.updatePrivilegeKey = updatePrivilegeKey;
  }

  /**
   * Sets the work center key.
   *
   * @param workCenterKey the new work center key
   */
  public void setWorkCenterKey(long workCenterKey) {
    this.workCenterKey = workCenterKey;
  }

  /**
   * Sets the work center name.
   *
   * @param workCenterName the new work center name
   */
  public void setWorkCenterName(String workCenterName) {
    this.workCenterName = workCenterName;
  }

  /**
   * Sets the work instruction keys.
   *
   * @param workInstructionKeys the new work instruction keys
   */
  public void setWorkInstructionKeys(long[] workInstructionKeys) {
    this.workInstructionKeys = workInstructionKeys;
  }

  /**
   * Sets the work instruction keys changed.
   *
   * @param workInstructionKeysChanged the new work instruction keys changed
   */
  public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
    this.workInstructionKeysChanged = workInstructionKeysChanged;
  }
  
  /**
   * Sets the work instruction list key.
   *
   * @param workInstructionListKey the new work instruction list key
   */
  public void setWorkInstructionListKey(long workInstructionListKey) {
    this.workInstructionListKey = workInstructionListKey;
  }
  
  /**
   * Sets the work schedule key.
   *
   * @param workScheduleKey the new work schedule key
   */
  public void setWorkScheduleKey(long workScheduleKey) {
    this.workScheduleKey = workScheduleKey;
  }

  /**
   * Overrides a method declared in one of the implemented interfaces; returns 1 unless changed.
   */
  @Override
  public short getSublotAccessType() {
    return sublotAccessType;
  }

  public void setSublotAccessType(short sublotAccessType) {
    this.sublotAccessType = sublotAccessType;
  }
}
