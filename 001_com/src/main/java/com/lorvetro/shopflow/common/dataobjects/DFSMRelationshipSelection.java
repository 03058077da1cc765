package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is used to describe FSM relationship attached to particular object.
 * 
 * @see DDataObject
 */
@XmlRootElement
@XmlType(name="DFSMRelationshipSelection", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFSMRelationshipSelection extends DDataObject {
  /**
   * Bean naming one object by key and type plus the relationship names chosen for it.
   */
  private long objectKey;
  /**
   * Short code read elsewhere; defaults to 0.
   */
  private short objectType;
  /**
   * Stored by reference; null and an empty array are separate states.
   */
  private String[] relationshipNames;

  /**
   * Gets the object key.
   *
   * @return the object key
   */
  public long getObjectKey() {
    return objectKey;
  }

  /**
   * Gets the object type.
   *
   * @return the object type
   */
  public short getObjectType() {
    return objectType;
  }

  /**
   * Gets the relationship names.
   *
   * @return the relationship names
   */
  public String[] getRelationshipNames() {
    return relationshipNames;
  }

  /**
   * Sets the object key.
   *
   * @param objectKey the new object key
   */
  public void setObjectKey(long objectKey) {
    this.objectKey = objectKey;
  }

  /**
   * Sets the object type.
   *
   * @param objectType the new object type
   */
  public void setObjectType(short objectType) {
    this.objectType = objectType;
  }

  /**
   * Sets the relationship names.
   *
   * @param relationshipNames the new relationship names
   */
  public void setRelationshipNames(String[] relationshipNames) {
    this.relationshipNames = relationshipNames;
  }
}
