/*
 * Client wrapper around a DPersistentObject that stores an arbitrary Java object as a byte blob
 * together with a class name, object name and auto-delete flag. getObject decodes the blob lazily
 * through Converter and caches the result in a transient field. setByteArray, setInnerData and
 * deserialization clear that cache so it never outlives the blob it came from. Saves, deletes and
 * refreshes are handed to the server's persistent object manager, and the Response-returning
 * methods turn an MESException into its Response instead of throwing. Setters fire property-change
 * events with the values read before and after the update.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPersistentObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DsPersistentObject
    extends Keyed implements Serializable {
  private static final String SALT = "Ds";
  private static final String NEW_SALT = "D1";
  private transient Object m_object;

  /**
   * Wraps a fresh, empty DPersistentObject and marks the wrapper new.
   */
  protected DsPersistentObject(Server server) {
    this(new DPersistentObject(),server);
    markNew();
  }

  protected DsPersistentObject(DPersistentObject dPersistentObject, Server server) {
    super(dPersistentObject, server);
    // The subclass keeps its own typed reference to the same data object handed to Keyed, and the
    // typed getters below read it.
    this.dPersistentObject = dPersistentObject;
    initialize(dPersistentObject);
  }

  private void initialize(DPersistentObject dPersistentObject) {
    // Dropping the cached object forces the next getObject to decode from the current blob; the
    // argument is not used.
    m_object = null;
  }

  // Custom serialization support
  private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException {
    // The cached object is transient and so absent after reading. After that, the deserialized
    // instance is added to the default server's persistent object manager cache.
    aInputStream.defaultReadObject();
    initialize(dPersistentObject);

    // register the deserialized object in the persistent object manager's cache
    ServerImpl.getDefaultServer().getPersistentObjectManager().addObjectToCache(this);
  }

  private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException {
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  public String getClassType() {
    return "DsPersistentObject";
  }

  // innerData specific properties and methods
  private DPersistentObject dPersistentObject;

  protected synchronized Object getInnerData() {
    // The superclass getInnerData runs first for its side effect, and then the typed data object
    // is returned.
    super.getInnerData();
    return dPersistentObject;
  }

  protected synchronized void setInnerData(DPersistentObject innerData) {
    super.setInnerData(innerData);

    if (dPersistentObject != null) {
    }

    dPersistentObject = innerData;

    // A null replacement leaves the cache untouched and fires no refresh. A non-null one clears
    // the cached object and notifies refresh listeners.
    if (dPersistentObject != null) {
      initialize(dPersistentObject);
      fireRefreshed();
    }
  }

  // specific properties and methods

  protected synchronized void refresh_() throws MESException {
    getServerImpl().getPersistentObjectManager().refresh(this);
  }

  protected void save_(Time time, String comment) throws MESException {
    // Time and comment are ignored: the save runs with no access privilege and its Response is
    // discarded, so failures do not reach the caller of save_.
    saveLocal(null);
  }

  public Response deleteLocal() {
    return deleteLocal(null);
  }

  public synchronized Response deleteLocal(AccessPrivilege accessPrivilege) {
    // A fresh Response is returned on success; on MESException the exception's own Response
    // replaces it.
    Response r = new Response();

    try {
      deleteLocal_(accessPrivilege);
    }
    catch (MESException de) {
      r = de.getResponse();
    }
    return r;
  }

  private void deleteLocal_(AccessPrivilege accessPrivilege) throws MESException {
    getServerImpl().getPersistentObjectManager().delete(this, null, null, accessPrivilege);
  }

  public synchronized boolean getAutoDelete() {
    // These getters read straight from the wrapped data object, so they throw NullPointerException
    // after setInnerData(null).
    return this.dPersistentObject.isAutoDelete();
  }

  public synchronized byte[] getByteArray() {
    return this.dPersistentObject.getBlobData();
  }

  public synchronized String getClassName() {
    return this.dPersistentObject.getClassName();
  }

  // return the object
  public synchronized Object getObject() {
      try {
        // Decoding happens once. If Converter throws, the error is logged and null is returned,
        // and because the cache stays null every later call tries to decode again.
        if (m_object == null) {
          m_object = Converter.fromByteArray(getByteArray());
        }
      } catch (Exception e) {
        EventLog.dispatchException(e,this,"getObject()");
        m_object = null;
      }
      return m_object;
  }

  public long getObjectKey() {
    return getKey();
  }

  public String getObjectName() {
    return getName();
  }

  public Response saveLocal() {
    return saveLocal(null);
  }

  public synchronized Response saveLocal(AccessPrivilege accessPrivilege) {
    Response r = new Response();
    try {
      saveLocal_(accessPrivilege);
      // Parameters support is cleared only after the manager's save returns without an exception.
      clearParametersSupport();
    }
    catch (MESException de) {
      r = de.getResponse();
    }
    return r;
  }

  private void saveLocal_(AccessPrivilege accessPrivilege) throws MESException {
    getServerImpl().getPersistentObjectManager().save(this, null, null, accessPrivilege);
  }

  public synchronized void setAutoDelete(boolean autoDelete) {
    // Old and new values are read through the getter so the event reports what the data object
    // holds before and after the change.
    boolean oldValue = getAutoDelete();
    dPersistentObject.setAutoDelete(autoDelete);
    firePropertyChange("autoDelete", oldValue, getAutoDelete());
  }

  public synchronized void setByteArray(byte[] byteArray) {
    byte[] oldValue = getByteArray();
    // The cache is cleared before the blob changes, so getObject cannot return an object decoded
    // from the previous bytes.
    m_object = null;
    dPersistentObject.setBlobData(byteArray);
    firePropertyChange("byteArray", oldValue, getByteArray());
  }

  public synchronized void setClassName(String className) {
    String oldValue = getClassName();
    dPersistentObject.setClassName(className);
    firePropertyChange("className", oldValue, getClassName());
  }

  public synchronized Response setObject(Object object) {
    Response response = new Response();
    try {
      // If toByteArray throws, setByteArray is not reached, so the blob and cache keep their old
      // values and the error comes back as a Response. On success the given instance itself is
      // cached, so getObject returns it rather than a decoded copy.
      setByteArray(Converter.toByteArray(object));
      m_object = object;
    }
    catch (Exception e) {
      response = ErrorHandling.createResponse(this, e);
    }
    return response;
  }

  public void setSiteId(String siteId) {

  }

  public synchronized void setObjectName(String objectName) {
    Object oldValue = getObjectName();
    // A null name is stored as an empty string.
    setName(objectName==null?"":objectName);
    firePropertyChange("objectName", oldValue, getObjectName());
  }

}
