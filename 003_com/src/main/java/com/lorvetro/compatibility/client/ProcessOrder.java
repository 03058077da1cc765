package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrder;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrderItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Client-side process order that wraps a DProcessOrder and keeps its UDA values and order items in
 * transient support objects. initialize rebuilds these from the inner data.
 */
@SuppressWarnings("unchecked")
public class ProcessOrder extends Categorical implements IBoundObject, IChildren, INamedUDA, IStatefulObject, Serializable {
  // how big do we need the UDA and UDT arrays?
  public static final int TOTAL_UDA_COLUMN = 0;
  /**
   * Both are zero, so getUDACount always reports zero attributes for this object.
   */
  public static final int TOTAL_UDT_COLUMN = 0;

  private DProcessOrder dProcessOrder;

  // transient references the the auxiliary support classes for this object.
  private transient UDAInstance udaSupport;
  /**
   * These are transient; readObject calls initialize to rebuild them, and every method that uses
   * them depends on that.
   */
  private transient ProcessOrderItemSupport itemSupport;

  private transient List m_transactions = null;

  /** Creates a new, unsaved process order. */
  protected ProcessOrder(Server server) {
    this(new DProcessOrder(), server);
    // markNew flags the order as unsaved, so its key stays at or below zero until it is saved.
    // equals relies on this.
    markNew();
  }

  /** Initializes the object from the given inner data. */
  protected ProcessOrder(DProcessOrder dInstance, Server server) {
    super(dInstance, server);
    this.dProcessOrder = dInstance;
    initialize(dProcessOrder);
  }

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
    // After deserialization the support objects are null until initialize runs. The restored order
    // is then put in the default server's process order cache.
    initialize(dProcessOrder);
    ServerImpl.getDefaultServer().getProcessOrderManager().addObjectToCache(this);
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    getInnerData();

