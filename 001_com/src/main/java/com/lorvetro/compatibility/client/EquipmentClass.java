/*
 * Client-side wrapper around a DEquipmentClass data object that adds user-defined attributes
 * (UDAs), a member list of equipment, update/delete privileges and state-model operations. Save,
 * delete, refresh, xref and unload all go through the server's equipment class manager. The data
 * object is the only serialized state; the UDA helper and the equipment helper are transient and
 * rebuilt from it. getInnerData copies the helpers' contents back into the data object, while
 * setInnerData swaps in a new data object and rebuilds the helpers. The state-model methods pass
 * through to the superclass while holding this object's lock.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClassEquipment;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class EquipmentClass extends Categorical implements IBoundObject, INamedUDA, Serializable, ILinkObject, IUpdateDeleteAccessControlled, IStatefulObject {
  /**
   * Number of index-addressed UDA slots; getUDACount reports it, and the int-indexed getUDA/setUDA
   * use it to turn an index into a key.
   */
  public static final int TOTAL_UDA_COLUMN = 5;
  private DEquipmentClass dequipmentClass;
  /**
   * Rebuilt by initialize after construction, deserialization and setInnerData; setInnerData
   * leaves it null when given a null data object.
   */
  private transient UDAInstance udaSupport;
  /**
   * Stays null until an equipment method or getInnerData first needs it. initialize builds it only
   * while lazyFetch is true.
   */
  private transient EquipmentItemSupport equipmentSupport;
  /**
   * Set true only inside setInnerData, so that initialize rebuilds the equipment helper from the
   * new data. Construction and deserialization leave it false, so the helper is not built then.
   */
  private boolean lazyFetch = false;
  
  protected EquipmentClass(Server server) {
    this(new DEquipmentClass(), server);
    markNew();
  }
  
  protected EquipmentClass(DEquipmentClass dequipmentClass, Server server) {
    super(dequipmentClass, server);
    this.dequipmentClass = dequipmentClass;
    this.initialize();
  }
  
  /**
   * defaultReadObject restores dequipmentClass and lazyFetch, and initialize rebuilds the UDA
   * helper from them. The object is then placed in the default server's equipment class cache, so
   * deserialized copies can be found there.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
    this.initialize();
    ServerImpl.getDefaultServer().getEquipmentClassManager().addObjectToCache(this);
  }
    
  /**
   * getInnerData runs first so that pending UDA and equipment edits are copied into
   * dequipmentClass. The transient helpers themselves are not written.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    this.getInnerData();
    aOutputStream.defaultWriteObject();
  }

  public Response delete(Time trxTime, String comment) {
    return this.delete(trxTime, comment, null);
  }
  
  /**
   * Turns a failed delete into the Response carried by the MESException; on success it returns a
   * fresh, empty Response.
   */
  public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();
    try {
      this.Delete(trxTime, comment, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }
    return r;
  }
  
  public void Delete(Time trxTime, String comment) throws MESException {
    this.Delete(trxTime, comment, null);
  }
  
  /**
   * Deletes under whatever privilege the inherited getDeletePrivilegeWithCUDSupport supplies.
   */
  public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
    this.Delete(trxTime, comment, this.getDeletePrivilegeWithCUDSupport());
  }
  
  /**
   * fireDeleted is reached only when the manager's delete returns without throwing, so listeners
   * never hear of a failed delete.
   */
  public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    this.delete_(trxTime, comment, accessPrivilege);
    fireDeleted();
  }
  
  protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    this.getServerImpl().getEquipmentClassManager().delete(this, time, comment, accessPrivilege);
  }
  
  /**
   * Appends the equipment members first and then the current object states.
   */
  public void getLinkedObject(List result) {
    this.appendLinks(result, this.getEquipment());
    this.appendLinks(result, this.getCurrentStates());
  }
  
  /**
   * An object whose key is zero or negative (not yet stored) equals only itself. Otherwise two
   * EquipmentClass objects are equal when their keys match, e.g. two copies both holding key 42.
   */
  public synchronized boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof EquipmentClass) {
      if (this.getKey() <= 0L) {
        result = (this == (EquipmentClass)obj);
      } else {
        result = (this.getKey() == ((EquipmentClass)obj).getKey());
      }
    }
    return result;
  }

  public String getClassType() {
    return "EquipmentClass";
  }
  
  /**
   * Builds the equipment helper if needed, then writes the UDA values, the equipment link records
   * and the helper's changed flag into the data object. It returns the same instance held in
   * dequipmentClass, so callers that cast and change it edit this object's state directly.
   */
  protected synchronized Object getInnerData() {
    super.getInnerData();

    if (equipmentSupport == null) {
      equipmentSupport = new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
    }
    dequipmentClass.setUserDefinedAttributes(this.udaSupport.getInnerData());
    dequipmentClass.setEquipmentClassEquipment((DEquipmentClassEquipment[])this.equipmentSupport.getInnerData());
    dequipmentClass.setEquipmentClassEquipmentChanged(equipmentSupport.isChanged());
    return this.dequipmentClass;
  }
  
  /**
   * The old UDA helper is cleaned up only when a previous data object existed. lazyFetch is set
   * true around initialize so the equipment helper is rebuilt from the new records, and it is
   * reset to false afterwards even when innerData is null. fireRefreshed is sent only for a
   * non-null replacement.
   */
  protected synchronized void setInnerData(DEquipmentClass innerData) {
    super.setInnerData(innerData);
    if(this.dequipmentClass != null) {
      this.udaSupport.cleanup();
      this.udaSupport = null;
    }
    this.dequipmentClass = innerData;
    if(this.dequipmentClass != null) {
      this.setLazyFetch(true);
      this.initialize();
      this.fireRefreshed();
    }
    this.setLazyFetch(false);
  }
  
  /**
   * Always creates a new UDA helper. The equipment helper is cleaned up and replaced only when
   * lazyFetch is set.
   */
  private void initialize() {
    this.udaSupport = new UDAInstance(this, this.dequipmentClass.getUserDefinedAttributes());    
    if (this.isLazyFetch()) {
      if (this.equipmentSupport != null) {
        this.equipmentSupport.cleanup();
      }
      this.equipmentSupport = new EquipmentItemSupport(this, this.dequipmentClass.getEquipmentClassEquipment());
    }
  }
    
  private void setLazyFetch(boolean isLazyFetch) {
    this.lazyFetch = isLazyFetch;
  }
  
  private boolean isLazyFetch() {
    return this.lazyFetch;
  }
  
  protected synchronized void refresh_() throws MESException {
    this.getServerImpl().getEquipmentClassManager().refresh(this);
  }
  
  protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
    this.getServerImpl().getEquipmentClassManager().save(this, time, comment, accessPrivilege);
  }
  
  public Response save() {
    return this.save(null, null, null);
  }

  public synchronized boolean unload() {
    return this.getServerImpl().getEquipmentClassManager().unloadObject(this);
  }

  /**
   * Wraps the cross-reference results in a Response; on failure it returns the exception's
   * Response instead.
   */
  public Response xref() {
    Response r = new Response();
    try {
      XRefResults results = this.xref_();
      r.setResult(results);
    } catch (MESException e) {
      r = e.getResponse();
    }
    return r;
  }
  
  protected synchronized XRefResults xref_() throws MESException {
    return this.getServerImpl().getEquipmentClassManager().xref(this);
  }

  synchronized UDAInstance getUDA() {
    return udaSupport;
  }
  
  public synchronized Object getUDA(String key) throws MESException {
    return udaSupport.getUDA(key);
  }
  
  public synchronized void setUDA(Object value, String key) throws MESException {
    udaSupport.setUDA(value, key);
  }

  /**
   * The index is mapped to a key with UDADefinition.getUDAKeyFromIndex over the TOTAL_UDA_COLUMN
   * slots, and the value is read as a string.
   */
  public synchronized String getUDA(int index) {
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
  }
  
  public synchronized void setUDA(String value, int index) {
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
  }

  public int getUDACount() {
    return TOTAL_UDA_COLUMN;
  }
  
  /**
   * Checks run in order: a null argument raises error 0127, then an equipment that is still new
   * raises error 0415. Only after both checks pass is the helper created and the item added.
   */
  public synchronized void addEquipment(Equipment equipment) throws MESException {
    if (equipment == null) {
      throw ErrorHandling.createMESException(this, "0127", new String[] {"Equipment"});
    }
    if (equipment.isNew()) {
      throw ErrorHandling.createMESException(this, "0415", new String[]{ equipment.toString()});
    }
    if (equipmentSupport == null) {
      equipmentSupport = new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
    }
    equipmentSupport.addObject((Keyed)equipment);
  }
  
  /**
   * The helper returns a list of keys, and the inherited listToLongArray converts it to a
   * primitive array.
   */
  public synchronized long[] getEquipmentKeys() {
    if (equipmentSupport == null) {
      equipmentSupport = new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
    }
    return listToLongArray(equipmentSupport.extractObjectKeys());
  }
  
  public synchronized Vector getEquipmentNames() {
    if (equipmentSupport == null) {
      equipmentSupport = new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
    }
    return equipmentSupport.extractObjectNames();
  }
  
  public synchronized Vector getEquipment() {
    if (equipmentSupport == null) {
      equipmentSupport = new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
    }
    return equipmentSupport.extractObjects();
  }
  
  /**
   * Each removeEquipment overload builds the helper lazily, like the getters, and then removes by
   * object, by key or by name.
   */
  public synchronized void removeEquipment(Equipment equipment) {
    if (equipmentSupport == null) {
      equipmentSupport = new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
    }
    equipmentSupport.removeObject(equipment);
  }
  
  public synchronized void removeEquipment(long equipmentKey) {
    if (equipmentSupport == null) {
      equipmentSupport = new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
    }
    equipmentSupport.removeObject(equipmentKey);
  }
  
  public synchronized void removeEquipment(String equipmentName) {
    if (equipmentSupport == null) {
      equipmentSupport = new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
    }
    equipmentSupport.removeObject(equipmentName);
  }

  // IUpdateDeleteAccessControlled interface methods
    
  public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
    // Captures the previous key before overwriting it, so the change event can report both the old
    // and the new key. A null privilege is stored as key -1.
    long oldUpdatePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
    long privilegeKey = privilege == null ? -1 : privilege.getKey();
    ((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
  }
  
  public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
    long oldDeletePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
    long privilegeKey = privilege == null ? -1 : privilege.getKey();
    ((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
  }

  /**
   * Looks up the stored key through the access privilege manager. If the lookup throws, the
   * exception is logged and null is returned instead of being passed on.
   */
  public synchronized AccessPrivilege getUpdatePrivilege() {
    AccessPrivilege privilege = null;
    try {
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey());
    } catch (MESException e) {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return privilege;
  }
  
  public synchronized AccessPrivilege getDeletePrivilege() {
    AccessPrivilege privilege = null;
    try {
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey());
    } catch (MESException e) {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }
    return privilege;
  }

  
  /**
   * Adapts the inherited item support to DEquipmentClassEquipment link records. Each record is
   * wrapped in a ClassItem whose item object is the linked Equipment.
   */
  class EquipmentItemSupport extends ClassItemSupport {    
    EquipmentItemSupport(AbstractClient owner, DEquipmentClassEquipment[] objects) {
      super(owner, objects);
    }
    
    protected Class getInnerType() {
      return DEquipmentClassEquipment.class;
    }
    
    /**
     * Unwraps a ClassItem back to its link record for storage in the data object.
     */
    protected Object toInnerData(Object target) {
      return (DEquipmentClassEquipment)((ClassItem)target).getInnerData();
    }
    
    protected Object fromInnerData(Object data) {
      ClassItem cItem = new ClassItem((DEquipmentClassEquipment)data);
      this.populateItemObject(cItem);
      return cItem;
    }
    
    /**
     * A null array leaves the current list unchanged. The owner's equipment list is fetched once
     * before the loop. Each record whose ClassItem has no item object is then matched against that
     * list, and if there is no match, against audit revisions. Null array entries are left out of
     * the rebuilt list.
     */
    protected void setInnerData(Object[] objects) {
      if (objects == null) {
        return;
      }
      this.objects = new Vector(objects.length);
      Vector equipments = getInnerEquipments();
      for (int i = 0; i < objects.length; i++) {
        Object data = objects[i];
        ClassItem cItem = new ClassItem((DEquipmentClassEquipment)data);
        if (cItem.getItemObject() == null) {
          Object obj = getEquipment(equipments, (DEquipmentClassEquipment)data);
          if (obj != null) {
            cItem.setItemObject(obj);
          }
        }
        if (objects[i] != null) {
          this.objects.add(cItem);
        }
      }
    }
    
    /**
     * Linear search by key. If nothing matches, the equipment manager is asked for audit revisions
     * of that key with no practical limit, and the first one is used. Null is returned when no
     * revision exists or the lookup throws.
     */
    private Object getEquipment(Vector equipments, DEquipmentClassEquipment data) {
      for (int i = 0; equipments != null && i < equipments.size(); i++) {
        Equipment equipment = (Equipment)equipments.get(i); 
        if (data.getObjectKey() == equipment.getKey()) {
          return equipment;
        }
      }
      // Equipment has been deleted. However, can we retrieve it?
      // Must try get its latest revision...
      try {
        List list = getServerImpl().getEquipmentManager().getAuditRevisions(data.getObjectKey(), Integer.MAX_VALUE);
        return list.isEmpty() ? null : list.get(0);
      } catch (MESException e) {
        // revision not found.
        return null;
      }
    }

    /**
     * Every new link gets a fresh, empty DEquipmentClassEquipment record.
     */
    protected ClassItem addObject(Keyed keyed) {
      return super.addObject(keyed, new DEquipmentClassEquipment());
    }
  }
  
  /**
   * Returns null when the class has no name. A modification flag of 0 takes the helper's full
   * object list. Any other flag queries the equipment manager by this class's key instead. A
   * failure there is printed and leaves null, so lookups fall back to audit revisions.
   */
  private Vector getInnerEquipments() {
    Vector equipments = null;
    if (getName() != null) {
      if (dequipmentClass.getModificationFlag() == 0) {
        if (equipmentSupport == null) {
          equipmentSupport = new EquipmentItemSupport(this, dequipmentClass.getEquipmentClassEquipment());
        }
        equipments = (Vector)equipmentSupport.getAllObjects();
      } else {
        //The dataobject is not from the server, hence the equipments have not been populated fully.
        try {
          equipments = getServerImpl().getEquipmentManager().getEquipmentsByEquipmentClassKey(getKey());
        } catch (MESException e) {
          e.printStackTrace();
        }
      }
    }
    return equipments;
  }

  /**
   * Passes a null STA instance to the full overload.
   */
  public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
    return this.applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
  }
  
  public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
     return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
  }
  
  /**
   * Passes a null STA instance to the full overload, as applyTransition does.
   */
  public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege) {
     return this.changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
  }

  public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
     return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
  }

  /**
   * The state-model methods from here on add only this object's lock around the inherited
   * behaviour.
   */
  public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
    return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
  }

  /**
   * @return Vector of ObjectState
   */
  public synchronized Vector getCurrentStates() {
    return super.getCurrentStates();
  }

  public synchronized ObjectState getCurrentState(String relationshipName) {
    return super.getCurrentState(relationshipName);
  }

  public synchronized String getCurrentStateName(String relationshipName) {
    return super.getCurrentStateName(relationshipName);
  }

  public synchronized String getCurrentLocalizedStateName(String relationshipName) {
    return super.getCurrentLocalizedStateName(relationshipName);
  }
  
  /**
   * Listener registration is synchronized on this object, so it cannot interleave with a
   * transition or state change running under the same lock.
   */
  public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
    super.addTransitionEventListener(listener);
  }
  
  public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
    super.removeTransitionEventListener(listener);
  }
  
  /**
   * Not synchronized, unlike most methods here. It tests listeners with a null STA instance.
   */
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
  }
  
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance) {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
  }
  
  public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
    return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
  }

  public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
    return super.getFlexibleStateModel(relationshipName);
  }
  
}
