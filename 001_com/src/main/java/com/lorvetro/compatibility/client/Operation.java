/*
 * Client-side model of a route operation that wraps a DRouteOperation data object and a set of
 * transient helper objects built from it: access control, user-defined attributes, checklist,
 * form, image, data-collection and work-instruction references. initialize builds the helpers from
 * the data object's fields whenever an instance is constructed, deserialized or given new inner
 * data. getInnerData copies the helpers' state back into the data object, including just before
 * serialization. Delete, refresh, save, cross-reference, check-in/out and access-level changes go
 * to the server's operation manager, and local access state and listeners are updated only after
 * that call returns. Nearly all accessors are synchronized on the instance, so helper and
 * state-model access is serialized per operation.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Operation extends Categorical implements IAccessControl, IBoundObject,
                                                      IDataCollection, ILinkObject, INamedUDA, IWorkInstruction,
                                                      IUpdateDeleteAccessControlled, IStatefulObject, Serializable
{
   /**
    * Number of indexed user-defined attribute slots; getUDA(int) and setUDA(String,int) pass it to
    * UDADefinition.getUDAKeyFromIndex to turn an index into a key, and getUDACount reports it.
    */
   protected static final int      TOTAL_UDA_COLUMN = 5;

   /**
    * Typed reference to the same data object handed to the superclass; it is the only field here
    * that is serialized, so every persisted value must be on it.
    */
   private DRouteOperation         dOperation;

   /**
    * The helpers are transient, so they are not written out; readObject rebuilds them with
    * initialize from the restored data object.
    */
   private transient AccessControlSupport accessCtrlSupport;
   private transient UDAInstance          udaSupport;
   private transient ChecklistSupport     checklistSupport;
   private transient FormSupport          formSupport;
   private transient ImageSupport         imageSupport;
   private transient DCSDefinitionListSupport dcsSupport;
   private transient WorkInstructionListSupport wiSupport;

   /**
    * Builds a fresh empty data object through the full constructor, so all helpers exist before
    * markNew runs.
    */
   protected Operation(Server server)
   {
      this(new DRouteOperation(), server);
      markNew();
   }

   /**
    * The superclass receives the same data object, and initialize runs only after dOperation is
    * assigned.
    */
   protected Operation(DRouteOperation dOperation, Server server)
   {
      super(dOperation, server);
      this.dOperation = dOperation;
      initialize(dOperation);
   }

   /**
    * Default reading restores dOperation but leaves the transient helpers null, so initialize must
    * run before the object is used; the instance is then added to the default server's operation
    * manager cache.
    */
   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();
      initialize(dOperation);
      ServerImpl.getDefaultServer().getOperationManager().addObjectToCache(this);
   }

   /**
    * getInnerData runs first so edits held in the helpers (attributes, references, key lists) are
    * copied into dOperation before it is written.
    */
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException
   {
      getInnerData();
      aOutputStream.defaultWriteObject();
   }

   /**
    * Delegates with a null STAInstance to the synchronized overload.
    */
   @Override
   public Response applyTransition(Time trxTime,
                                   String relationshipName,
                                   String transitionName,
                                   String comment,
                                   AccessPrivilege accessPrivilege)
   {
      return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
   }

   /**
    * Overridden only to add locking on this instance around the inherited transition logic.
    */
   @Override
   public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
   {
      return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
   }

   /**
    * Delegates with a null STAInstance to the synchronized overload.
    */
   @Override
   public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege)
   {
      return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
   }

   @Override
   public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
   {
      return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
   }

   @Override
   public synchronized Response changeFSM(Time trxTime,
                                          String relationshipName,
                                          FlexibleStateModel fsm,
                                          String comment,
                                          AccessPrivilege accessPrivilege)
   {
      return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
   }

   @Override
   public synchronized Vector getCurrentStates()
   {
      return super.getCurrentStates();
   }

   @Override
   public synchronized ObjectState getCurrentState(String relationshipName)
   {
      return super.getCurrentState(relationshipName);
   }

   @Override
   public synchronized String getCurrentStateName(String relationshipName)
   {
      return super.getCurrentStateName(relationshipName);
   }

   @Override
   public synchronized String getCurrentLocalizedStateName(String relationshipName)
   {
      return super.getCurrentLocalizedStateName(relationshipName);
   }

   @Override
   public synchronized void addTransitionEventListener(ITransitionEventListener listener)
   {
      super.addTransitionEventListener(listener);
   }

   @Override
   public synchronized void removeTransitionEventListener(ITransitionEventListener listener)
   {
      super.removeTransitionEventListener(listener);
   }

   /**
    * Unlike the other state-model methods, the two pre-transition tests are not synchronized here;
    * this one passes a null STAInstance.
    */
   @Override
   public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
   {
      return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
   }

   @Override
   public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance)
   {
      return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
   }

   @Override
   public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName)
   {
      return super.getFlexibleStateModel(relationshipName);
   }

   @Override
   public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty)
   {
      return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
   }

   @Override
   public String getClassType()
   {
      return "Operation";
   }

   /**
    * The superclass copies its part first; then each helper's state is copied into its field on
    * dOperation, and the data-collection and work-instruction lists also copy their changed flags
    * next to the key lists.
    */
   @Override
   protected synchronized Object getInnerData()
   {
      super.getInnerData();
      dOperation.setAccessControlInfo(accessCtrlSupport.getInnerData());
      dOperation.setUserDefinedAttributes(udaSupport.getInnerData());
      dOperation.setChecklistKey(checklistSupport.getInnerData());
      dOperation.setInitialFormKey(formSupport.getInnerData());
      dOperation.setImageKey(imageSupport.getInnerData());
      dOperation.setDcsKeys(dcsSupport.getInnerData());
      dOperation.setDcsKeysChanged(dcsSupport.isChanged());
      dOperation.setWorkInstructionKeys(wiSupport.getInnerData());
      dOperation.setWorkInstructionKeysChanged(wiSupport.isChanged());
      return dOperation;
   }

   /**
    * The superclass is updated first; the old helpers are discarded only when a previous data
    * object existed, and only the attribute, data-collection and work-instruction helpers get
    * cleanup before being nulled.
    */
   protected synchronized void setInnerData(DRouteOperation innerData)
   {
      super.setInnerData(innerData);
      if (dOperation != null)
      {
         udaSupport.cleanup();
         dcsSupport.cleanup();
         wiSupport.cleanup();

         accessCtrlSupport = null;
         udaSupport = null;
         checklistSupport = null;
         formSupport = null;
         imageSupport = null;
         dcsSupport = null;
         wiSupport = null;
      }

      dOperation = innerData;

      // With a null argument the helpers stay null and no refresh event fires; otherwise new
      // helpers are built from the new data and listeners are told of the refresh.
      if (dOperation != null)
      {
         initialize(dOperation);
         fireRefreshed();
      }
   }

   /**
    * Each helper gets this operation as owner and the matching key, keys or attribute data from
    * the data object; the order of construction has no dependencies between helpers.
    */
   private void initialize(DRouteOperation innerData)
   {
      accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
      udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
      checklistSupport = new ChecklistSupport(this, innerData.getChecklistKey());
      formSupport = new FormSupport(this, innerData.getInitialFormKey());
      imageSupport = new ImageSupport(this, innerData.getImageKey());
      dcsSupport = new DCSDefinitionListSupport(this, innerData.getDcsKeys());
      wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
   }

   public Response delete(Time trxTime, String comment)
   {
      return delete(trxTime, comment, null);
   }

   /**
    * Returns a fresh Response on success; a MESException is not rethrown but turned into the
    * Response it carries.
    */
   public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
   {
      Response r = new Response();
      try
      {
         Delete(trxTime, comment, accessPrivilege);
      } catch (MESException e)
      {
         r = e.getResponse();
      }
      return r;
   }

   public void Delete(Time trxTime, String comment) throws MESException
   {
      Delete(trxTime, comment, null);
   }

   /**
    * Same as Delete but with the privilege from getDeletePrivilegeWithCUDSupport instead of none.
    */
   public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
   {
      Delete(trxTime,comment, getDeletePrivilegeWithCUDSupport());
   }

   /**
    * fireDeleted runs only if delete_ returns without throwing, so listeners never hear of a
    * failed delete.
    */
   public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
   {
      delete_(trxTime, comment, accessPrivilege);
      fireDeleted();
   }

   protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
   {
      getServerImpl().getOperationManager().delete(this, time, comment, accessPrivilege);
   }

   @Override
   protected synchronized void refresh_() throws MESException
   {
      getServerImpl().getOperationManager().refresh(this);
   }

   /**
    * Passes null time, comment and privilege to the inherited save, which leads to save_ here.
    */
   public Response save()
   {
      return save(null, null, null);
   }

   @Override
   protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
   {
      // The historical-transaction check runs before the manager is called, so a failing check
      // stops the save before anything is sent.
      disallowTransactionIfHistorical();
      getServerImpl().getOperationManager().save(this, time, comment, accessPrivilege);
   }

   /**
    * Puts the XRefResults in the Response on success; on MESException the exception's own Response
    * is returned instead.
    */
   public Response xref()
   {
      Response r = new Response();
      try
      {
         XRefResults results = xref_();
         r.setResult(results);
      } catch (MESException e)
      {
         r = e.getResponse();
      }
      return r;
   }

   protected synchronized XRefResults xref_() throws MESException
   {
      return getServerImpl().getOperationManager().xref(this);
   }

   protected synchronized UDAInstance getUDA()
   {
      return udaSupport;
   }

   public synchronized Object getUDA(String key) throws MESException
   {
      return udaSupport.getUDA(key);
   }

   public synchronized void setUDA(Object value, String key) throws MESException
   {
      udaSupport.setUDA(value, key);
   }

   /**
    * The index is mapped to a key with the slot count of 5, then read as a string.
    */
   public synchronized String getUDA(int index)
   {
      return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
   }

   public synchronized void setUDA(String value, int index)
   {
      udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
   }

   public int getUDACount()
   {
      return TOTAL_UDA_COLUMN;
   }

   /**
    * Appends links in a fixed order: checklist, form, image, work instructions, data collections,
    * then current states.
    */
   public void getLinkedObject(List result)
   {
      appendLinks(result, getChecklist());
      appendLinks(result, getForm());
      appendLinks(result, getImage());
      appendLinks(result, getWorkInstructions());
      appendLinks(result, getDataCollections());
      appendLinks(result, getCurrentStates());
   }

   public synchronized void addDataCollection(DataCollectionSet object)
   {
      dcsSupport.addObject(object);
   }

   public synchronized void removeDataCollection(DataCollectionSet object)
   {
      dcsSupport.removeObject(object);
   }

   public synchronized void addWorkInstruction(WorkInstruction object)
   {
      wiSupport.addObject(object);
   }

   public synchronized void removeWorkInstruction(WorkInstruction object)
   {
      wiSupport.removeObject(object);
   }

   /**
    * An unsaved operation (key 0 or below) equals only itself, so two fresh instances with key 0
    * differ; saved ones compare by key, so two instances with key 42 are equal.
    */
   public synchronized boolean equals(Object obj)
   {
      boolean result = false;
      if (obj instanceof Operation)
      {
         if (getKey() <= 0L)
            result = this == (Operation) obj;
         else
            result = getKey() == ((Operation) obj).getKey();
      }
      return result;
   }

   public void checkIn(boolean bRefresh) throws Exception
   {
      checkIn(bRefresh, null);
   }

   /**
    * The manager call comes first; only if it returns does the local checked-out user key go to 0
    * and an access event with code 2 fire.
    */
   public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception
   {
      getServerImpl().getOperationManager().checkIn(this, bRefresh, accessPrivilege);
      accessCtrlSupport.setCheckedOutUserKey(0L);
      fireAccessChanged(2, bRefresh);
   }

   public void checkOut(boolean bRefresh) throws Exception
   {
      checkOut(bRefresh, null);
   }

   /**
    * On success the logged-in user's key is stored as the checked-out user and an access event
    * with code 4 fires.
    */
   public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception
   {
      getServerImpl().getOperationManager().checkOut(this, bRefresh, accessPrivilege);
      accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
      fireAccessChanged(4, bRefresh);
   }

   public synchronized short getAccessLevel()
   {
      return accessCtrlSupport.getAccessLevel();
   }

   public synchronized User getCheckedOutBy()
   {
      return accessCtrlSupport.getCheckedOutUser();
   }

   public synchronized int getVersion()
   {
      return accessCtrlSupport.getVersion();
   }

   public synchronized boolean isCheckedOut()
   {
      return accessCtrlSupport.isCheckedOut();
   }

   public void setAccessLevel(short value) throws Exception
   {
      setAccessLevel(value,null);
   }

   /**
    * The server change must succeed before the local access level is set and the event fires with
    * the new level as its value.
    */
   public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception
   {
      getServerImpl().getOperationManager().changeAccessLevel(this, value, accessPrivilege);
      accessCtrlSupport.setAccessLevel(value);
      fireAccessChanged(value);
   }

   public synchronized void setVersion(int value)
   {
      accessCtrlSupport.setVersion(value);
   }

   public void undoCheckOut() throws Exception
   {
      undoCheckOut(null);
   }

   /**
    * After the manager call returns, the checked-out user key is cleared to 0 and an access event
    * with code 8 fires.
    */
   public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception
   {
      getServerImpl().getOperationManager().undoCheckOut(this, accessPrivilege);
      accessCtrlSupport.setCheckedOutUserKey(0L);
      fireAccessChanged(8);
   }

   /**
    * Alias for getDataCollections.
    */
   public Vector getCollections()
   {
      return getDataCollections();
   }

   /**
    * The helper's list is cast to Vector, so it must actually be a Vector.
    */
   public synchronized Vector getDataCollections()
   {
      return (Vector) dcsSupport.getAllObjects();
   }

   public synchronized int getCycleDuration()
   {
      return dOperation.getCycleDuration();
   }

   public synchronized ChecklistDefinition getChecklist()
   {
      return (ChecklistDefinition) checklistSupport.getObject();
   }

   protected synchronized long getChecklistKey()
   {
      return dOperation.getChecklistKey();
   }

   public synchronized boolean getFailure()
   {
      return dOperation.isFailure();
   }

   public synchronized DeAnzaForm getForm()
   {
      return (DeAnzaForm) formSupport.getObject();
   }

   public synchronized DsImage getImage()
   {
      return (DsImage) imageSupport.getObject();
   }

   public synchronized boolean getValueAdded()
   {
      return dOperation.isValueAdded();
   }

   public synchronized Vector getWorkInstructions()
   {
      return (Vector) wiSupport.getAllObjects();
   }

   /**
    * Listeners get the old and new value even when both are the same.
    */
   public synchronized void setCycleDuration(int value)
   {
      int oldValue = dOperation.getCycleDuration();
      dOperation.setCycleDuration(value);
      firePropertyChange("cycleDuration", oldValue, value);
   }

   public synchronized void setChecklist(ChecklistDefinition checklist)
   {
      checklistSupport.setObject(checklist);
   }

   protected synchronized void setDataCollections(List objects)
   {
      dcsSupport.setObjects(objects);
   }

   public synchronized void setFailure(boolean value)
   {
      boolean oldValue = dOperation.isFailure();
      dOperation.setFailure(value);
      firePropertyChange("failure", oldValue, value);
   }

   public synchronized void setForm(DeAnzaForm object)
   {
      formSupport.setObject(object);
   }

   /**
    * Rejects an image taller or wider than 32 pixels: 32x32 passes, 33x10 throws
    * IllegalArgumentException. A null image, null holder or null icon passes.
    */
   protected synchronized void canSetImage(DsImage object) throws Exception
   {
      ImageIcon img = object != null && object.getImageHolder() != null ? object.getImageHolder().getImageIcon() : null;
      if (img != null)
         if (img.getIconHeight() > 32 || img.getIconWidth() > 32)
            throw new IllegalArgumentException(new StringBuilder("Image '").append(object.toString()).append("' too big.").toString());
   }

   /**
    * The size check runs before assignment, so a rejected image leaves the current image
    * unchanged.
    */
   public synchronized void setImage(DsImage value) throws Exception
   {
      canSetImage(value);
      imageSupport.setObject(value);
   }

   public synchronized void setValueAdded(boolean value)
   {
      boolean oldValue = dOperation.isValueAdded();
      dOperation.setValueAdded(value);
      firePropertyChange("valueAdded", oldValue, value);
   }

   protected synchronized void setWorkInstructions(List objects)
   {
      wiSupport.setObjects(objects);
   }

   /**
    * A null privilege is stored as key -1L; getInnerData is called twice, and each call also
    * copies all helper state into the data object.
    */
   public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
   {
      long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
      long privilegeKey = (privilege == null) ? -1L : privilege.getKey();
   
      ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
      fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
   }

   /**
    * A null privilege is stored as key -1L, and the event carries the old and new keys.
    */
   public synchronized void setDeletePrivilege(AccessPrivilege privilege)
   {
      long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
      long privilegeKey = (privilege == null) ? -1L : privilege.getKey();
   
      ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
      fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
   }

   /**
    * Looks the stored key up through the access privilege manager; a MESException is logged and
    * null is returned instead of thrown.
    */
   public synchronized AccessPrivilege getUpdatePrivilege()
   {
      AccessPrivilege privilege = null;
   
      try
      {
         privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
      }
      catch(MESException e)
      {
         EventLog.logException(e, this, "getUpdatePrivilege()");
      }
   
      return privilege; 
   }

   /**
    * Same lookup as getUpdatePrivilege but for the delete key; a failure is logged and gives null.
    */
   public synchronized AccessPrivilege getDeletePrivilege()
   {
      AccessPrivilege privilege = null;
   
      try
      {
         privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
      }
      catch(MESException e)
      {
         EventLog.logException(e, this, "getDeletePrivilege()");
      }
   
      return privilege; 
   }

   /**
    * Ties ReferenceObjectSupport to ChecklistDefinition for the checklist key, which is why
    * getChecklist can cast getObject to that type.
    */
   class ChecklistSupport extends ReferenceObjectSupport
   {
      ChecklistSupport(AbstractClient owner, long key)
      {
         super(ChecklistDefinition.class, owner, key);
      }
   }

   /**
    * Ties ReferenceObjectSupport to DsImage for the image key, matching the cast in getImage.
    */
   class ImageSupport extends ReferenceObjectSupport
   {
      ImageSupport(AbstractClient owner, long key)
      {
         super(DsImage.class, owner, key);
      }
   }

}