    aOutputStream.defaultWriteObject();
  }

  /**
   * Apply transition for a specific relationship.
   * 
   * @param transitionName
   *          the transition name
   * @param relationshipName
   *          used to identify a specific relationship. It may be null in the
   *          case of single relationship entity.
   */
  public Response applyTransition(
    Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
    return applyTransition(trxTime, relationshipName, transitionName, null,
      comment, accessPrivilege);
  }

  /**
   * These overrides only add synchronization on this order around the superclass state-model
   * calls.
   */
  public synchronized Response applyTransition(
      Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
    return super.applyTransition(trxTime, relationshipName, transitionName,
      staInstance, comment, accessPrivilege);
  }

  /**
   * Apply state change for a specific relationship.
   * 
   * @param stateName
   *          the state name
   */
  public Response changeState(
    Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege) {
    return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
  }

  public synchronized Response changeState(
    Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
    return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
  }

  public synchronized Response changeFSM(Time trxTime, String relationshipName, 
    FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
    return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
  }

  /**
   * Get all current states for this object.
   * 
   * @return a vector of ObjectState objects.
   */
  public synchronized Vector getCurrentStates() {
    return super.getCurrentStates();
  }

  /**
   * Get current state for a specific relationship.
   * 
   * @param relationshipName
   *          used to identify a specific relationship. It may be null in the
   *          case of single relationship entity.
   * 
   * @return the current state or null if the entity is transient or does not
   *         have state model setup for the specified relationship.
   */
  public synchronized ObjectState getCurrentState(String relationshipName) {
    return super.getCurrentState(relationshipName);
  }

  /**
   * Get current state name for a specific relationship.
   * 
   * @param relationshipName
   *          used to identify a specific relationship. It may be null in the
   *          case of single relationship entity.
   * 
   * @return the current state name or null if the entity is transient or does
   *         not have state model setup for the specified relationship.
   */
  public synchronized String getCurrentStateName(String relationshipName) {
    return super.getCurrentStateName(relationshipName);
  }

  /**
   * Get current localized state name for a specific relationship.
   * 
   * @param relationshipName
   *          used to identify a specific relationship. It may be null in the
   *          case of single relationship entity.
   * 
   * @return the current localized state name or null if the entity is transient
   *         or does not have state model setup for the specified relationship.
   */
  public synchronized String getCurrentLocalizedStateName(String relationshipName) {
    return super.getCurrentLocalizedStateName(relationshipName);
  }

  /**
   * Set pre/post/comment/future transaction event listener for this object.
   * 
   * @param listener
   *          the transtion event listener that want to be notified when events
   *          are fired.
   */
  public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
    super.addTransitionEventListener(listener);
  }

  /**
   * Remove transition event listener from this object.
   * 
   * @param listener
   *          the transition listener to be removed.
   */
  public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
    super.removeTransitionEventListener(listener);
  }

  /**
   * Test pre transition event listeners for a specific relationship.
   * 
   * @param relationshipName
   *          used to identify a specific relationship. It may be null in the
   *          case of single relationship entity.
   * @param transitionName
   *          the transition name
   * @return null if the pre-event listeners have approved the execution,
   *         otherwise it contains the reason why it was rejected.
   */
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
  }

  public Response testPreTransitionEventListeners(String relationshipName, String transitionName,
    STAInstance stai) {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, stai);
  }

  /**
   * Retrieve the relationship instance of the associated FSM instance
   * 
   * @param relationshipName
   *          used to identify a specific relationship. It may be null in the
   *          case of single relationship entity.
   * 
   * @return the StateModelRelationship or null if the entity is transient or
   *         does not have state model setup for the specified relationship.
   */
  public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
    return super.getFlexibleStateModel(relationshipName);
  }

  /**
   * Check if a semantic property is defined for the instance's current state
   * used in a specific relationship.
   * 
   * @param relationshipName
   *          used to identify a specific relationship. It may be null in the
   *          case of single relationship entity.
   * @param semanticProperty
   *          the semantic property to check.
   * @return true if the current state of this instance used on the specific
   *         relationship has the semantic property defined.
   */
  public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName,
    SemanticProperty semanticProperty) {
    return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
  }

  /** Returns the class name of the object interface. */
  public String getClassType() {
    return "ProcessOrder";
  }

  /** Returns the inner data. */
  protected synchronized Object getInnerData() {
    super.getInnerData();
    // UDA values and order items are written back into dProcessOrder here. Callers such as
    // writeObject depend on this before the inner data leaves the object.
    dProcessOrder.setUserDefinedAttributes(udaSupport.getInnerData());
    dProcessOrder.setOrderItems((DProcessOrderItem[]) itemSupport.getInnerData());
    return dProcessOrder;
  }

  /** Unpacks the data in the inner data structure. */
  protected synchronized void setInnerData(DProcessOrder dInstance) {
    super.setInnerData(dInstance);

    // The old UDA support is cleaned up only when there was previous inner data. A null dInstance
    // leaves both udaSupport and dProcessOrder null.
    if (dProcessOrder != null) {
      udaSupport.cleanup();
      udaSupport = null;
    }

    dProcessOrder = dInstance;

    if (dProcessOrder != null) {
      initialize(dProcessOrder);
      fireRefreshed();
    }
  }

  private void initialize(DProcessOrder dInstance) {
    // pass our support objects the new data store elements
    udaSupport = new UDAInstance(this, dInstance.getUserDefinedAttributes());
    if (itemSupport == null) {
      itemSupport = new ProcessOrderItemSupport(this, dInstance.getOrderItems());
    } else {
      itemSupport.refresh(dInstance.getOrderItems());
    }
  }

  /** Refreshes this object from the database. */
  protected synchronized void refresh_() throws MESException {
    // get the manager to refresh us
    getServerImpl().getProcessOrderManager().refresh(this);
  }

  /**
   * Convenience method that immedialtely apply pending changes to this object.
   * If the save fails, the response object contains the errors.
   */
  public Response save() {
    return save(null, null, null);
  }

  /** Helper method that saves the changes. */
  protected synchronized void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    throws MESException {
    // Historical orders cannot be saved; the check runs before the manager is called.
    disallowTransactionIfHistorical();
    getServerImpl().getProcessOrderManager().save(this, trxTime, comment, accessPrivilege);
  }

  /* UDA methods */
  synchronized UDAInstance getUDA() {
    return udaSupport;
  }

  /** Return the value for the indicated user-defined-attribute. */
  public synchronized Object getUDA(String name) throws MESException {
    return udaSupport.getUDA(name);
  }

  /** Set the value for the indicated user-defined-attribute. */
  public synchronized void setUDA(Object value, String name) throws MESException {
    udaSupport.setUDA(value, name);
  }

  /** Returns the number of user-defined attributes for this object. */
  public int getUDACount() {
    return TOTAL_UDA_COLUMN;
  }

  /* attribute access methods */
  public String getName() {
    return dProcessOrder.getName();
  }

  /// add aOrderItem to the list. called from createProcessOrderItem
  private Response addOrderItem_(ProcessOrderItem aOrderItem) throws MESException {
    Response r = new Response();
    disallowTransactionIfHistorical();
    itemSupport.addObject(aOrderItem);
    markChanged();
    return r;
  }

  // Clears the cached process order items.
  public synchronized void clearProcessOrderItemCache() {
    itemSupport.cleanup();
  }

  /* SUBORDINATES METHODS - PROCESS ORDER ITEM */
  /**
   * Create a new order item for this process order.
   * 
   * @return an unsaved order item.
   */
  public synchronized ProcessOrderItem createProcessOrderItem(
    String orderItem, String partNumber, String partRevisionName, MeasuredValue quantity)
    throws MESException {
    // Error code 0152 is thrown for historical orders before any item is created, so nothing is
    // added to the cache.
    if (isHistorical()) {
      Error err = new Error("0152", null, getServer());
      throw new MESException(new Response(err));
    }

    ProcessOrderItem aOrderItem = new ProcessOrderItem(this);

    // The new item takes this order's current key. For an unsaved order that key is at or below
    // zero.
    aOrderItem.setOrderKey(this.getKey());
    aOrderItem.setOrderItem(orderItem);
    aOrderItem.setPartNumber(partNumber);
    aOrderItem.setPartRevision(partRevisionName);
    aOrderItem.setQuantity(quantity);

    addOrderItem_(aOrderItem);
    return aOrderItem;
  }

  public List getChildren() {
    Vector result = new Vector();
    // The whole item Vector is added as one element, so the result always has exactly one entry.
    result.add(getProcessOrderItems());
    return result;
  }

  /**
   * Two ProcesOrder objects equals if they boths represent the same object in
   * the database. For new object (i.e. have never been saved) their keys are
   * the same(0) and so instance equality must be used.
   */
  public boolean equals(Object obj) {
    boolean result = false;

    if (obj instanceof ProcessOrder) {
      // Unsaved orders all share a key at or below zero, so they are only equal to themselves.
      // Note that hashCode is not overridden here.
      if (getKey() <= 0) {
        result = this == (ProcessOrder) obj;
      } else {
        result = getKey() == ((ProcessOrder) obj).getKey();
      }
    }

    return result;
  }

  public synchronized ProcessOrderItem getOrderItem(long key) {
    // first look in the cache
    Enumeration e = getProcessOrderItems().elements();
    while (e.hasMoreElements()) {
      ProcessOrderItem oi = (ProcessOrderItem) e.nextElement();
      if (oi.getOrderItemKey() == key) {
        return oi;
      }
    }

    // if not found in the cache ask the server
    if (!isHistorical()) {
      e = getProcessOrderItems(true).elements();
      while (e.hasMoreElements()) {
        ProcessOrderItem oi = (ProcessOrderItem) e.nextElement();
        if (oi.getOrderItemKey() == key) {
          return oi;
        }
      }
    }
    // still not there? retrun null
    return null;
  }

  /**
   * Returns the ProcessOrderItem for the specified process order item name
   * object.
   */
  public synchronized ProcessOrderItem getProcessOrderItem(String orderItem) {
    try {
      ProcessOrderItem aProcessOrderItem = (ProcessOrderItem) itemSupport.getObject(orderItem);
      if (aProcessOrderItem == null) {
        if (!isHistorical()) {
          // The items are reloaded from the server before the lookup is repeated.
          getProcessOrderItems(true);
          aProcessOrderItem = (ProcessOrderItem) itemSupport.getObject(orderItem);
        }
      }

      return aProcessOrderItem;
    } catch (Exception e) {
      EventLog.logException(e, this, "getProcessOrderItem(" + orderItem + ")");
      return null;
    }
  }

  /**
   * Returns items for the process order. If refresh is true then any new
   * process order items are preserved and others are obtained from the server
   * and are merged with the new items (new items take proecedence).
   */
  public synchronized Vector getProcessOrderItems(boolean refresh) {
    try {
      if (refresh == false) {
        return getProcessOrderItems();
      }

      // get the current items from the database
      // dump any new items from the cache (since refresh_
      // immediately pulls the items from the server and there
      // is an implied itemSupport.refresh() after refresh_()
      List newItems = itemSupport.getAllObjects();
      Vector nonDemandObjects = new Vector();

      // get the current list of non-demand objects
      // in the store (if any)
      if (newItems != null) {
        Iterator it = newItems.iterator();
        ProcessOrderItem item = null;

        // if any are not demand store them
        while (it.hasNext()) {
          item = (ProcessOrderItem) it.next();
          if (item.isNew() == true) {
            nonDemandObjects.addElement(item);
          }
        }
      }

      // merge any new objects in (the new objects take precedence)
      // because we don't yet have a persisted key in the database
      refresh_();

      Enumeration e = nonDemandObjects.elements();
      while (e.hasMoreElements()) {
        // Saved items come back from the server, and the unsaved ones are added on top.
        itemSupport.addObject(e.nextElement());
      }

      return new Vector(itemSupport.getAllObjects());

    } catch (Exception e) {
      // Any failure is logged and an empty Vector is returned, so callers cannot tell an error
      // from an order with no items.
      EventLog.logException(e, this, "getProcessOrderItems(" + refresh + ")");
      return new Vector();
    }
  }

  /**
   * Returns a list of all of ProcessOrderItem objects related to this process
   * order.
   */
  public synchronized Vector getProcessOrderItems() {
    try {
      List items = itemSupport.getAllObjects();

      // the may be, on first access, an empty list
      // so try to obtain the relationships from the server.
      if (items == null) {
        refresh_();
        items = itemSupport.getAllObjects();
      }

      return new Vector(items);
    } catch (Exception e) {
      EventLog.logException(e, this, "getProcessOrderItems()");
      return new Vector();
    }
  }

  /** Returns the order key */
  public long getOrderKey() {
    return dProcessOrder.getKey();
  }

  /**
   * Returns the order number (or name as it is referred to in the client
   * software.
   */
  public synchronized String getOrderNumber() {
    return dProcessOrder.getName();
  }

  /**
   * Removes the process order. If the removal fails, the response object
   * contains the errors.
   */
  public synchronized Response remove(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();
    try {
      remove_(trxTime, comment, accessPrivilege);
      // fireDeleted runs only when the delete succeeded.
      fireDeleted();
    } catch (MESException e) {
      r = e.getResponse();
    }
    return r;
  }

  /**
   * Convenience method that immediately removes this object from the database.
   * If the removal fails, the response object contains the errors.
   */
  public Response remove() {
    return remove(null, null, null);
  }

  /**
   * Helper method used to remove the object from the database through the
   * process order manager.
   */
  protected synchronized void remove_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    throws MESException {
    try {
      getServerImpl().getProcessOrderManager().delete(this, trxTime, comment, accessPrivilege);
    } catch (Exception e) {
      throw ErrorHandling.createMESException(this, e);
    }
  }

  /** Returns a string */
  public String toString() {
    return getOrderNumber();
  }

  // there are no UDTs in this object
  public synchronized boolean unload(boolean unloadSubordinates) {
    // Historical orders are never registered with the manager, so unloading them counts as a
    // success without any work.
    if (isHistorical()) {
      return true;
    }

    boolean isSuccess = true;

    isSuccess &= getServerImpl().getProcessOrderManager().unloadObject(this);
    return isSuccess;
  }

  public synchronized Response removeProcessOrderItem(
    ProcessOrderItem aProcessOrderItem, AccessPrivilege accessPrivilege) {
    Response r = new Response();
    try {
      r = removeOrderItem_(aProcessOrderItem, accessPrivilege);
    } catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  private Response removeOrderItem_(ProcessOrderItem aOrderItem, AccessPrivilege accessPrivilege)
    throws MESException {
    Response r = new Response();
    // The item is dropped from the in-memory list and the order is marked changed. Nothing reaches
    // the database until save.
    disallowTransactionIfHistorical();
    itemSupport.removeObject(aOrderItem);
    markChanged();
    return r;
  }

  // process order item
  class ProcessOrderItemSupport extends DependentListSupport {
    ProcessOrderItemSupport(AbstractClient owner, DProcessOrderItem[] inner) {
      super(owner, inner);
    }

    protected Class getInnerType() {
      return DProcessOrderItem.class;
    }

    protected Object toInnerData(Object externalData) {
      return ((ProcessOrderItem) externalData).getInnerData();
    }

    protected Object fromInnerData(Object innerData) {
      // Each inner record is wrapped with this order as its owning Categorical.
      return new ProcessOrderItem((DProcessOrderItem) innerData, (Categorical) owner);
    }
  }
  
}
