/*
 * Client-side view of one DObjectState record: the state an object is in within a named FSM
 * relationship, its entry time and its state history key. The flexible state model and the FSM
 * configuration are looked up through the server on first use and cached in fields, and most
 * accessors synchronize on the root lock object. getState and getName resolve the stored state key
 * through that model. getObjectStateHistory runs a filter query by history key to fetch the
 * matching history record.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class ObjectState extends Dependent implements ILinkObject, Serializable {
   private DObjectState innerData = null;
   private FlexibleStateModel fsm = null;
   private FSMConfiguration fsmConfig = null;

   protected ObjectState(Server server) {
      this(new DObjectState(), server);
      markNew();
   }//ObjectState()
   
   protected ObjectState(DObjectState dObjectState, Server server) {
      super(dObjectState, server);
      innerData = dObjectState;
   }//ObjectState()

   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
      aInputStream.defaultReadObject();
   }//readObject
   
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
      getInnerData();
      aOutputStream.defaultWriteObject();
   }//writeObject
   
   protected Object getInnerData() {
      return innerData;
   }//getInnerData()

   /**
    * Only the data object is replaced; any cached fsm and fsmConfig are kept.
    */
   protected void setInnerData(DObjectState innerData) {
      this.innerData = innerData;
   }//setInnerData()
   
   public Time getEntryTime() {
      synchronized(getRootLockObject()) {
         return toTime(innerData.getEntryTime());
      }
   }//getEntryTime()
   
   public String getRelationshipName() {
      synchronized(getRootLockObject()) {
         return innerData.getFSMRelationshipName();
      }
   }//getRelationshipName()
   
   public State getState() {
      synchronized(getRootLockObject()) {
         return getFlexibleStateModel().getStateByKey(innerData.getStateKey());
      }
   }//getState()

   public FSMConfiguration getFSMConfiguration() {
      synchronized(getRootLockObject()) {
         try {
            // When the lookup throws, fsmConfig stays null, the exception is logged and null is
            // returned, so the next call tries the lookup again.
            if (fsmConfig == null) {
               short objectType = innerData.getObjectType();
               String classType = "";
               if (objectType == 109) {  // process bill of materials
                  classType = "ProcessBillOfMaterials"; 
               } else {
                  // Other types take their class name from DataTypeMapper; that name is the key
                  // passed to the FSM configuration manager.
                  classType = DataTypeMapper.getClassNameByType(objectType);
               }
               fsmConfig = (FSMConfiguration)getServerImpl().getFSMConfigurationManager().getObject(classType);
            }
         } catch (MESException e) {
            EventLog.logException(e, this, "getFSMConfiguration()");
         }
         return fsmConfig;
      }
   }//getFSMConfiguration()

   public FlexibleStateModel getFlexibleStateModel() {
      synchronized(getRootLockObject()) {
         try {
            // Loaded once per instance by FSM key; on MESException the error is logged, null is
            // returned and the next call retries.
            if (fsm == null) {
               fsm = (FlexibleStateModel)getServerImpl().getObjectManager((short)128).getObject(innerData.getFSMKey());
            }
         } catch (MESException e) {
            EventLog.logException(e, this, "getFlexibleStateModel()");
         }
         return fsm;
      }
   }//getFlexibleStateModel()

   public String getClassType() {
      return "ObjectState";
   }//getClassType()

   public String getName() {
      // Reads without the root lock and requires getFlexibleStateModel to return a model holding a
      // state for the stored key.
      return getFlexibleStateModel().getStateByKey(innerData.getStateKey()).getName();
   }//getName()

   public void getLinkedObject(List objectRefs) {
      // Adds links for this state's FSM configuration to the caller's list, looked up the same way
      // getFSMConfiguration does.
      appendLinks(objectRefs, getFSMConfiguration());
   }//getLinkedObject()

   public long getObjectStateHistoryKey() {
      synchronized(getRootLockObject()) {
         return innerData.getObjectStateHistoryKey();
      }
   }//getObjectStateHistoryKey()

   public ObjectStateHistory getObjectStateHistory() {
      synchronized(getRootLockObject()) {
         ObjectStateHistoryFilter filter = new ObjectStateHistoryFilter(getServer());
         try {
            DObjectStateHistory objectStateHistories[] = 
                    filter.getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getObjectStateHistories(FilterSupport.getData(filter.forObjectStateHistoryKeyEqualTo(getObjectStateHistoryKey())), null);
            // Only the first returned record is used; a null or empty result yields null, and any
            // exception during the query is logged and also yields null.
            if (objectStateHistories != null && objectStateHistories.length > 0) {
               return ManagerSupport.createObjectStateHistory(objectStateHistories[0], getServer());
            } else {
               return null;
            }
         } catch (Exception ex) {
            EventLog.logException(ex, this, "getObjectStateHistory()");
            return null;
         }
      }
   }//getObjectStateHistory()

   public String toString() {
      // Returns the state name, so it has the same requirements as getName.
      return getName();
   }//toString()
}//class ObjectState
