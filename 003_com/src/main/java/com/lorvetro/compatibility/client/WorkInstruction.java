package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Encapsulates a workinstruction definition.
 * 
 * WorkInstructions can also have unique names.
 *
 */
public class WorkInstruction
  extends Categorical
  implements IBoundObject, INamedUDA, IUpdateDeleteAccessControlled,
             IStatefulObject, ILinkObject, Serializable
{
  /**
   * Text work instruction file type.
   */
  public final static int   TEXT   = 1;
  /**
   * Image work instruction file type.
   */
  public final static int   IMAGE  = 2;
  /**
   * Binary work instruction file type.
   */
  public final static int   BINARY = 3;

  /**
   * Total user-defined attributes columns.
   */
  public static final int   TOTAL_UDA_COLUMN = 5;

  /**
   * Wraps the transfer object that holds every persisted field; all getters and setters below read
   * or write it directly, and it is the only non-transient state written on serialization.
   */
  private DWorkInstruction dWorkInstruction;
  /**
   * Transient because it caches file bytes and a local file path; it is rebuilt from
   * dWorkInstruction by initialize() after deserialization.
   */
  private transient BlobSupport       blobSupport;
  /**
   * Transient; rebuilt by initialize(), and its contents are pushed back into dWorkInstruction by
   * getInnerData() before writing.
   */
  private transient UDAInstance       udaSupport;

  /**
   * Creates a new WorkInstruction and a link to the server that creates this object.
   * @param server
   * @serial internal - no need.
   */
  protected WorkInstruction(Server server)
  {
    // Starts from an empty transfer object, so the blob and UDA helpers are built over whatever
    // its defaults are.
    this(new DWorkInstruction(), server);
    // Flags the object as not yet persisted, so the first save creates it rather than updating it.
    markNew();
  } 

  /**
   * Creates a new WorkInstruction and a link to the server that creates this object.
   * @param dwi A DWorkInstruction instance.
   * @param server Server instance
   * @serial internal - no need.
   */
  protected WorkInstruction(DWorkInstruction dwi, Server server)
  {
    super(dwi, server);
    // Kept as a typed reference next to the one handed to the superclass, so that
    // work-instruction-specific fields can be reached without casting.
    dWorkInstruction = dwi;
    // Must run after the field is set, because the helpers it builds call back into this object
    // for the link flag and file path.
    initialize(dwi);
  }

  /**
   * Custom deserialization: the default read restores only dWorkInstruction, so the transient
   * helpers are null until initialize() runs.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    //always perform the default de-serialization first
    aInputStream.defaultReadObject();
    
    // Without this, any call that touches blobSupport or udaSupport on a deserialized instance
    // would throw a NullPointerException.
    initialize(dWorkInstruction);
    
    // Registers the copy with the default server's work instruction manager rather than any server
    // it came from, so lookups there return this instance.
    ServerImpl.getDefaultServer().getWorkInstructionManager().addObjectToCache(this);
  }

  /**
   * Custom serialization: the transient helpers hold the current file bytes and UDA values, so
   * they are copied into the transfer object first.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    //ensure inner objects are easily serializable
    getInnerData();
    
    // Runs only after getInnerData() has synced the helpers, so the written transfer object is
    // current.
    aOutputStream.defaultWriteObject();
  }
  
  /**
   * Applies specified transition on this work instruction in the specified finite-state-model.
   * If there are multiple objects selected, then this method is equivalent to applying the command
   * to each object individually.
   *
   * @param trxTime The MES time that this transition took place.
   * @param fsmRelationshipName The relationship that this client object has to the flexible-state-model
   * component that is in use.
   * @param transitionName The name of this transition that this object is transitioning to.
   * @param comment An optional description for this transition.
   * @param privilege The AccessPrivilege to use in order to determine if this update is allowed.
   * To use the privilege set on the updated object or if no privilege is define on the updated object
   * to use the privilege set on the server then pass in null.
   *
   * @return A Response object wrapped around a Boolean instance indicating whether this transition
   * has been permitted. If permitted, then Response.isOK() will returned true. For example,
   * <code>
   * Boolean permitted = (Boolean) response.getResult();
   * </code>
   */
  public Response applyTransition(
      Time                 trxTime,
      String               fsmRelationshipName,
      String               transitionName,
      String               comment,
      AccessPrivilege      privilege)
  {
    // A null STA instance is passed, leaving the STA choice to the full overload and the
    // superclass.
    return applyTransition(trxTime, fsmRelationshipName, transitionName,
                           null, comment, privilege);
  }

  /**
   * Applies specified transition on this work instruction in the specified finite-state-model.
   * If there are multiple objects selected, then this method is equivalent to applying the command
   * to each object individually.
   *
   * @param trxTime The MES time that this transition took place.
   * @param fsmRelationshipName The relationship that this client object has to the flexible-state-model
   * @param transitionName The name of this transition that this object is transitioning to.
   * @param staInstance An instance of STA executed as a result of this transition. This can
   * be used to store more information about this transition.
   * @param comment An optional description for this transition.
   * @param privilege The AccessPrivilege to use in order to determine if this update is allowed.
   * To use the privilege set on the updated object or if no privilege is define on the updated object
   * to use the privilege set on the server then pass in null.
   *
   * @return A Response object wrapped around a Boolean instance indicating whether this transition
   * has been permitted. If permitted, then Response.isOK() will returned true. For example,
   * <code>
   * Boolean permitted = (Boolean) response.getResult();
   * </code>
   */
  public synchronized Response applyTransition(
      Time                 trxTime,
      String               fsmRelationshipName,
      String               transitionName,
      STAInstance          staInstance,
      String               comment,
      AccessPrivilege      privilege)
  {
    // Synchronized so that a transition cannot interleave with other synchronized reads or writes
    // of this object's state.
    return super.applyTransition(trxTime, fsmRelationshipName, transitionName,
                                 staInstance, comment, privilege);
  }

  /**
   * Changes the current state of a work instruction in the specified finite-state-model.
   * If there are multiple objects selected, then this method is equivalent to applying the command
   * to each object individually.
   *
   * @param trxTime The MES time that this change took place.
   * @param fsmRelationshipName The relationship that this client object has to the flexible-state-model
   * component that is in use.
   * @param stateName The new state the object is changing to.
   * @param comment A description for this change.
   * @param accessPrivilege The AccessPrivilege to use in order to determine if this update is allowed.
   * To use the privilege set on the updated object or if no privilege is define on the updated object
   * to use the privilege set on the server then pass in null.
   *
   * @return A Response object wrapped around a Boolean instance indicating whether this change
   * has been permitted. If permitted, then Response.isOK() will returned true. For example,
   * <code>
   * Boolean permitted = (Boolean) response.getResult();
   * </code>
   */
  public Response changeState(
      Time                 trxTime,
      String               fsmRelationshipName,
      String               stateName,
      String               comment,
      AccessPrivilege      accessPrivilege)
  {
    // A null STA instance is passed, leaving the STA choice to the full overload and the
    // superclass.
    return changeState(trxTime, fsmRelationshipName, stateName,
                       null, comment, accessPrivilege);
  }

  /**
   * Changes the current state of a work instruction in the specified finite-state-model.
   * If there are multiple objects selected, then this method is equivalent to applying the command
   * to each object individually.
   *
   * @param trxTime The MES time that this change took place.
   * @param fsmRelationshipName The relationship that this client object has to the flexible-state-model
   * component that is in use.
   * @param stateName The new state the object is changing to.
   * @param staInstance An instance of STA executed as a result of this transition. This can
   * be used to store more information about this transition.
   * @param comment A description for this change.
   * @param accessPrivilege The AccessPrivilege to use in order to determine if this update is allowed.
   * To use the privilege set on the updated object or if no privilege is define on the updated object
   * to use the privilege set on the server then pass in null.
   *
   * @return A Response object wrapped around a Boolean instance indicating whether this change
   * has been permitted. If permitted, then Response.isOK() will returned true. For example,
   * <code>
   * Boolean permitted = (Boolean) response.getResult();
   * </code>
   */
  public synchronized Response changeState(
      Time                 trxTime,
      String               fsmRelationshipName,
      String               stateName,
      STAInstance          staInstance,
      String               comment,
      AccessPrivilege      accessPrivilege)
  {
    return super.changeState(trxTime, fsmRelationshipName, stateName,
                             staInstance, comment, accessPrivilege);
  }

  /**
   * Changes the current FlexibleStateModel of an object.
   * This will initialize the object to the initial state of the specified FSM.<br>
   *
   * @param trxTime The MES time that this change took place.
   * @param relationshipName The relationship that this client object has to the flexible-state-model
   * component that will be in use.
   * @param fsm The new FSM to be used.
   * @param comment A description for this change.
   * @param accessPrivilege The AccessPrivilege to use in order to determine if this update is allowed.
   * To use the privilege set on the updated object or if no privilege is define on the updated object
   * to use the privilege set on the server then pass in null.
   *
   * @return A Response object wrapped around a Boolean instance indicating whether this change
   * has been permitted. If permitted, then Response.isOK() will returned true. For example,
   * <code>
   * Boolean permitted = (Boolean) response.getResult();
   * </code>
   */
  public synchronized Response changeFSM(
      Time                        trxTime,
      String                      relationshipName,
      FlexibleStateModel          fsm,
      String                      comment,
      AccessPrivilege             accessPrivilege)
  {
    return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
  }

  /**
   * Retrieves a list of states for all assigned flexible-state-model components of a work instruction.
   * For each client instance there is a reference to the assigned flexible-state-model.
   * (e.g. for a work instruction details that are stored in one flexible-state-model component
   * and the routing details that are stored in another flexible-state-model then
   * these are the two flexible-state-model components the client object has assigned to it.)
   * For each flexible-state-model there is a reference to a list of the current state of the client
   * object in that flexible-state-model.
   *
   * @return A Vector of objects arraying the current state reference
   * of the client object with the flexible-state-model component.
   */
  public synchronized Vector getCurrentStates()
  {
    return super.getCurrentStates();
  }

  /**
   * Retrieves a state of a work instruction for the given flexible-state-model relationship in which
   * the object currently resides.
   *
   * @param relationshipName The relationship that this client object has to the flexible-state-model
   * component that is in use.
   *
   * @return The ObjectState instance describing the current state of this client object for the given
   * flexible-state-model.
   */
  public synchronized ObjectState getCurrentState(String relationshipName)
  {
    return super.getCurrentState(relationshipName);
  }
  
  /**
   * Retrieves the name of the state of a work instruction for the given flexible-state-model
   * relationship in which the object currently resides.
   *
   * @param relationshipName The relationship that this client object has to the flexible-state-model
   * component that is in use.
   *
   * @return The name of the current state of this client object for the given
   * flexible-state-model.
   */
  public synchronized String getCurrentStateName(String relationshipName)
  {
    return super.getCurrentStateName(relationshipName);
  }
  
  /**
   * Retrieves the localized name of the state of a work instruction for the given flexible-state-model
   * relationship in which the object currently resides.
   *
   * @param relationshipName The relationship that this client object has to the flexible-state-model
   * component that is in use.
   *
   * @return The localized name of the current state of this client object for the given
   * flexible-state-model.
   */
  public synchronized String getCurrentLocalizedStateName(String relationshipName)
  {
    return super.getCurrentLocalizedStateName(relationshipName);
  }
  
    /**
   * Add listener to transition change event.
   */
  public synchronized void addTransitionEventListener(ITransitionEventListener listener)
  {
    super.addTransitionEventListener(listener);
  }

  /**
   * Remove listener to transition change event.
   */
  public synchronized void removeTransitionEventListener(ITransitionEventListener listener)
  {
    super.removeTransitionEventListener(listener);
  }

  /**
   * Test for pre-transition event listener veto.
   * 
   * @param relationshipName The relationship that this client object has to the 
   * flexible-state-model component in use.
   * @param transitionName The name of the transition that will be triggered.
   */
  public Response testPreTransitionEventListeners(
      String relationshipName,
      String transitionName
  ) {
    return super.testPreTransitionEventListeners(
      relationshipName, 
      transitionName,
      null
    );
  }

  /**
   * Test for pre-transition event listener veto.
   * 
   * @param relationshipName The relationship that this client object has to the 
   * flexible-state-model component that is in use.
   * @param transitionName The name of the transition that will be triggered.
   * @param staInstance An instance of STA executed as a result of this transition.  If STA
   * is null, the STA give in the transition definition is executed.  If a STA is provided,
   * it will override the STA defined on the transition.
   */
  public Response testPreTransitionEventListeners(
      String               relationshipName,
      String               transitionName,
      STAInstance          staInstance
  ) {
    return super.testPreTransitionEventListeners(
      relationshipName, 
      transitionName,
      staInstance
    );
  }

  /**
   * Get the FlexibleStateModel instance associated with the specified relationship.
   * This call will return null if there is no FSM assigned with the specified relationship.
   */
  public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName)
  {
    return super.getFlexibleStateModel(relationshipName);
  }

  /**
   * Does the given semantic property exist for the current state.
   */
  public synchronized boolean isSemanticPropertyDefinedForCurrentState(
      String relationshipName,
      SemanticProperty semanticProperty)
  {
    return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
  }

  /**
   * Return the class name.
   * @serial internal - no need.
   */
  public String getClassType()
  {
    return "WorkInstruction";
  }

  /**
   * @serial internal - no need.
   */
  protected synchronized Object getInnerData()
  {
    // The superclass syncs its own part first; this object then folds in its blob and UDA data.
    super.getInnerData();
    // For a linked instruction this stores null, so only the file path is persisted; otherwise the
    // file may be read from disk here (see BlobSupport.getInnerData).
    dWorkInstruction.setBlobData(blobSupport.getInnerData());
    dWorkInstruction.setUserDefinedAttributes(udaSupport.getInnerData());
    // Returns the same transfer object instance, updated in place, not a copy.
    return dWorkInstruction;
  }

  /**
   * @serial internal - no need.
   */
  protected synchronized void setInnerData(DWorkInstruction dwi)
  {
    // Replaces this object's data, for example after a refresh from the server.
    super.setInnerData(dwi);
    // Old helpers exist only if there was prior data; the UDA helper gets cleanup() before both
    // are dropped.
    if (dWorkInstruction != null)
    {
      udaSupport.cleanup();
      blobSupport = null;
      udaSupport  = null;
    }
    // A null dwi leaves both helpers null, so blob and UDA calls will fail until new data is set.
    dWorkInstruction = dwi;
    if (dwi != null)
    {
      initialize(dwi);
      // Listeners are notified only when real data was installed, after the helpers have been
      // rebuilt.
      fireRefreshed();
    }
  }

  /**
   * Builds fresh helpers from the transfer object's stored blob bytes and UDA values; both keep a
   * reference back to this instruction.
   */
  private void initialize(DWorkInstruction dwi)
  {
    blobSupport = new BlobSupport(this, dwi.getBlobData());
    udaSupport  = new UDAInstance(this, dwi.getUserDefinedAttributes());
  }

  /**
   * Deletes this work instruction from the system.
   * @return Response
   */
  public Response delete( Time trxTime, String comment )
  {
    return delete(trxTime, comment, null);
  }

  /**
   * Deletes this work instruction from the system.
   * @return Response
   */
  public Response delete( Time trxTime, String comment, AccessPrivilege overridePrivilege )
  {
    // A new Response stands for success; on failure it is replaced by the one carried in the
    // exception.
    Response r = new Response();

    try
    {
      Delete(trxTime, comment, overridePrivilege);
    }
    catch(MESException e)
    {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Deletes this work instruction from the system.
   */
  public void Delete( Time trxTime, String comment ) throws MESException
  {
    Delete(trxTime, comment, null);
  }
  
    /**
   * Deletes this work instruction from the system.
   */
  public void DeleteWithCUDSupport( Time trxTime, String comment ) throws MESException
  {
    // Deletes using the privilege returned by getDeletePrivilegeWithCUDSupport() instead of a
    // caller-supplied override.
    Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
  }

  /**
   * Deletes this work instruction from the system.
   * @throws MESException
   */
  public synchronized void Delete( Time trxTime, String comment, AccessPrivilege overridePrivilege ) throws MESException
  {
    // The delete runs first; fireDeleted() is reached only if delete_ did not throw, so listeners
    // never hear of a failed delete.
    delete_(trxTime, comment, overridePrivilege);
    fireDeleted();
  }

  /**
   * Deletes this work instruction from the system.
   * @throws MESException
   * @serial internal - no need.
   */
  protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege privilege) throws MESException
  {
    // The privilege may be null; the manager then resolves which privilege applies.
    getServerImpl().getWorkInstructionManager().delete(this, trxTime, comment, privilege);
  }

  /**
   * Refreshes this work instruction's data from the persistent store on the server.
   * @serial internal - no need.
   */
  protected synchronized void refresh_() throws MESException
  {
    getServerImpl().getWorkInstructionManager().refresh(this);
  }

  /**
   * Saves this work instruction to the persistent store on the server.
   * @return Response
   */
  public Response save()
  {
    return save(null);
  }

  /**
   * Saves this work instruction to the persistent store on the server.
   * This can only be called by an active Session.
   * @return Response
   */
  public Response save(AccessPrivilege overridePrivilege)
  {
    // Time and comment are passed as null; the inherited save overload receives them along with
    // the override.
    return save(null, null, overridePrivilege);
  }

  /**
   * Saves this work instruction to the persistent store on the server.
   * @serial internal - no need.
   */
  protected synchronized void save_(Time time, String comment, AccessPrivilege overridePrivilege) throws MESException
  {
    // Rejects a save when this object is historical, before anything is sent to the server.
    super.disallowTransactionIfHistorical();
    // getInnerData() is public-facing here only through this manager call, which sends the current
    // data to the server.
    getServerImpl().getWorkInstructionManager().save(this, time, comment, overridePrivilege);
  }

  /**
   * Gets the impact analysis of this work instruction.
   * The work instruction needs to be saved before it can be used as part of the
   * impact analysis results.
   * @return Response
   */
  public synchronized Response xref()
  {
    // The result holds XRefResults on success or the exception's Response on failure; the object
    // should already be saved.
    Response r = new Response();

    try
    {
      XRefResults results = xref_();
      r.setResult(results);
    }
    catch(MESException e)
    {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Gets the impact analysis of this work instruction.
   * The work instruction needs to be saved before it can be used as part of the
   * impact analysis results.
   * @serial internal - no need.
   */
  protected synchronized XRefResults xref_() throws MESException
  {
    return getServerImpl().getWorkInstructionManager().xref(this);
  }

  /**
   * @serial internal - no need.
   */
  synchronized UDAInstance getUDA()
  {
    return udaSupport;
  }

  /**
   * Gets the value of the user-defined attribute with the given key.
   * @throws MESException
   */
  public synchronized Object getUDA(String key) throws MESException
  {
    return udaSupport.getUDA(key);
  }

  /**
   * Sets the value of a system defined user-defined attribute.
   * @throws MESException
   */
  public synchronized void setUDA(Object uda, String key) throws MESException
  {
    udaSupport.setUDA(uda, key);
  }

    /**
   * Gets the value of a system-maintained user-defined attribute.
   */
  public synchronized String getUDA(int uda)
  {
    // Maps a 0-based index to a key with the fixed group number 5, the same number the filter uses
    // for work instruction UDA keys.
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5,uda));
  }

  /**
   * Sets the value of a system-maintained user-defined attribute.
   */
  public synchronized void setUDA(String uda, int index)
  {
    // Same index-to-key mapping as getUDA(int); the value is stored as a string.
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5,index), uda);
  }

    /**
     * Fixed at TOTAL_UDA_COLUMN, so valid UDA indexes are 0 to 4.
     */
    public int getUDACount()
  {
    return TOTAL_UDA_COLUMN;
  }

  /**
   * Compares this WorkInstruction object against the specified object in order to determine if they are identical.
   */
  public synchronized boolean equals(Object obj)
  {
    if (obj instanceof WorkInstruction)
    {
      // An unsaved object has no key above zero, so it is equal only to itself; two new instances
      // never count as equal.
      if (this.getKey() <= 0)
      {
        return (this == (WorkInstruction)obj);
      }
      else
      {
        // Saved objects are equal when their keys match, even if they are different instances.
        return (this.getKey() == ((WorkInstruction)obj).getKey());
      }
    }
    else
    {
      return false;
    }
  }

  /**
   * Get the work instruction's file path attribute.
   */
  public synchronized String getFilePath()
  {
    return dWorkInstruction.getFilePath();
  }

  /**
   * Get the work instruction's file type attribute.
   */
  public synchronized int getFileType()
  {
    return dWorkInstruction.getFileType();
  }

  /**
   * Get the work instruction's name attribute.
   */
  public String getName()
  {
    // Not synchronized, unlike the other getters.
    return dWorkInstruction.getName();
  }

  /**
   * Get the work instruction's link attribute.
   */
  public synchronized boolean isLink()
  {
    return dWorkInstruction.isLink();
  }

  /**
   * Saves the work instruction file to local disk and returns the file location.
   */
  public synchronized String retrieveFile()
  {
    // May write the stored bytes to a local file; a linked or unloaded instruction returns the
    // configured path itself.
    return blobSupport.getFile();
  }

  /**
   * Set the work instruction's file path attribute.
   */
  public synchronized void setFilePath(String filePath)
  {
    String oldValue = getFilePath();
    dWorkInstruction.setFilePath(filePath);
    // The new value is read back from the transfer object, so listeners see what was actually
    // stored.
    firePropertyChange("filePath", oldValue, getFilePath());

    // Drops the cached bytes and the temporary file path so the next blob access reads from the
    // new path.
    blobSupport.invalidate();
  }

  /**
   * @param file java.io.File
   */
  public void setFilePath(File file)
  {
    if (file != null)
    {
      // A null file is ignored and the current path stays as it is.
      setFilePath(file.getPath());
    }
  }

  /**
   * Set the work instruction's file type attribute.
   */
  public synchronized void setFileType(int ft)
  {
    int oldValue = getFileType();
    dWorkInstruction.setFileType(ft);
    firePropertyChange("fileType", oldValue, getFileType());
  }

  /**
   * Set the work instruction's link attribute.
   */
  public void setIsLink(boolean link)
  {
    // Alias kept for the "isLink" naming; it behaves the same as setLink.
    setLink(link);
  }

  /**
   * Set the work instruction's link attribute.
   */
  public synchronized void setLink(boolean link)
  {
    boolean oldValue = isLink();
    dWorkInstruction.setLink(link);
    firePropertyChange("link", oldValue, isLink());
  }

  /**
   * Set the work instruction's name attribute.
   */
  public void setName(String name)
  {
    String oldValue = getName();
    dWorkInstruction.setName(name);
    firePropertyChange("name", oldValue, getName());
  }

  /**
   * @serial internal - no need.
   */
  public String toString()
  {
    return getName();
  }

  /**
   * Set the Update Privilege for this work instruction instance.
   * Set to null to enable the server privilege for this object instance.
   */
  public synchronized void setUpdatePrivilege( AccessPrivilege privilege)
  {
    // Reads the old key before changing it so that listeners receive both values.
    long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1, meaning the server-level privilege applies.
    long privilegeKey = privilege == null ? -1 : privilege.getKey();
    ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("updatePrivilegeKey",oldUpdatePrivlegeKey,privilegeKey);
  }

  /**
   * Set the Delete Privilege for this work instruction instance.
   * Set to null to enable the server privilege for this object instance.
   */
  public synchronized void setDeletePrivilege( AccessPrivilege privilege )
  {
    long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
    // A null privilege is stored as key -1, meaning the server-level privilege applies.
    long privilegeKey = privilege == null ? -1 : privilege.getKey();
    ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("deletePrivilegeKey",oldDeletePrivlegeKey,privilegeKey);
  }

  /**
   * Retrieve the<code>AccessPrivilege</code> for this work instruction only
   * if one has been explicity associated with this object, otherwise null.
   */
  public synchronized AccessPrivilege getUpdatePrivilege()
  {
    AccessPrivilege privilege = null;
    try
    {
      // Looks up the stored key; a lookup failure is logged and null is returned instead of
      // throwing.
      privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
    }
    catch(MESException e)
    {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }

    return privilege;
  }

  /**
   * Retrieve the<code>AccessPrivilege</code> for this work instruction only
   * if one has been explicity associated with this object, otherwise null.
   */
  public synchronized AccessPrivilege getDeletePrivilege()
  {
    AccessPrivilege privilege = null;
    try
    {
      // Looks up the stored key; a lookup failure is logged and null is returned instead of
      // throwing.
      privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
    }
    catch(MESException e)
    {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }

    return privilege;
  }

  /**
   * Retrieves the linked object.
   * @param result List
   * @serial internal - no need.
   */
  public void getLinkedObject(List result)
  {
    // Adds to the caller's list the objects linked through this instruction's current states.
    appendLinks(result, getCurrentStates());
  }

  /**
   * Internal class to maintain the work instruction file source and data.
   */
  class BlobSupport
  { 
    /**
     * Holds the file contents for a stored instruction, plus the path of a local copy written from
     * those bytes.
     */
    Categorical owner;
    byte[] data;
    String fpath;
    
    BlobSupport(WorkInstruction dwi, byte[] aData)
    {
      owner = dwi;
      
      setInnerData(aData);
    }
    
    void invalidate()
    {
      // The next getInnerData() reloads from the file path and the next getFile() writes a fresh
      // copy.
      data = null;
      fpath = null;
    }

    void setInnerData(byte[] aData)
    { 
      data = aData;
    }
    
    byte[] getInnerData()
    {
      // A linked instruction stores only its path, so no bytes are returned.
      if (isLink() == true)
      { 
        return null;
      }
      else
      {
        // Reads the file lazily and only once; if the read fails, the failure is dispatched and
        // null is returned, so the next call retries.
        if (data == null)
        {
          try
          {
            data = com.lorvetro.core.utility.Utility.read(getFilePath());
          }
          catch (Exception x)
          { 
            EventLog.dispatchException(x, this, "getInnerData()");
          }
        }
        return data;
      }
    }

    String getFile()
    { 
      // With no cached bytes, the configured path is returned as is, without any read from disk.
      if ((isLink() == true) || (data == null))
      {
        return getFilePath();
      }
      else
      { 
        if (fpath != null)
        { 
          // A local copy deleted since it was written is forgotten, so it gets rewritten below.
          if (new File(fpath).exists() == false)
          { 
            fpath = null;
          }
        }

        if (fpath == null)
        {
          try
          { 
            // Writes the bytes using the configured path as a basis and keeps the returned
            // location; on failure fpath stays null and null is returned.
            fpath = com.lorvetro.core.utility.Utility.write(data, getFilePath());
          }
          catch (Exception x)
          { 
            EventLog.dispatchException(x, this, "getFile()");
          }
        }
        return fpath;
      }
    }
  }// end custom class
}// end class
