/*
 * JAXB-mapped keyed node in a tree of application items. Each item can hold child items,
 * configuration properties and log items, plus the type and key of the object it stands for and of
 * its owner. Type and key fields start at -1 sentinels until set. The setters copy values in with
 * no checks, and nothing here updates itemsChanged by itself.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(
  name = "DApplicationItem",
  namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DApplicationItem extends DKeyed {
  // Constants
  public static long NULL_KEY = -1;
  /**
   * Sentinel for an unset object or owner type; callers see it only as -1 from the getters.
   */
  private static short UNDEFINED_TYPE = -1;

  // Members
  private DApplicationItem[] dApplicationItems;
  private DConfigurationProperty[] dConfigurationProperties;
  private DApplicationLogItem[] dApplicationLogItems;

  /**
   * Set and cleared only through setItemsChanged; changing the arrays does not touch it.
   */
  private boolean itemsChanged = false;
  private short objectType = UNDEFINED_TYPE;
  private long objectKey = NULL_KEY;
  private short ownerType = UNDEFINED_TYPE;
  private long ownerKey = NULL_KEY;
  /**
   * Marked transient, so Java serialization leaves this key out.
   */
  private transient long owningApplicationKey = DApplicationItem.NULL_KEY;

  // Methods
  public long getOwningApplicationKey() {
    return owningApplicationKey;
  }

  public void setOwningApplicationKey(long owningApplicationKey) {
    this.owningApplicationKey = owningApplicationKey;
  }

  public long getObjectKey() {
    return objectKey;
  }

  public void setObjectKey(long key) {
    this.objectKey = key;
  }

  public short getObjectType() {
    return objectType;
  }

  public void setObjectType(short objectType) {
    this.objectType = objectType;
  }

  public short getOwnerType() {
    return ownerType;
  }

  /**
   * The parameter is named objectType but sets ownerType; objectType itself is unchanged.
   */
  public void setOwnerType(short objectType) {
    this.ownerType = objectType;
  }

  public long getOwnerKey() {
    return ownerKey;
  }

  public void setOwnerKey(long key) {
    this.ownerKey = key;
  }

  public DApplicationItem[] getDApplicationItems() {
    return dApplicationItems;
  }

  public void setDApplicationItems(DApplicationItem[] dApplicationItems) {
    this.dApplicationItems = dApplicationItems;
  }

  public DApplicationLogItem[] getDApplicationLogItems() {
    return dApplicationLogItems;
  }

  public void setDApplicationLogItems(DApplicationLogItem[] dApplicationLogItems) {
    this.dApplicationLogItems = dApplicationLogItems;
  }

  public void setDConfigurationProperties(DConfigurationProperty[] dConfigurationProperties) {
    this.dConfigurationProperties = dConfigurationProperties;
  }

  public DConfigurationProperty[] getDConfigurationProperties() {
    return dConfigurationProperties;
  }

  public boolean isItemsChanged() {
    return itemsChanged;
  }

  public void setItemsChanged(boolean itemsChanged) {
    this.itemsChanged = itemsChanged;
  }
}
