package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pojo implementation of EquipmentClass SDO
 *
 * @see IExtendable
 * @see IUDAccessControlled
 * @see IStateful
 */
@XmlRootElement
@XmlType(name="DEquipmentClass", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DEquipmentClass extends DCategorical implements IExtendable, IUDAccessControlled, IStateful {

  /**
   * Bean for an equipment class; getters return the stored arrays directly.
   */
  private DObjectState[] currentStates;
  private DEquipmentClassEquipment[] equipmentClassEquipment;
  /**
   * Set by the caller beside the array; replacing the array does not update this flag.
   */
  private boolean equipmentClassEquipmentChanged = false; 
  /**
   * Null until set; no default instance is created.
   */
  private DUDAInstance userDefinedAttributes;
  /**
   * Both privilege keys default to 0 and are exposed through the overridden interface accessors
   * below.
   */
  private long deletePrivilegeKey;
  private long updatePrivilegeKey;
  
  /**
   * Gets the current states.
   *
   * @return current states
   */
  public DObjectState[] getCurrentStates() {
    return currentStates;
  }
  
  /**
   * Gets the equipment class equipment.
   *
   * @return equipment class equipment
   */
  public DEquipmentClassEquipment[] getEquipmentClassEquipment() {
    return equipmentClassEquipment;
  }
  
  /**
   * Sets the equipment class equipment changed.
   *
   * @param equipmentClassEquipmentChanged the new equipment class equipment changed
   */
  public void setEquipmentClassEquipmentChanged(
      boolean equipmentClassEquipmentChanged) {
    this.equipmentClassEquipmentChanged = equipmentClassEquipmentChanged;
  }

  /**
   * Checks if is equipment class equipment changed.
   *
   * @return true, if is equipment class equipment changed
   */
  public boolean isEquipmentClassEquipmentChanged() {
    return equipmentClassEquipmentChanged;
  }
  
  /**
   * Gets the user defined attributes.
   *
   * @return user defined attributes
   */
  public DUDAInstance getUserDefinedAttributes() {
    return userDefinedAttributes;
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
   * Sets the equipment class equipment.
   *
   * @param equipmentClassEquipment the new equipment class equipment
   */
  public void setEquipmentClassEquipment(
      DEquipmentClassEquipment[] equipmentClassEquipment) {
    this.equipmentClassEquipment = equipmentClassEquipment;
  }

  /**
   * Sets the user defined attributes.
   *
   * @param userDefinedAttributes the new user defined attributes
   */
  public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
    this.userDefinedAttributes = userDefinedAttributes;
  }

  /**
   * Accessor required by an implemented interface, returning the stored field as is.
   */
  @Override
  public long getDeletePrivilegeKey() {
    return deletePrivilegeKey;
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
  public void setDeletePrivilegeKey(long deletePrivilegeKey) {
    this.deletePrivilegeKey = deletePrivilegeKey;
  }

}
