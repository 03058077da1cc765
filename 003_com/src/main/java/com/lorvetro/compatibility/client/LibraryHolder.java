/*
 * Wraps a DAddOn record as a categorical shop-floor object whose type is held at 3, adding a class
 * name, file path, user version and jar bytes. Setters write into the shared dAddOn record, and
 * most of them fire property change events with the old and new values. The jar bytes are fetched
 * from the database by blob key the first time they are read. Refresh, save and delete are passed
 * to the server's library holder manager, update and delete privileges are stored as keys on the
 * inner data, and a deserialized instance adds itself to that manager's cache.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IAddOnTypes;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Object containing library holder information loaded from the database.
 * The LibraryHolder class holds the guid, user version, file path and the
 * library binary data (loaded on demand).
 */
public class LibraryHolder extends Categorical implements IUpdateDeleteAccessControlled,
						       IAddOnTypes, Serializable {

  /**
   * Record that the getters and setters read and write; setInnerData replaces it as a whole.
   */
  private DAddOn dAddOn;

  /**
   * Access-control helper bound to this object; initialize creates a fresh one whenever the inner
   * data is set or the object is deserialized.
   */
  private AccessControlSupport accessCtrlSupport;

  protected LibraryHolder(DAddOn dAddOn, Server server) {
    super(dAddOn, server);
    this.dAddOn = dAddOn;
    initialize(dAddOn);
  }

  /**
   * Builds an unsaved holder around an empty record and marks it new so that a later save creates
   * it.
   */
  protected LibraryHolder(Server server) {
    this(new DAddOn(), server);
    // setType stores the value, fires a type change with it and then writes 3 back, so the record
    // holds 3 after any call; e.g. setType(5) reports 5 as the new value, yet getType then returns
    // 3.
    setType(3);
    markNew();
  }

  /**
   * After the default field read, creates a new access-control helper and adds this instance to
   * the default server's library holder cache.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
    initialize(dAddOn);
    ServerImpl.getDefaultServer().getLibraryHolderManager().addObjectToCache(this);
  }
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	// getInnerData runs before the default field write, and its result is discarded.
	getInnerData();
	aOutputStream.defaultWriteObject();
  }

  private void initialize(DAddOn innerData) {
    accessCtrlSupport = new AccessControlSupport(this, null);
  }

  /**
   * Unsaved holders (key zero or below) equal only themselves; saved ones are equal when their
   * keys match, so two instances loaded with key 42 compare equal.
   */
  public synchronized boolean equals(Object obj) {
    boolean result = false;

    if (obj instanceof LibraryHolder) {
      if(getKey() <= 0)
	result = (this == (LibraryHolder)obj);
      else
	result = (getKey() == ((LibraryHolder) obj).getKey());
    }

    return result;
  }

  //
  // Public Set/Get Methods
  //

  public synchronized void setType(int value) {
    // Keep old value to fire it when change property
    int oldValue = getType();

    // Make change
    dAddOn.setType(value);

    //fire property change
    firePropertyChange("type", oldValue, getType());

    // Force the type back to library holder
    dAddOn.setType(3);
  }

  public synchronized int getType() {
    return dAddOn.getType();
  }

  public synchronized String getClassName() {
    return dAddOn.getClassName();
  }

  public synchronized void setClassName(String className) {
    // Keep old value to fire it when change property
    String oldValue = getClassName();

    // Make change
    dAddOn.setClassName(className);

    //fire property change
    firePropertyChange("className", oldValue, getClassName());
  }

  //
  // Server Methods
  //

  protected synchronized void refresh_() throws MESException {
    getServerImpl().getLibraryHolderManager().refresh(this);
  }

  protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    getServerImpl().getLibraryHolderManager().save(this, time, comment, accessPrivilege);
  }

  /**
   * Sets a new globally unique ID (guid) for this object.
   */
  public synchronized void setGuid(String guid) {
    dAddOn.setGuid(guid);
  }

  /**
   * Returns the globally unique Id for this object.
   */
  public synchronized String getGuid() {
    return dAddOn.getGuid();
  }

  /**
   * Drops the old access-control helper when a record was already set. When the new record is
   * non-null, it builds a fresh helper and sends listeners a refreshed event.
   */
  protected synchronized void setInnerData(DAddOn innerData) {
    super.setInnerData(innerData);
    if (this.dAddOn != null) {
      this.accessCtrlSupport = null;
    }
    this.dAddOn = innerData;
    if (this.dAddOn != null) {
      initialize(innerData);
      fireRefreshed();
    }
  }

  /**
  * Returns the logical type of this class of object.
  */
  public String getClassType() {
    return "LibraryHolder";
  }

  /* (non-Javadoc)
   * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#getUpdatePrivilege()
   */
  public synchronized AccessPrivilege getUpdatePrivilege() {
      // Looks up the privilege by the key stored on the inner data; if the lookup throws, the
      // exception is logged and null is returned.
      AccessPrivilege privilege = null;
    try {
      privilege =
        (AccessPrivilege)
          getServerImpl().getAccessPrivilegeManager().getObject(
              ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
    }
    catch (MESException e) {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return privilege;
  }

  /* (non-Javadoc)
   * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#getDeletePrivilege()
   */
  public synchronized AccessPrivilege getDeletePrivilege() {
    // Same lookup as getUpdatePrivilege, using the delete key; a failure is logged and gives null.
    AccessPrivilege privilege = null;    try {
      privilege =
      (AccessPrivilege)
        getServerImpl().getAccessPrivilegeManager().getObject(
            ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
    }
    catch (MESException e) {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }
    return privilege;
  }

  /**
   * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#setUpdatePrivilege(AccessPrivilege)
   */
  public synchronized void setUpdatePrivilege(AccessPrivilege accessPrivilege) {
    long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1, and the change event carries the old and new keys
    // rather than privilege objects.
    long privilegeKey = accessPrivilege == null ? -1L : accessPrivilege.getKey();
    ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("updatePrivilegeKey",
        oldUpdatePrivlegeKey,
        privilegeKey);
  }

  /**
   * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#setDeletePrivilege(AccessPrivilege)
   */
  public synchronized void setDeletePrivilege(AccessPrivilege accessPrivilege) {
    long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
    // As in setUpdatePrivilege, a null privilege maps to key -1.
    long privilegeKey = accessPrivilege == null ? -1L : accessPrivilege.getKey();
    ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("deletePrivilegeKey",
        oldDeletePrivlegeKey,
        privilegeKey);
  }

  /**
   * The deleted event fires only after delete_ returns; if the manager throws, the exception
   * propagates and no event is sent.
   */
  public void Delete(Time trxTime, String comment,
      AccessPrivilege accessPrivilege) throws MESException {
    delete_(trxTime, comment, accessPrivilege);
    fireDeleted();
  }

  protected synchronized void delete_(Time time, String comment,
      AccessPrivilege accessPrivilege) throws MESException {
    getServerImpl().getLibraryHolderManager().delete(this, time, comment,
        accessPrivilege);
  }

  public synchronized void setJarBytes(byte [] form) {
    // The old value is read through getJarBytes, so bytes that were never loaded are fetched from
    // the database before they are overwritten.
    byte[] oldValue = getJarBytes();
    dAddOn.setBlobData(form);
    firePropertyChange("jarBytes", oldValue, form);
  }

  /**
   * Returns the cached bytes, fetching them by blob key on first use and keeping them in the
   * record. If the fetch throws, the exception is ignored, the bytes stay null and null is
   * returned; the next call tries again.
   */
  public synchronized byte [] getJarBytes() {
    // Load the binary data lazily from the database
    if (dAddOn.getBlobData() == null) {
      try {
	byte[] blobData = getServerImpl().getAddOnManager().retrieveBlobFromDB(dAddOn.getBlobKey());
        dAddOn.setBlobData(blobData);
      }
      catch (MESException ex) {}
    }

    return dAddOn.getBlobData();
  }

  public synchronized void setFilePath(String filePath) {
    // Unlike the other setters, this one fires no property change event.
    dAddOn.setFilePath(filePath);
  }

  public synchronized String getFilePath() {
    return dAddOn.getFilePath();
  }

  public synchronized void setUserVersion(String userVersion) {
    String oldValue = getUserVersion();
    dAddOn.setUserVersion(userVersion);
    firePropertyChange("userVersion", oldValue, getUserVersion());
  }

  public synchronized String getUserVersion() {
    return dAddOn.getUserVersion();
  }
}
