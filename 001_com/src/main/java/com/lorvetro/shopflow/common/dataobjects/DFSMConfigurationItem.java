package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Pojo implementation of FSMConfigurationItem SDO.
 * 
 * @see DKeyed
 */
@XmlRootElement
@XmlType(name="DFSMConfigurationItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFSMConfigurationItem extends DKeyed {
  /**
   * Field names start with a lowercase f before the acronym, while the accessors use the FSM
   * prefix; JAXB binds by accessor name.
   */
  private String fSMRelationshipName;
  /**
   * Defaults to 2 rather than 0, so an unset item reports type 2.
   */
  private short fSMRelationshipType = 2;
  /**
   * Both keys default to 0 when not set.
   */
  private long fSMKey, fSMConfigurationKey;

  /**
   * Gets the FSM relationship type.
   *
   * @return the FSM relationship type
   */
  public short getFSMRelationshipType() {
    return fSMRelationshipType;
  }

  /**
   * Gets the FSM configuration key.
   *
   * @return the FSM configuration key
   */
  public long getFSMConfigurationKey() {
    return fSMConfigurationKey;
  }

  /**
   * Gets the FSM key.
   *
   * @return the FSM key
   */
  public long getFSMKey() {
    return fSMKey;
  }

  /**
   * Gets the FSM relationship name.
   *
   * @return the FSM relationship name
   */
  public String getFSMRelationshipName() {
    return fSMRelationshipName;
  }

  /**
   * Sets the FSM relationship type.
   *
   * @param relationshipType the new FSM relationship type
   */
  public void setFSMRelationshipType(short relationshipType) {
    fSMRelationshipType = relationshipType;
  }

  /**
   * Sets the FSM configuration key.
   *
   * @param configurationKey the new FSM configuration key
   */
  public void setFSMConfigurationKey(long configurationKey) {
    fSMConfigurationKey = configurationKey;
  }

  /**
   * Sets the FSM key.
   *
   * @param key the new FSM key
   */
  public void setFSMKey(long key) {
    fSMKey = key;
  }

  /**
   * Sets the FSM relationship name.
   *
   * @param relationshipName the new FSM relationship name
   */
  public void setFSMRelationshipName(String relationshipName) {
    fSMRelationshipName = relationshipName;
  }
}
