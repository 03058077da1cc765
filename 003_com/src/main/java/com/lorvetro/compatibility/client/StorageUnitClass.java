package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClassStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Represents the definition of a class of storage units. Each storage unit is an instance of a storage unit class.
 */
public class StorageUnitClass extends Categorical implements IBoundObject, INamedUDA, Serializable, ILinkObject,
    IUpdateDeleteAccessControlled, IStatefulObject, ISublotContainerClass {

  // ***************************************************************************
  // References
  // ***************************************************************************
  private DStorageUnitClass dStorageUnitClass;

  /**
   * Rebuilt by initialize() after construction and after de-serialization, because transient
   * fields come back as null.
   */
  private transient UDAInstance udaSupport;

  /**
   * Created lazily by the storage unit accessors and getInnerData(), so every use must first check
   * it for null. initialize() only rebuilds it during setInnerData().
   */
  private transient StorageUnitItemSupport storageUnitSupport;

  // ***************************************************************************
  // Constructors
  // ***************************************************************************
  /**
   * Hide the default constructor
   */
  protected StorageUnitClass(Server server) {
    // Wraps an empty inner data object and marks the instance as new. addStorageUnit() rejects
    // units that are new in the same way, so a new class has to be saved before it can be linked.
    this (new DStorageUnitClass(), server);
    markNew();
  }

  /**
   * Default constructor.
   * 
   * @param aStorageUnitClass the inner data type.
   * @param server The server instance
   */
  protected StorageUnitClass(DStorageUnitClass aStorageUnitClass, Server server) {
    super(aStorageUnitClass, server);
    dStorageUnitClass = aStorageUnitClass;
    // Must run after dStorageUnitClass is assigned, because initialize() reads the UDAs from it.
    initialize();
  }

  /**
   * Add this object to the cache after de-serialization. De-serialization creates a separate copy of the client
   * instance rather than operating on the instance in the cache. Therefore the cached version and the serialized
   * version are separate at this point and must be synchronized.
   * 
   * @serialData Class descriptor followed by cached field values.
   * @param aInputStream an <code>ObjectInputStream</code> instance from which this class instance will be de-serialized
   * @throws ClassNotFoundException
   * @throws IOException
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    // read the class descriptor and the field values from the stream
    aInputStream.defaultReadObject();
    // The transient UDA support is null after defaultReadObject() and must be rebuilt before the
    // instance is cached or used.
    initialize();
    // The cache receives this de-serialized copy, which always goes to the default server's
    // manager and not to the server the object was created with.
    ServerImpl.getDefaultServer().getStorageUnitClassManager().addObjectToCache(this);
  }

  /**
   * Synchronize the inner data with the client-side state before writing the default serialized form.
   * 
   * @serialData Class descriptor followed by cached field values.
   * @param aOutputStream an <code>ObjectOutputStream</code> instance on which this class instance will be serialized
   * @throws IOException
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    // fetch current inner data for serialization, this also ensures the inner data is sync'd with any
    // client-side state
    getInnerData();
    // write the class descriptor and the field values to the stream
    aOutputStream.defaultWriteObject();
  }

  /**
   * Delete the object using the current copy in memory and the UI <code>Time</code> object for the versioned attribute
   * updates.
   * 
   * @param trxTime The UI time object at the time of creation.
   * @param comment The user's comments.
   */
  public Response delete(Time trxTime, String comment) {
    // A null privilege is passed through to the manager unchanged.
    return delete(trxTime, comment, null);
  }

  /**
   * Delete the object using the current copy in memory and the UI <code>Time</code> object for the versioned attribute
   * updates.
   * 
   * @param trxTime
   * @param comment
   * @param accessPrivilege AccessPrivilege required to delete this object
   * @return
   */
  public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    // An empty Response means success. On failure it is replaced by the Response carried by the
    // exception, so callers get no exception.
    Response r = new Response();
    try {
      Delete(trxTime, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }
    return r;
  }

  /**
   * Delete the object using the current copy in memory and the UI <code>Time</code> object for the versioned attribute
   * updates.
   * 
   * @param trxTime The UI time object at the time of creation.
   * @param comment The user's comments.
   * @throws MESException if an uninterpreted error arises during the running of the RMI implemented method.
   */
  public void Delete(Time trxTime, String comment) throws MESException {
    Delete(trxTime, comment, null);
  }

  /**
   * Delete an object using the current copy in memory, the <code>AccessControl</code> object and a comment about the
   * removal of the object.
   * 
   * @param trxTime
   * @throws MESException
   */
  public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
    // Same as Delete(), but the privilege comes from getDeletePrivilegeWithCUDSupport().
    Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
  }

  /**
   * Delete an object using the current copy in memory, the <code>AccessControl</code> object and a comment about the
   * removal of the object.
   * 
   * @param trxTime The current time from the client machine.
   * @param comment Generally the reason for removing this object.
   * @param accessPrivilege AccessPrivilege required to delete this object
   * @throws MESException
   */
  public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    // Call the server. If no exception is thrown, fire the event.
    delete_(trxTime, comment, accessPrivilege);
    // Only reached when the server delete did not throw, so listeners are never told about a
    // failed delete.
    fireDeleted();
  }

  /**
   * Delete the object on the server.
   * 
   * @param time
   * @param comment
   * @param accessPrivilege AccessPrivilege required to delete this object
   * @throws MESException
   */
  protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    getServerImpl().getStorageUnitClassManager().delete(this, time, comment, accessPrivilege);
  }

  // ***************************************************************************
  // Utility Operations
  // ***************************************************************************

  /**
   * Required by the ILinkObject interface for filtering such that all the things which we have descended to can be
   * searched.
   */
  public void getLinkedObject(List result) {

    // The storage units are the only linked objects. getStorageUnits() may hit the server to
    // resolve items that are not cached.
    appendLinks(result, getStorageUnits());
  }

  // ***************************************************************************
  // Standard Overrides
  // ***************************************************************************
  /**
   * Standard equality override. We are checking internal values because the instances are going to be different most of
   * the time.
   */
  public synchronized boolean equals(Object obj) {

    // Anything that is not a StorageUnitClass, null included, is never equal.
    boolean result = false;
    if (obj instanceof StorageUnitClass) {
      // Make sure we have a valid key.
      if (getKey() <= 0) {
        // If no key then check instance references.
        result = this == (StorageUnitClass) obj;
      } else {
        // Instances with positive keys are equal when their keys match, even if they are different
        // objects. No hashCode override appears in this class to match this rule.
        result = getKey() == ((StorageUnitClass) obj).getKey();
      }
    }
    return result;
  }

  /**
   * Get the type of stored object.
   */
  public String getClassType() {
    return "StorageUnitClass";
  }

  // ***************************************************************************
  // XMLStorableObject Implementation method
  // ***************************************************************************
  /**
   * Get the inner data, synchronized with the client-side UDAs and storage units.
   */
  protected synchronized Object getInnerData() {
    super.getInnerData();
    if (storageUnitSupport == null) {
      // Built here too, because serialization or saving can happen before any storage unit
      // accessor has created the support.
      storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
    }

    // udaSupport must be non-null here. initialize() guarantees that for every constructed or
    // de-serialized instance.
    dStorageUnitClass.setUserDefinedAttributes(udaSupport.getInnerData());

    dStorageUnitClass.setStorageUnitClassStorageUnits((DStorageUnitClassStorageUnit[]) storageUnitSupport
        .getInnerData());
    // The flag tells the server whether the membership list needs writing, separately from the
    // array itself.
    dStorageUnitClass.setStorageUnitClassStorageUnitsChanged(storageUnitSupport.isChanged());

    return dStorageUnitClass;
  }

  /**
   * Set the inner data and rebuild the client-side support from it.
   */
  protected synchronized void setInnerData(DStorageUnitClass innerData) {
    super.setInnerData(innerData);
    // Clean up our existing UDA support if we have some and have been given
    // some data with which to work.
    if (dStorageUnitClass != null) {
      // Only runs when earlier data existed, which means initialize() has already created
      // udaSupport.
      udaSupport.cleanup();
      udaSupport = null;
    }

    dStorageUnitClass = innerData;

    // We only need to rebuild if we have some data.
    if (dStorageUnitClass != null) {
      // Lazy fetch is on only during this rebuild, so initialize() replaces the storage unit
      // support with one built from the new data. Construction and de-serialization leave that
      // support to be created on demand.
      setLazyFetch(true);
      initialize();
      // Listeners are told about the refresh only after both supports reflect the new data.
      fireRefreshed();
    }
    // Reset on every path, including a null innerData, so later initialize() calls do not rebuild
    // the storage unit support.
    setLazyFetch(false);
  }

  private void initialize() {
    // Always rebuilt, because each inner data object carries its own UDA array.
    udaSupport = new UDAInstance(this, dStorageUnitClass.getUserDefinedAttributes());
    if (isLazyFetch()) {
      // Clean up our existing item support if we have some
      if (storageUnitSupport != null) {
        storageUnitSupport.cleanup();
      }
      storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
    }
  }

  /**
   * Only set by setInnerData(). It is not transient, so it is serialized, but it is false outside
   * that method.
   */
  private boolean lazyFetch = false;

  private void setLazyFetch(boolean isLazyFetch) {
    this.lazyFetch = isLazyFetch;
  }

  private boolean isLazyFetch() {
    return lazyFetch;
  }

  // ***************************************************************************
  // CategoricalObject Override methods
  // ***************************************************************************

  /**
   * Server side implementation of the refresh operation.
   * 
   * @throws MESException An error occurred during the refresh. There should be a descriptive message and code in the
   *           exception.
   */
  protected synchronized void refresh_() throws MESException {
    getServerImpl().getStorageUnitClassManager().refresh(this);
  }

  /**
   * Server-side implementation of the save operation.
   * 
   * @param time Time of the attribute update.
   * @throws MESException An exceptional error occurred during the saving operation.
   */
  protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    getServerImpl().getStorageUnitClassManager().save(this, time, comment, accessPrivilege);
  }

  /**
   * Save the object on the server without a time, comment or access privilege.
   * 
   * @return the response of the save operation.
   */
  public Response save() {
    // All three values null means no transaction time, no comment and no privilege check passed to
    // save_().
    return save(null, null, null);
  }

  /**
   * Tell the server to unload this object from the cache.
   * 
   * @return whether the object was unloaded.
   */
  public synchronized boolean unload() {
    return getServerImpl().getStorageUnitClassManager().unloadObject(this);
  }

  /**
   * Perform a cross-reference on this enriched object.
   * 
   * @return <code>Response</code> holding the cross-reference results, or the error if the operation failed.
   */
  public Response xref() {
    Response r = new Response();
    try {
      XRefResults results = xref_();
      r.setResult(results);
    } catch (MESException e) {
      r = e.getResponse();
    }
    return r;
  }

  /**
   * Xref the object on the server.
   * 
   * @return the result of the xref
   * @throws MESException
   */
  protected synchronized XRefResults xref_() throws MESException {
    return getServerImpl().getStorageUnitClassManager().xref(this);
  }

  // ***************************************************************************
  // Implementation of INamedUDA
  // ***************************************************************************

  /**
   * Get the <code>UDAInstance</code> for this object which might be null.
   * 
   * @return the <code>UDAInstance</code> for this object
   */
  synchronized UDAInstance getUDA() {
    return udaSupport;
  }

  /**
   * Override the <CODE>getUDA</CODE> method to allow UDA access.
   * 
   * @param key Name of the UDA that we would like to retrieve.
   * @return Value contained in the UDA.
   * @throws MESException Error occurred while trying to retrieve the UDA.
   */
  public synchronized Object getUDA(String key) throws MESException {
    return udaSupport.getUDA(key);
  }

  /**
   * Set the user defined attributes of this object.
   * 
   * @param value The value to set.
   * @param key The key on which to file this value
   * @throws MESException If this object has changed on the server.
   */
  public synchronized void setUDA(Object value, String key) throws MESException {
    udaSupport.setUDA(value, key);
  }

  public synchronized void addStorageUnit(StorageUnit storageUnit) throws MESException {
    if (storageUnit == null) {
      // A null unit fails with an error naming the missing "StorageUnit" argument.
      throw ErrorHandling.createMESException(this, "0127", new String[] { "StorageUnit" });
    }
    if (storageUnit.isNew()) {
      // Unsaved units are rejected, because the link is recorded through the unit's key.
      throw ErrorHandling.createMESException(this, "0415", new String[] { storageUnit.toString() });
    }
    if (storageUnitSupport == null) {
      storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
    }
    storageUnitSupport.addObject(storageUnit);
  }

  /**
   * Get the keys for the storage units. This array must be interpreted as pointers to the elements which make up the
   * storage unit class.
   * 
   * @return the keys of the storage units which make up this storage unit class.
   * @see com.lorvetro.compatibility.client.StorageUnitClass#getStorageUnits()
   */
  public synchronized long[] getStorageUnitKeys() {
    if (storageUnitSupport == null) {
      storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
    }

    // Returns keys of the currently tracked membership, including additions and removals not yet
    // saved.
    return listToLongArray(storageUnitSupport.extractObjectKeys());
  }

  /**
   * Get a list of the names of the linked storage units. If the list is empty then we either don't ahve any linked
   * storage units or we can't load the full list from the cache.
   * 
   * @return list of storage unit names.
   */
  public synchronized Vector<String> getStorageUnitNames() {
    if (storageUnitSupport == null) {
      storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
    }
    // An empty result may mean either no members or members whose names could not be resolved.
    return (Vector<String>) storageUnitSupport.extractObjectNames();
  }

  /**
   * Get the constituent members of this storage unit class.
   * 
   * @return the constituent parts of this storage unit.
   * @see com.lorvetro.compatibility.client.StorageUnitClass#getStorageUnitKeys()
   */
  public synchronized Vector<StorageUnit> getStorageUnits() {
    if (storageUnitSupport == null) {
      storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
    }
    return (Vector<StorageUnit>) storageUnitSupport.extractObjects();
  }

  /**
   * Remove a storage unit from this storage unit class.
   * 
   * @param storageUnit the identity of the storage unit to remove.
   */
  public synchronized void removeStorageUnit(StorageUnit storageUnit) {
    if (storageUnitSupport == null) {
      storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
    }
    storageUnitSupport.removeObject(storageUnit);
  }

  public synchronized void removeStorageUnit(long storageUnitKey) {
    if (storageUnitSupport == null) {
      storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
    }
    storageUnitSupport.removeObject(storageUnitKey);
  }

  public synchronized void removeStorageUnit(String storageUnitName) {
    if (storageUnitSupport == null) {
      storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
    }
    storageUnitSupport.removeObject(storageUnitName);
  }

  // ***************************************************************************
  // Implementation of IUpdateDeleteAccessControlled
  // ***************************************************************************
  public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
    long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1, which clears the restriction on the inner data.
    long privilegeKey = privilege == null ? -1 : privilege.getKey();
    ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
    // Listeners get both the old and new keys, so a change from -1 to a real key can be told apart
    // from an edit.
    fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
  }

  public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
    long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
    long privilegeKey = privilege == null ? -1 : privilege.getKey();
    ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
  }

  public synchronized AccessPrivilege getUpdatePrivilege() {
    AccessPrivilege privilege = null;
    try {
      // Returns null if the lookup fails. The error is only logged, so callers cannot tell a
      // failed lookup from an unset privilege.
      privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
          ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
    } catch (MESException e) {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return privilege;
  }

  public synchronized AccessPrivilege getDeletePrivilege() {
    AccessPrivilege privilege = null;
    try {
      privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
          ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
    } catch (MESException e) {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }
    return privilege;
  }

  // ***************************************************************************
  // Class scoped utility support
  // ***************************************************************************
  /**
   * Used internally to perform the record keeping for keeping track of additions and removals from the storage unit
   * class during editing.
   */
  class StorageUnitItemSupport extends ClassItemSupport {
    /**
     * Construct a storage unit item support class with its required parameters before it can be put to use.
     * 
     * @param owner the owner of this item tracker
     * @param objects an array of the items which are attached to the wrapper.
     */
    StorageUnitItemSupport(AbstractClient owner, DStorageUnitClassStorageUnit[] objects) {
      super (owner, objects);
    }

    protected Class<DStorageUnitClassStorageUnit> getInnerType() {
      return DStorageUnitClassStorageUnit.class;
    }

    /**
     * Convert a tracked class item back to its inner data type.
     * 
     * @param target the class item to convert.
     */
    protected Object toInnerData(Object target) {
      return (DStorageUnitClassStorageUnit) ((ClassItem) target).getInnerData();
    }

    /**
     * Convert a stored objects inner data type to a storage unit class placeholder that links back to the real storage
     * unit object.
     * 
     * @param data the inner data to adapt for insertion into the actual storage unit class wrapper.
     */
    protected Object fromInnerData(Object data) {
      ClassItem cItem = new ClassItem((DStorageUnitClassStorageUnit) data);

      populateItemObject(cItem);

      return cItem;
    }

    /**
     * A null array leaves the current tracked list untouched, rather than clearing it.
     */
    protected void setInnerData(Object[] objects) {
      if (objects == null) {
        return;
      }

      this.objects = new Vector<ClassItem>(objects.length);

      // Looked up once before the loop, so each link is matched against the same list instead of
      // querying again.
      Vector<StorageUnit> storageUnits = StorageUnitClass.this.getInnerStorageUnits();

      for (int i = 0; i < objects.length; i++) {
        Object data = objects[i];
        ClassItem cItem = new ClassItem((DStorageUnitClassStorageUnit) data);

        if (cItem.getItemObject() == null) {
          // Links whose unit cannot be found stay in the list without an item object. Callers of
          // getAllObjects() can then receive null entries.
          Object obj = getStorageUnit(storageUnits, (DStorageUnitClassStorageUnit) data);

          if (obj != null) {
            cItem.setItemObject(obj);
          }
        }

        // Null array slots are skipped, so the tracked list can be shorter than the input array.
        if (objects[i] != null) {
          this.objects.add(cItem);
        }
      }
    }

    protected List getAllObjects() {
      List<StorageUnit> storageUnits = new Vector<StorageUnit>();
      List<ClassItem> allObjects = super.getAllObjects();
      for (ClassItem classItem : allObjects) {
        storageUnits.add((StorageUnit) classItem.getItemObject());
      }

      return storageUnits;
    }

    private Object getStorageUnit(Vector<StorageUnit> storageUnits, DStorageUnitClassStorageUnit data) {
      for (int i = 0; storageUnits != null && i < storageUnits.size(); i++) {
        StorageUnit storageUnit = storageUnits.get(i);
        // Matching is by key only. A linear scan costs O(n) per link, so building the list is
        // O(n*m) overall.
        if (data.getObjectKey() == storageUnit.getKey()) {
          return storageUnit;
        }
      }

      // Not among the current storage units: fall back to the latest audit revision
      try {
        List list = StorageUnitClass.this.getServerImpl().getStorageUnitManager()
            .getAuditRevisions(data.getObjectKey(), Integer.MAX_VALUE);
        return list.isEmpty() ? null : list.get(0);
      } catch (MESException mE) {
        return null;
      }
    }

    protected ClassItem addObject(Keyed keyed) {
      // A fresh link record is created for each added unit. Its fields are filled by the base
      // class.
      return super.addObject(keyed, new DStorageUnitClassStorageUnit());
    }
  }

  /**
   * Returns null when the class has no name or when the server lookup fails. The caller receives
   * that null and uses it as the list to match against.
   */
  private Vector<StorageUnit> getInnerStorageUnits() {
    Vector<StorageUnit> storageUnits = null;

    if (getName() != null) {
      // A zero modification flag means the inner data is taken as current, so the links can be
      // resolved from the local support. Any other value queries the server by this class's key.
      if (dStorageUnitClass.getModificationFlag() == 0) {
        if (storageUnitSupport == null) {
          storageUnitSupport = new StorageUnitItemSupport (this, dStorageUnitClass.getStorageUnitClassStorageUnits());
        }
        // Calling this from inside setInnerData() of the same support can build it again. It is
        // only reached when storageUnitSupport is null at the time of the check.
        storageUnits = (Vector<StorageUnit>) storageUnitSupport.getAllObjects();
      } else {
        try {
          storageUnits = getServerImpl().getStorageUnitManager().getStorageUnitsByStorageUnitClassKey(getKey());
        } catch (MESException mE) {
          mE.printStackTrace();
        }
      }
    }

    return storageUnits;
  }

  @Override
  public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment,
      AccessPrivilege accessPrivilege) {
    // The cast picks the overload that takes an STAInstance and avoids an ambiguous null argument.
    return applyTransition(trxTime, relationshipName, transitionName, (STAInstance) null, comment, accessPrivilege);
  }

  @Override
  public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName,
      STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
    // Overridden only to run the call under this object's lock.
    return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
  }

  @Override
  public Response changeState(Time trxTime, String relationshipName, String stateName, String comment,
      AccessPrivilege accessPrivilege) {
    return changeState(trxTime, relationshipName, stateName, (STAInstance) null, comment, accessPrivilege);
  }

  @Override
  public synchronized Response changeState(Time trxTime, String relationshipName, String stateName,
      STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
    return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
  }

  @Override
  public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment,
      AccessPrivilege accessPrivilege) {
    return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
  }

  @Override
  public synchronized Vector getCurrentStates() {
    return super.getCurrentStates();
  }

  @Override
  public synchronized ObjectState getCurrentState(String relationshipName) {
    return super.getCurrentState(relationshipName);
  }

  @Override
  public synchronized String getCurrentStateName(String relationshipName) {
    return super.getCurrentStateName(relationshipName);
  }

  @Override
  public synchronized String getCurrentLocalizedStateName(String relationshipName) {
    return super.getCurrentLocalizedStateName(relationshipName);
  }

  @Override
  public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
    super.addTransitionEventListener(listener);
  }

  @Override
  public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
    super.removeTransitionEventListener(listener);
  }

  @Override
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
    // The listeners are tested without an STAInstance.
    return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
  }

  @Override
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName,
      STAInstance staInstance) {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
  }

  @Override
  public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
    return super.getFlexibleStateModel(relationshipName);
  }

  @Override
  public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
    return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
  }
}
