/*
 * Wraps a DProcessOrderItem data object as a work-in-process order item, exposing its fields
 * through accessors that lock on the object from getRootLockObject and fire property-change events
 * from setters. It holds one runtime recipe: a ControlRecipe for instanceType 0, otherwise a
 * ProcessStepControlRecipe. That recipe is found by querying the recipe managers with this item's
 * key in initialize or is created on demand, and this item listens for its deletion. A Part and a
 * process bill of materials are fetched lazily and cached. Serialization writes UDA values into
 * the data object first and rebuilds the transient helpers after reading.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ProcessBomManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrderItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * The ProcessOrderItem class maintains ProcessOrderItem work-in-process and is composed of the
 * atomic element in the ProcessOrderItem hierarchy. This generally defines part and quantity produced.
 */
public class ProcessOrderItem
  extends Dependent
  implements IBoundObject, INamedUDA, IStatefulObject, KeyedStatusListener, Serializable
{
  /**
   * Backing data object that every property getter and setter reads or writes; setInnerData
   * replaces it, and it is serialized with this item.
   */
  private DProcessOrderItem dProcessOrderItem;
  private AccountSupport accountSupport;
  /**
   * Transient, so initialize rebuilds it from the data object's UDA values; getInnerData copies
   * its values back into the data object.
   */
  private transient UDAInstance udaSupport;
  /**
   * Cached process bill of materials, reset to null by the constructors and filled by
   * getProcessBillOfMaterials or createProcessBillOfMaterials.
   */
  private ProcessBillOfMaterials pBom;
  
  /**
   * The single runtime recipe of either kind; set by initialize and the create methods, and
   * cleared by objectDeleted when that recipe is deleted.
   */
  private Categorical runtimeRecipe;
  public transient static final int TOTAL_UDA_COLUMN = 0;
  public transient static final int TOTAL_UDT_COLUMN = 0;
  private transient MeasuredValueSupport quantitySupport;
  /**
   * Lazy cache filled by getPart through fetchPart; being transient, it is empty after
   * deserialization and is fetched again on the next getPart.
   */
  private transient Part m_part = null;
  private transient List m_transactions = null;
  
  /**
   * Creates a new, unsaved item under a parent; markNew runs only after the delegated constructor
   * has built the helpers.
   */
  protected ProcessOrderItem(Categorical parent)
  {
    this(new DProcessOrderItem(), parent);
    
    markNew();
  }
  
  protected ProcessOrderItem(Server server)
  {
    this(new DProcessOrderItem(), server);
    markNew();
  }
  
  /**
   * The field must be assigned before initialize, because initialize reads the quantity from
   * this.dProcessOrderItem rather than from its argument.
   */
  protected ProcessOrderItem(DProcessOrderItem dProcessOrderItem, Server server)
  {
    super(dProcessOrderItem, server);
    this.pBom = null;
    this.dProcessOrderItem = dProcessOrderItem;
    initialize(dProcessOrderItem);
  }
  
  protected ProcessOrderItem(DProcessOrderItem dProcessOrderItem, Categorical parent)
  {
    super(dProcessOrderItem, parent);
    this.pBom = null;
    this.dProcessOrderItem = dProcessOrderItem;
    initialize(dProcessOrderItem);
  }
  
  /**
   * defaultReadObject restores the non-transient fields, then initialize rebuilds the UDA and
   * quantity helpers and queries the server for the runtime recipe again, replacing the
   * deserialized reference with the query result unless both recipe kinds are found.
   */
  private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException { aInputStream.defaultReadObject();
    initialize(this.dProcessOrderItem);
  }
  
  /**
   * getInnerData copies the transient UDA values into the data object so they are written by
   * defaultWriteObject along with it.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    getInnerData();
    

    aOutputStream.defaultWriteObject();
  }
  

  /**
   * Convenience overload that passes a null STAInstance.
   */
  public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege)
  {
    return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
  }
  



  /**
   * Delegates to Dependent while holding the root lock object, so transitions on this item do not
   * interleave with other operations that lock the same object.
   */
  public Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
  {
    synchronized (getRootLockObject()) {
      return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }
  }
  



  public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege)
  {
    return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
  }
  




  public Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
  {
    synchronized (getRootLockObject()) {
      return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }
  }
  



  public Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege)
  {
    synchronized (getRootLockObject()) {
      return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }
  }
  



  public Vector getCurrentStates()
  {
    synchronized (getRootLockObject()) {
      return super.getCurrentStates();
    }
  }
  



  public ObjectState getCurrentState(String relationshipName)
  {
    synchronized (getRootLockObject()) {
      return super.getCurrentState(relationshipName);
    }
  }
  



  public String getCurrentStateName(String relationshipName)
  {
    synchronized (getRootLockObject()) {
      return super.getCurrentStateName(relationshipName);
    }
  }
  

  /**
   * Unlike the surrounding state accessors, this one synchronizes on this instance instead of the
   * root lock object.
   */
  public synchronized String getCurrentLocalizedStateName(String relationshipName)
  {
    return super.getCurrentLocalizedStateName(relationshipName);
  }
  



  public void addTransitionEventListener(ITransitionEventListener listener)
  {
    synchronized (getRootLockObject()) {
      super.addTransitionEventListener(listener);
    }
  }
  



  public void removeTransitionEventListener(ITransitionEventListener listener)
  {
    synchronized (getRootLockObject()) {
      super.removeTransitionEventListener(listener);
    }
  }
  




  /**
   * Passes a null STAInstance; neither overload takes the root lock.
   */
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
  {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
  }
  
  public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance)
  {
    return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
  }
  



  public FlexibleStateModel getFlexibleStateModel(String relationshipName)
  {
    synchronized (getRootLockObject()) {
      return super.getFlexibleStateModel(relationshipName);
    }
  }
  





  public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
  {
    synchronized (getRootLockObject()) {
      return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }
  }
  



  /**
   * Returns null when no data object is attached.
   */
  public String getCategory()
  {
    synchronized (getRootLockObject()) {
      if (this.dProcessOrderItem != null) {
        return this.dProcessOrderItem.getCategory();
      }
      return null;
    }
  }
  
  public String getClassType()
  {
    return "ProcessOrderItem";
  }
  





  public String getDescription()
  {
    synchronized (getRootLockObject()) {
      if (this.dProcessOrderItem != null) {
        return this.dProcessOrderItem.getDescription();
      }
      return null;
    }
  }
  
  /**
   * Takes no lock and needs a non-null data object.
   */
  public String getName()
  {
    return this.dProcessOrderItem.getName();
  }
  






  /**
   * Calls super first, then pushes the current UDA values into the data object so the returned
   * object is complete for saving or serialization.
   */
  protected Object getInnerData()
  {
    synchronized (getRootLockObject()) {
      super.getInnerData();
      this.dProcessOrderItem.setUserDefinedAttributes(this.udaSupport.getInnerData());
      return this.dProcessOrderItem;
    }
  }
  







  /**
   * Releases the old UDA helper and drops accountSupport before switching data objects; passing
   * null leaves udaSupport null and fires no refresh event.
   */
  protected void setInnerData(DProcessOrderItem innerData)
  {
    synchronized (getRootLockObject()) {
      super.setInnerData(innerData);
      if (this.dProcessOrderItem != null)
      {
        this.udaSupport.cleanup();
        this.udaSupport = null;
        this.accountSupport = null;
        
      }
      this.dProcessOrderItem = innerData;
      
      if (this.dProcessOrderItem != null)
      {
        initialize(this.dProcessOrderItem);
        fireRefreshed();
      }
    }
  }
  


  /**
   * Builds the helpers and then resolves the runtime recipe. The recipe lookups return null for an
   * item whose key is not above 0. If only a control recipe is found, it is used; otherwise the
   * process-step recipe (possibly null) is used. If both kinds are found, an error is logged and
   * runtimeRecipe keeps its previous value. This item registers as a listener so objectDeleted can
   * clear the reference.
   */
  private void initialize(DProcessOrderItem innerData)
  {
    this.udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    this.quantitySupport = new MeasuredValueSupport(this, this.dProcessOrderItem.getQuantity());
    Categorical controlRecipe = retrieveControlRecipe();
    Categorical psControlRecipe = retrieveProcessStepControlRecipe();
    if ((controlRecipe != null) && (psControlRecipe != null)) {
      EventLog.writeError("ProcessOrderItem " + getName() + " has two different types of run-time Recipe which is illegal.", this, "ProcessOrderItem.initialize");
    }
    else if (controlRecipe != null) {
      this.runtimeRecipe = controlRecipe;
    } else {
      this.runtimeRecipe = psControlRecipe;
    }
    if (this.runtimeRecipe != null) {
      this.runtimeRecipe.addKeyedStatusListener(this);
    }
  }
  






  /**
   * Package-private access to the live UDA helper.
   */
  UDAInstance getUDA()
  {
    synchronized (getRootLockObject()) {
      return this.udaSupport;
    }
  }
  
















  public Object getUDA(String key)
    throws MESException
  {
    synchronized (getRootLockObject()) {
      return this.udaSupport.getUDA(key);
    }
  }
  








  public void setUDA(Object value, String key)
    throws MESException
  {
    synchronized (getRootLockObject()) {
      this.udaSupport.setUDA(value, key);
    }
  }
  








  /**
   * Turns the positional index into a UDA key, with a fixed first argument of 0, and reads the
   * value as a string.
   */
  public String getUDA(int index)
  {
    synchronized (getRootLockObject()) {
      return this.udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex((short)0, index));
    }
  }
  







  /**
   * Same index-to-key mapping as the getter, storing the value as a string.
   */
  public void setUDA(String value, int index)
  {
    synchronized (getRootLockObject()) {
      this.udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex((short)0, index), value);
    }
  }
  






  public int getUDACount()
  {
    return 0;
  }
  


  /**
   * Looks up only when a part number and server implementation exist and the item is not
   * historical. A stored revision selects that exact revision; otherwise the current revision is
   * used. For example, number "A" with a null revision calls getCurrentPart("A"). Any exception is
   * logged and leaves the cache null.
   */
  protected void fetchPart()
  {
    synchronized (getRootLockObject()) {
      try {
        if ((getPartNumber() != null) && (getServerImpl() != null) && (!isHistorical())) {
          if (getPartRevision() != null) {
            this.m_part = getServerImpl().getPartManager().getPart(getPartNumber(), getPartRevision());
          } else {
            this.m_part = getServerImpl().getPartManager().getCurrentPart(getPartNumber());
          }
        }
      }
      catch (Exception e) {
        EventLog.logException(e, this, "fetchPart()");
        this.m_part = null;
      }
    }
  }
  

  /**
   * Each setter fires its own property change before the cache is dropped.
   */
  private void clearPart()
  {
    setPartNumber(null);
    setPartRevision(null);
    this.m_part = null;
  }
  

  /**
   * Unsaved items (key 0 or below) are equal only to themselves; saved items compare by key, so
   * two instances with key 42 are equal. Non-ProcessOrderItem arguments give false.
   */
  public boolean equals(Object obj)
  {
    synchronized (getRootLockObject()) {
      boolean result = false;
      if ((obj instanceof ProcessOrderItem))
        if (getKey() <= 0L)
        {
          result = this == (ProcessOrderItem)obj;
        } else {
          result = getKey() == ((ProcessOrderItem)obj).getKey();
        }
      return result;
    }
  }
  
  private void runtimeRecipeDeleted() {}
  
  /**
   * Wraps createRuntimeRecipe_: success puts the recipe in the result, and an MESException is
   * replaced by the exception's own Response.
   */
  public Response createRuntimeRecipe(String name, MasterRecipe masterRecipe, AccessPrivilege accessPrivilege, boolean copyParameter, int instanceType)
  {
    Response response = new Response();
    try {
      Categorical recipe = createRuntimeRecipe_(name, masterRecipe, accessPrivilege, copyParameter, instanceType);
      response.setResult(recipe);
    } catch (MESException e) {
      response = e.getResponse();
    }
    return response;
  }
  

  /**
   * The item must already be saved, or error "0415" is thrown. An existing recipe of the requested
   * kind is returned unchanged, while one of the other kind raises "0097". For example,
   * instanceType 1 with an existing ControlRecipe throws. Only the non-zero kind requires a master
   * recipe. A new recipe is registered for deletion events, saved, marked unchanged and announced
   * as saved.
   */
  public Categorical createRuntimeRecipe_(String name, MasterRecipe masterRecipe, AccessPrivilege accessPrivilege, boolean copyParameter, int instanceType)
    throws MESException
  {
    synchronized (getRootLockObject()) {
      if (isProcessItemNew())
      {
        throw ErrorHandling.createMESException(this, "0415", new String[] { "ProcessOrderItem(name=" + getName() + ")" });
      }
      if (this.runtimeRecipe != null) {
        if (((instanceType == 0) && ((this.runtimeRecipe instanceof ControlRecipe))) || ((instanceType != 0) && ((this.runtimeRecipe instanceof ProcessStepControlRecipe))))
        {

          return this.runtimeRecipe;
        }
        

        throw ErrorHandling.createMESException(this, "0097", new String[] { "instanceType", String.valueOf(instanceType) });
      }
      

      if (instanceType == 0) {
        this.runtimeRecipe = new ControlRecipe(getServerImpl(), name, masterRecipe, this, copyParameter);
      }
      else {
        if (masterRecipe == null) {
          throw ErrorHandling.createMESException(this, "0127", new String[] { "MasterRecipe" });
        }
        this.runtimeRecipe = new ProcessStepControlRecipe(getServerImpl(), name, masterRecipe, this, copyParameter);
      }
      this.runtimeRecipe.addKeyedStatusListener(this);
      this.runtimeRecipe.save_(null, null, accessPrivilege);
      this.runtimeRecipe.markUnchanged();
      this.runtimeRecipe.fireSaved();
      
      return this.runtimeRecipe;
    }
  }
  

  /**
   * Response wrapper for the template-based variant, converting MESException in the same way.
   */
  public Response createRuntimeRecipe(String name, TemplateRecipe templateRecipe, ProcessBillOfMaterials pBom, AccessPrivilege accessPrivilege, boolean copyParameter)
  {
    Response response = new Response();
    try {
      Categorical recipe = createRuntimeRecipe_(name, templateRecipe, pBom, accessPrivilege, copyParameter);
      response.setResult(recipe);
    } catch (MESException e) {
      response = e.getResponse();
    }
    return response;
  }
  




























  /**
   * Response wrapper for the template-based variant that also supplies a list of parts.
   */
  public Response createRuntimeRecipe(String name, TemplateRecipe templateRecipe, ProcessBillOfMaterials pBom, Vector<Part> parts, AccessPrivilege accessPrivilege, boolean copyParameter)
  {
    Response response = new Response();
    try {
      Categorical recipe = createRuntimeRecipe_(name, templateRecipe, pBom, parts, accessPrivilege, copyParameter);
      response.setResult(recipe);
    } catch (MESException e) {
      response = e.getResponse();
    }
    return response;
  }
  



  /**
   * Always builds a ProcessStepControlRecipe from the template, with null parts. Any existing
   * runtime recipe, of either kind, is returned as is. This variant takes no root lock. A null
   * template raises "0127" only when a new recipe must be built.
   */
  public Categorical createRuntimeRecipe_(String name, TemplateRecipe templateRecipe, ProcessBillOfMaterials pBom, AccessPrivilege accessPrivilege, boolean copyParameter)
    throws MESException
  {
    if (isProcessItemNew())
    {
      throw ErrorHandling.createMESException(this, "0415", new String[] { "ProcessOrderItem(name=" + getName() + ")" });
    }
    
    if (this.runtimeRecipe == null) {
      if (templateRecipe == null) {
        throw ErrorHandling.createMESException(this, "0127", new String[] { "TemplateRecipe" });
      }
      
      this.runtimeRecipe = new ProcessStepControlRecipe(getServerImpl(), name, templateRecipe, pBom, null, this, copyParameter);
      this.runtimeRecipe.addKeyedStatusListener(this);
      this.runtimeRecipe.save_(null, null, accessPrivilege);
      this.runtimeRecipe.markUnchanged();
      this.runtimeRecipe.fireSaved();
    }
    return this.runtimeRecipe;
  }
  






  /**
   * Same flow as the overload above, but the parts list is passed to the ProcessStepControlRecipe
   * constructor.
   */
  public Categorical createRuntimeRecipe_(String name, TemplateRecipe templateRecipe, ProcessBillOfMaterials pBom, Vector<Part> parts, AccessPrivilege accessPrivilege, boolean copyParameter)
    throws MESException
  {
    if (isProcessItemNew())
    {
      throw ErrorHandling.createMESException(this, "0415", new String[] { "ProcessOrderItem(name=" + getName() + ")" });
    }
    
    if (this.runtimeRecipe == null) {
      if (templateRecipe == null) {
        throw ErrorHandling.createMESException(this, "0127", new String[] { "TemplateRecipe" });
      }
      
      this.runtimeRecipe = new ProcessStepControlRecipe(getServerImpl(), name, templateRecipe, pBom, parts, this, copyParameter);
      this.runtimeRecipe.addKeyedStatusListener(this);
      this.runtimeRecipe.save_(null, null, accessPrivilege);
      this.runtimeRecipe.markUnchanged();
      this.runtimeRecipe.fireSaved();
    }
    return this.runtimeRecipe;
  }
  








  /**
   * Returns the recipe only when it matches the kind: 0 for ControlRecipe, anything else for
   * ProcessStepControlRecipe. A mismatch is logged and gives null. For example, asking for 0 while
   * holding a process-step recipe logs and returns null.
   */
  public Categorical getRuntimeRecipe(int instanceType)
  {
    synchronized (getRootLockObject()) {
      if (this.runtimeRecipe != null) {
        if (((instanceType == 0) && ((this.runtimeRecipe instanceof ControlRecipe))) || ((instanceType != 0) && ((this.runtimeRecipe instanceof ProcessStepControlRecipe))))
        {

          return this.runtimeRecipe;
        }
        
        EventLog.Write("getRuntimeRecipe returns NULL - existing " + this.runtimeRecipe.getClassType() + " requested instanceType " + instanceType);
      }
      
      return null;
    }
  }
  


  /**
   * Returns 0 when no runtime recipe is held.
   */
  public long getRuntimeRecipeKey()
  {
    if (this.runtimeRecipe != null) {
      return this.runtimeRecipe.getKey();
    }
    return 0L;
  }
  



  /**
   * Queries control recipes by this item's key and returns the first match, logging how many were
   * found. A failed query is logged and yields null, as does a key of 0 or below.
   */
  private Categorical retrieveControlRecipe()
  {
    synchronized (getRootLockObject()) {
      if (getKey() > 0L) {
        try {
          ControlRecipeFilter filter = (ControlRecipeFilter)FilterSupport.createFilter(ControlRecipe.class, getServerImpl());
          
          filter.forProcessOrderItemKeyEqualTo(getKey());
          List recipeObjects = getServerImpl().getControlRecipeManager().getObjects(filter);
          
          if ((recipeObjects != null) && (recipeObjects.size() > 0)) {
            EventLog.Write(getName() + " retrieveControlRecipe found " + recipeObjects.size());
            return (Categorical)recipeObjects.get(0);
          }
          return null;
        }
        catch (MESException ex) {
          EventLog.logException(ex, this, "retrieveControlRecipe()");
          return null;
        }
      }
      return null;
    }
  }
  



  /**
   * Same lookup for process-step control recipes, done without taking the root lock.
   */
  private Categorical retrieveProcessStepControlRecipe()
  {
    if (getKey() > 0L) {
      try {
        ProcessStepControlRecipeFilter filter = (ProcessStepControlRecipeFilter)FilterSupport.createFilter(ProcessStepControlRecipe.class, getServerImpl());
        

        filter.forProcessOrderItemKeyEqualTo(getKey());
        List recipeObjects = getServerImpl().getProcessStepControlRecipeManager().getObjects(filter);
        
        if ((recipeObjects != null) && (recipeObjects.size() > 0)) {
          EventLog.Write(getName() + " retrieveProcessStepControlRecipe found " + recipeObjects.size());
          return (Categorical)recipeObjects.get(0);
        }
        return null;
      }
      catch (MESException ex) {
        EventLog.logException(ex, this, "retrieveProcessStepControlRecipe()");
        return null;
      }
    }
    return null;
  }
  




  /**
   * The cast holds because getRuntimeRecipe(0) returns only a ControlRecipe or null.
   */
  public ControlRecipe getControlRecipe()
  {
    synchronized (getRootLockObject()) {
      return (ControlRecipe)getRuntimeRecipe(0);
    }
  }
  


  /**
   * Treats the item as new when it has no data object, its key is 0 or below, or its modification
   * flag is 0.
   */
  private boolean isProcessItemNew()
  {
    synchronized (getRootLockObject()) {
      if ((this.dProcessOrderItem == null) || (this.dProcessOrderItem.getKey() <= 0L) || (this.dProcessOrderItem.getModificationFlag() == 0))
      {

        return true;
      }
      
      return false;
    }
  }
  


  public ControlRecipe createControlRecipe(MasterRecipe masterRecipe, AccessPrivilege accessPrivilege)
  {
    return createControlRecipe(null, masterRecipe, accessPrivilege);
  }
  




  /**
   * Any MESException is discarded and null is returned; createRuntimeRecipe keeps the error in its
   * Response instead.
   */
  public ControlRecipe createControlRecipe(String controlRecipeName, MasterRecipe masterRecipe, AccessPrivilege accessPrivilege)
  {
    try
    {
      return (ControlRecipe)createRuntimeRecipe_(controlRecipeName, masterRecipe, accessPrivilege, false, 0);
    } catch (MESException e) {}
    return null;
  }
  




  /**
   * The order item name is the data object's name, which is also what getName and toString return.
   */
  public String getOrderItem()
  {
    synchronized (getRootLockObject()) {
      return this.dProcessOrderItem.getName();
    }
  }
  




  public long getOrderItemKey()
  {
    synchronized (getRootLockObject()) {
      return getKey();
    }
  }
  




  public long getOrderKey()
  {
    synchronized (getRootLockObject()) {
      return this.dProcessOrderItem.getOrderKey();
    }
  }
  




  /**
   * Returns null when there is no parent.
   */
  public String getOrderName()
  {
    ProcessOrder po = (ProcessOrder)getParent();
    if (po != null)
    {
      return po.getName(); }
    return null;
  }
  




  /**
   * When the fetch fails or its preconditions are unmet, null is returned and the next call tries
   * again.
   */
  public Part getPart()
  {
    synchronized (getRootLockObject()) {
      if (this.m_part == null) {
        fetchPart();
      }
      return this.m_part;
    }
  }
  




  public String getPartNumber()
  {
    synchronized (getRootLockObject()) {
      return this.dProcessOrderItem.getPartNumber();
    }
  }
  




  public String getPartRevision()
  {
    synchronized (getRootLockObject()) {
      return this.dProcessOrderItem.getPartRevision();
    }
  }
  




  /**
   * Null when no part can be resolved; getPartDescription follows the same rule.
   */
  public String getPartName()
  {
    Part part = getPart();
    
    if (part != null) {
      return part.getName();
    }
    
    return null;
  }
  



  public String getPartDescription()
  {
    Part part = getPart();
    
    if (part != null) {
      return part.getDescription();
    }
    
    return null;
  }
  



















  /**
   * Each call converts the stored quantity through toMeasuredValue.
   */
  public MeasuredValue getQuantity()
  {
    synchronized (getRootLockObject()) {
      return toMeasuredValue(this.dProcessOrderItem.getQuantity());
    }
  }
  





  public int getRevision()
  {
    synchronized (getRootLockObject()) {
      return this.dProcessOrderItem.getRevision();
    }
  }
  





  /**
   * Setters read the old value, write the data object, then fire a change carrying the re-read new
   * value.
   */
  public void setCategory(String category)
  {
    synchronized (getRootLockObject()) {
      String oldValue = getCategory();
      this.dProcessOrderItem.setCategory(category);
      firePropertyChange("category", oldValue, getCategory());
    }
  }
  



  public void setDescription(String description)
  {
    synchronized (getRootLockObject()) {
      String oldValue = getDescription();
      this.dProcessOrderItem.setDescription(description);
      firePropertyChange("description", oldValue, getDescription());
    }
  }
  



  /**
   * Unlike the public setters, this one fires no property change.
   */
  protected void setOrderKey(long orderKey)
  {
    synchronized (getRootLockObject()) {
      this.dProcessOrderItem.setOrderKey(orderKey);
    }
  }
  





  /**
   * The change is announced under the property name "name".
   */
  public void setOrderItem(String orderItem)
  {
    synchronized (getRootLockObject()) {
      String oldValue = getOrderItem();
      this.dProcessOrderItem.setName(orderItem);
      firePropertyChange("name", oldValue, getOrderItem());
    }
  }
  



  /**
   * Copies only the part number from the part; a null part clears the cache but leaves the stored
   * number and revision as they were.
   */
  public void setPart(Part part)
  {
    synchronized (getRootLockObject()) {
      this.m_part = part;
      if (this.m_part != null) {
        setPartNumber(this.m_part.getPartNumber());
      }
    }
  }
  



  public void setPartNumber(String partNumber)
  {
    synchronized (getRootLockObject()) {
      String oldValue = getPartNumber();
      this.dProcessOrderItem.setPartNumber(partNumber);
      firePropertyChange("partNumber", oldValue, getPartNumber());
    }
  }
  



  public void setPartRevision(String partRevision)
  {
    synchronized (getRootLockObject()) {
      String oldValue = getPartRevision();
      this.dProcessOrderItem.setPartRevision(partRevision);
      firePropertyChange("partRevision", oldValue, getPartRevision());
    }
  }
  




  /**
   * The incoming value is passed through toMeasuredValue before it is stored.
   */
  public void setQuantity(MeasuredValue quantity)
  {
    synchronized (getRootLockObject()) {
      MeasuredValue oldValue = getQuantity();
      this.dProcessOrderItem.setQuantity(toMeasuredValue(quantity));
      firePropertyChange("quantity", oldValue, getQuantity());
    }
  }
  
  public String toString() {
    return getOrderItem();
  }
  







  public void objectSaved(KeyedStatusEvent event) {}
  







  public void objectRefreshed(KeyedStatusEvent event) {}
  







  /**
   * Clears runtimeRecipe only when the deleted source is a Categorical whose key equals the
   * recipe's key; for example, a deleted object with key 77 matches only a recipe with key 77.
   */
  public void objectDeleted(KeyedStatusEvent event)
  {
    synchronized (getRootLockObject()) {
      Object deletedObj = event.getSource();
      if ((deletedObj instanceof Categorical) && (this.runtimeRecipe != null) && (((Categorical)deletedObj).getKey() == this.runtimeRecipe.getKey()))
      {
        EventLog.Write(this.runtimeRecipe.getClassType() + " " + this.runtimeRecipe.getName() + " deleted");
        
        this.runtimeRecipe = null;
      }
    }
  }
  
  /**
   * Requires a modification flag of exactly 1 and no existing BOM, which getProcessBillOfMaterials
   * may first look up on the server. The BOM name is the part number, then "runtimeBom", then the
   * part number again, as in "P1runtimeBomP1". It uses the part's revision, and the BOM is then
   * linked to this item's key and part. Exceptions, including a missing part, become Errors, and
   * pBom is still set as the result.
   */
  public Response createProcessBillOfMaterials() {
    Response res = new Response();
    if ((isProcessOrderItemSaved()) && (getProcessBillOfMaterials() == null)) {
      try {
        ProcessBomManager pBomManager = (ProcessBomManager)getServerImpl().getObjectManager((short)109);
        
        String bomName = getPart().getPartNumber() + "runtimeBom" + getPart().getPartNumber();
        this.pBom = pBomManager.createProcessBOM(bomName, getPart().getPartRevision());
        DProcessBom dPBom = (DProcessBom)this.pBom.getInnerData();
        
        dPBom.setProcessOrderItemKey(getKey());
        this.pBom.setPartProduced(getPart());
      } catch (Exception e) {
        Error error = new Error(this, e);
        res.addError(error);
      }
      res.setResult(this.pBom);
    } else {
      Exception e = new Exception("Please save the order item firstly or the order item already has a ProcessBillOfMaterials");
      Error error = new Error(this, e);
      res.addError(error);
    }
    return res;
  }
  
  /**
   * A null lookup result is not cached, so each call queries the server again until a BOM exists.
   */
  public ProcessBillOfMaterials getProcessBillOfMaterials() {
    if (this.pBom == null) {
      this.pBom = getProcessBomByOrderItem();
    }
    return this.pBom;
  }
  
  /**
   * Only flag 1 counts as saved, while isProcessItemNew treats only 0 as new; with flag 2, recipe
   * creation is allowed but BOM creation is refused.
   */
  private boolean isProcessOrderItemSaved() {
    short modificationFlag = this.dProcessOrderItem.getModificationFlag();
    
    if (modificationFlag != 1) {
      return false;
    }
    return true;
  }
  
  /**
   * Filters by this order item and returns the first match; an MESException is logged and null is
   * returned.
   */
  private ProcessBillOfMaterials getProcessBomByOrderItem() {
    ProcessBillOfMaterials processBom = null;
    try {
      ProcessBomFilter filter = new ProcessBomFilter(getServer());
      filter.forProcessOrderItem(this);
      
      ProcessBomManager pBomManager = (ProcessBomManager)getServerImpl().getObjectManager((short)109);
      
      List pBomList = pBomManager.getObjects(filter);
      if ((pBomList != null) && (!pBomList.isEmpty())) {
        processBom = (ProcessBillOfMaterials)pBomList.get(0);
      }
    } catch (MESException e) {
      EventLog.logException(e, this, "getProcessBomByOrderItem()");
    }
    return processBom;
  }
}
