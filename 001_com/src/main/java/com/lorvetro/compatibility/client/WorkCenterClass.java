/*
 * Wraps a stored work center class record on the client side. It holds a DWorkCenterClass data
 * object and adds user-defined attribute access and a list of member work centers on top of it.
 * Delete, save, refresh, unload and cross-reference requests go to the work center class manager
 * of the server. Member work centers live in a WorkCenterItemSupport built on first use, and
 * getInnerData copies attribute and membership state back into the data object before returning
 * it. setInnerData swaps in new data and rebuilds the support objects, and the state-model methods
 * are locked pass-throughs to the superclass.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClassWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class WorkCenterClass extends Categorical implements IBoundObject, INamedUDA, Serializable, 
                                                               ILinkObject, IUpdateDeleteAccessControlled, 
                                                               IStatefulObject
{
    /**
     * Returned by getUDACount and passed with every index to UDADefinition.getUDAKeyFromIndex, so
     * both index-based UDA accessors depend on this value.
     */
    public static final int TOTAL_UDA_COLUMN = 5; // The maximum UDA column
    /**
     * Backing data object. getInnerData writes UDA and membership state into it, and setInnerData
     * replaces it.
     */
    private DWorkCenterClass dworkCenterClass;
    /**
     * Transient, so readObject must call initialize to rebuild it from the deserialized data
     * object before any UDA call.
     */
    private transient UDAInstance udaSupport;
    /**
     * Transient and built on demand. Each membership accessor creates it from the data object's
     * rows when it is null, so after deserialization it stays null until first use.
     */
    private transient WorkCenterItemSupport workCenterSupport;
    private KeyedSupport workCenterItemSupport;
    /**
     * Set to true only inside setInnerData, where it makes initialize rebuild workCenterSupport;
     * it is false again once setInnerData returns.
     */
    private boolean lazyFetch = false;

    protected WorkCenterClass(final Server server)
    {
        this(new DWorkCenterClass(),server);        
        // The delegating constructor has already run initialize with lazyFetch false, so only UDA
        // support exists here and membership support is built on first use.
        markNew();
    }

    protected WorkCenterClass(final DWorkCenterClass dworkCenterClass,
                              Server server)
    {
        super(dworkCenterClass,server);
        this.dworkCenterClass = dworkCenterClass;  
        // The field is assigned before initialize because initialize reads attributes and rows
        // from it.
        initialize();
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
    {
        // Restores the serialized fields, including dworkCenterClass, which initialize then reads
        // to rebuild the transient UDA support.
        aInputStream.defaultReadObject();
        initialize();
        // The deserialized instance is put into the cache of the work center class manager of
        // ServerImpl's default server.
        ServerImpl.getDefaultServer().getWorkCenterClassManager().addObjectToCache(this);
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
    {
        // Called for its side effect: it copies the transient UDA and membership state into
        // dworkCenterClass, the field actually serialized. Without it, edits made through the
        // support objects would not be written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public Response delete(Time trxTime, String comment)
    {
        return delete(trxTime,comment,null);
    }

    // Deletes and reports any failure in the returned Response
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    {
        // A new Response stands for success; on MESException the exception's own Response is
        // returned in its place.
        Response r = new Response();
        try {
            Delete(trxTime,comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    // delete with no privilege passed
    public void Delete(Time trxTime, String comment) throws MESException
    {
        Delete(trxTime, comment, null);
    }

    // delete with the Delete Privilege taken from CUD support
    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
    {
        Delete(trxTime, 
          comment, 
          getDeletePrivilegeWithCUDSupport());
    }

    public synchronized void Delete(Time trxTime, String comment, 
              AccessPrivilege accessPrivilege) throws MESException
    {
        // fireDeleted runs only if the manager's delete returned without throwing, so listeners
        // hear only of completed deletes.
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment, 
        AccessPrivilege accessPrivilege) throws MESException
    {
        getServerImpl().getWorkCenterClassManager().delete(this,time,comment,accessPrivilege);
    }

    public void getLinkedObject(List result)
    {
        // Collects member work centers first and then current states into the caller's list;
        // getWorkCenters may build membership support on the way.
        appendLinks(result,getWorkCenters());
        appendLinks(result,getCurrentStates());
    }
    
    public synchronized boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof WorkCenterClass) {
            // A key of 0 or less falls back to identity. For example, two separate instances with
            // key 0 are unequal, while two separate instances both with key 42 are equal.
            if (this.getKey() <= 0) {
                result = (this == (WorkCenterClass)obj);
            } else {
                result = this.getKey() == ((WorkCenterClass)obj).getKey();
            }
        }
        return result;
    }

    public String getClassType()
    { return "WorkCenterClass";}

    protected synchronized Object getInnerData()
    {
        // The superclass result is ignored; this method always returns dworkCenterClass.
        super.getInnerData();
        // If no accessor has built membership support yet, it is built from the rows already in
        // the data object, and those rows are then written back as they were.
        if (workCenterSupport == null) {
            workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
        }

        dworkCenterClass.setUserDefinedAttributes(udaSupport.getInnerData());
        dworkCenterClass.setWorkCenterClassWorkCenters((DWorkCenterClassWorkCenter[])workCenterSupport.getInnerData());
        // The support's changed flag is stored next to the rows it describes.
        dworkCenterClass.setWorkCenterClassWorkCentersChanged(workCenterSupport.isChanged());
        return dworkCenterClass;
    }

    protected synchronized void setInnerData(DWorkCenterClass innerData)
    { 
        super.setInnerData(innerData);
        // Old UDA support is released only when previous data existed.
        if (dworkCenterClass != null) {
            udaSupport.cleanup();
            udaSupport = null;
        }
        dworkCenterClass = innerData;
        if (dworkCenterClass != null) {
            // With lazyFetch true, initialize also discards and rebuilds workCenterSupport from
            // the new rows, so unsaved membership edits are dropped.
            setLazyFetch(true);
            initialize();
            // Listeners are told of a refresh only when the new data is not null.
            fireRefreshed();
        }
        // Reset on both paths, so calls to initialize from the constructor and readObject build
        // only UDA support.
        setLazyFetch(false);
    }

    private void initialize()
    {
        // Rebuilt on every call from the current data object's attributes.
        udaSupport = new UDAInstance(this,dworkCenterClass.getUserDefinedAttributes());
        if (isLazyFetch()) {
            if (workCenterSupport != null) {
                // The old support is cleaned up before its replacement is built.
                workCenterSupport.cleanup();
            }
            workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
        }
    }
     
    private void setLazyFetch(boolean isLazyFetch)
    {
        lazyFetch = isLazyFetch;
    }
        
    private boolean isLazyFetch()
    {
        return lazyFetch;
    }

    protected synchronized void refresh_() throws MESException
    {
        getServerImpl().getWorkCenterClassManager().refresh(this);
    }

    protected synchronized void save_(Time time, String comment, 
            AccessPrivilege accessPrivilege) throws MESException
    {
        getServerImpl().getWorkCenterClassManager().save(this,time,comment,accessPrivilege);
    }

    public Response save()
    {
        return save(null,null,null);
    }

    public synchronized boolean unload()    
    {
        return getServerImpl().getWorkCenterClassManager().unloadObject(this);
    }

    public Response xref()
    {
        Response r = new Response();
        try {
            // On success the cross-reference results are placed in the Response.
            XRefResults results = xref_();
            r.setResult(results);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_() throws MESException
    {
        return getServerImpl().getWorkCenterClassManager().xref(this);
    }

    synchronized UDAInstance getUDA()
    { return udaSupport;}

    public synchronized Object getUDA(String key) throws MESException
    { 
        return udaSupport.getUDA(key);
    }

    public synchronized void setUDA(Object value,String key) throws MESException
    {
        udaSupport.setUDA(value,key); 
    }
    
    // ------------------- EXTENDED USER DEFINED INTERFACE -------------------------------------

    // The methods below do not perform any save or audit operation.

    public synchronized String getUDA(int index)
    { return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index)); }

    public synchronized void setUDA(String value, int index)
    { udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index),value);}        

    // Returns the number of extended attributes for this object type
    public int getUDACount()
    {return TOTAL_UDA_COLUMN;}

    // ------------------- EXTENDED USER DEFINED INTERFACE -------------------------------------


    public synchronized void addWorkCenter(WorkCenter workCenter) throws MESException
    {
        // Null and unsaved work centers are refused with error codes 0127 and 0415; the second
        // passes the work center's string form as the message argument.
        if (workCenter == null) {
            throw ErrorHandling.createMESException(this,"0127",new String[]{"WorkCenter"});
        }
        if (workCenter.isNew()) {
            throw ErrorHandling.createMESException(this, "0415",new String[]{workCenter.toString()});
        }
        // Built lazily from the data object's rows, the same way each membership accessor below
        // does it.
        if (workCenterSupport == null) {
            workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
        }
        workCenterSupport.addObject(workCenter);
    }

    public synchronized long[] getWorkCenterKeys()
    {
        if (workCenterSupport == null) {
            workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
        }
        // The support returns keys as a list, which is converted to a long array.
        return listToLongArray(workCenterSupport.extractObjectKeys());
    }

    public synchronized Vector getWorkCenterNames()
    {
        if (workCenterSupport == null) {
            workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
        }
        return workCenterSupport.extractObjectNames();
    }

    public synchronized Vector getWorkCenters()
    {
        if (workCenterSupport == null) {
            workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
        }
        return workCenterSupport.extractObjects();
    }
    
    public synchronized void removeWorkCenter(WorkCenter workCenter)
    {
        if (workCenterSupport == null) {
            workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
        }
        workCenterSupport.removeObject(workCenter);
    }
    public synchronized void removeWorkCenter(long workCenterKey)
    {
        if (workCenterSupport == null) {
            workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
        }
        workCenterSupport.removeObject(workCenterKey);
    }
    public synchronized void removeWorkCenter(String workCenterName)
    {
        if (workCenterSupport == null) {
            workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
        }
        workCenterSupport.removeObject(workCenterName);
    }

    /**
     * Binds the generic class-item support to DWorkCenterClassWorkCenter rows. As an inner class
     * it reaches the enclosing WorkCenterClass for the server and its current work center list.
     */
    class WorkCenterItemSupport extends ClassItemSupport
    {
        WorkCenterItemSupport(AbstractClient owner, 
                DWorkCenterClassWorkCenter[] objects)
        { super(owner,objects); }
    
        protected Class getInnerType()
        { return DWorkCenterClassWorkCenter.class;}
        /**
         * Unwraps a ClassItem to its row; the cast fails for any other element type.
         */
        protected Object toInnerData(Object target)
        { return (DWorkCenterClassWorkCenter)((ClassItem)target).getInnerData(); }
        
        // For ClassItem
        protected Object fromInnerData(Object data)
        {
            // Wraps a row and lets the superclass fill in its item object.
            ClassItem cItem = new ClassItem((DWorkCenterClassWorkCenter)data);
            populateItemObject(cItem);            
            return cItem;
        }
        protected ClassItem addObject(Keyed keyed)
        {
            // Gives the superclass a fresh row object for the new member.
            return super.addObject(keyed,new DWorkCenterClassWorkCenter());
        }
          
        protected void setInnerData(Object[] objects)
        {      
            // A null array leaves the current list as it was.
            if (objects == null) {
                return;
            }
            // The list is rebuilt from scratch, sized to the array.
            this.objects = new Vector(objects.length);
          
            // Fetched once before the loop so every row is matched against the same list.
            Vector workCenters = WorkCenterClass.this.getInnerWorkCenters();
            for (int i =0; i < objects.length; i++) {
                Object data = objects[i];
                ClassItem cItem = new ClassItem((DWorkCenterClassWorkCenter) data);
                // Only rows whose ClassItem has no item object are resolved; if the lookup finds
                // nothing, the item stays without one.
                if (cItem.getItemObject() == null) {
                    Object obj = getWorkCenter(workCenters,
                             (DWorkCenterClassWorkCenter) data);
                    if (obj != null)
                        cItem.setItemObject(obj);
                }
                // Null entries in the array are left out of the rebuilt list.
                if (objects[i] != null) {
                    this.objects.add(cItem);
                }
            }
        }

        // Looks the work center up among the given ones, then falls back to its latest audit revision
        private Object getWorkCenter(Vector workCenters,
                DWorkCenterClassWorkCenter data)
        { 
            // Skipped if workCenters is null, because getInnerWorkCenters returns null when the
            // class has no name.
            for (int i=0; workCenters != null && i<workCenters.size(); i++) {
                // Linear search; the first work center whose key equals the row's object key is
                // returned.
                WorkCenter workCenter = (WorkCenter)workCenters.get(i);
                if (data.getObjectKey() == workCenter.getKey())
                    return workCenter;
            }
            try {
                // If no listed work center matches, the work center manager's audit revisions for
                // that key are requested with Integer.MAX_VALUE as the count argument, and the
                // first entry is used; an empty list gives null.
                List list = WorkCenterClass.this.getServerImpl().getWorkCenterManager().
                        getAuditRevisions(data.getObjectKey(),Integer.MAX_VALUE);
                return (list.isEmpty() ? null : list.get(0));
            }
            catch (MESException e) {
                // A lookup failure is swallowed and treated as not found.
                return null;
            }
        }
    }
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
    {
        // The old key is read first so the change event carries both old and new values. Each
        // getInnerData call here also re-syncs UDA and membership state into the data object.
        long oldUpdatePrivlegeKey = 
               ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey(); 
        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null ? -1 : privilege.getKey());
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege)
    {
        long oldDeletePrivlegeKey = 
               ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey(); 
        long privilegeKey = (privilege == null ? -1 : privilege.getKey());
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    public synchronized AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege privilege = null;
        try {
              // Looks the privilege up by its stored key through the access privilege manager; a
              // MESException is logged and null is returned.
              privilege = (AccessPrivilege)getServerImpl().
                     getAccessPrivilegeManager().
                     getObject(((IUDAccessControlled)getInnerData()).
                               getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }
    
    public synchronized AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege privilege = null;
        try {
              privilege = (AccessPrivilege)getServerImpl().
                     getAccessPrivilegeManager().
                     getObject(((IUDAccessControlled)getInnerData()).
                               getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    private Vector getInnerWorkCenters()
    {
        // Returns null when the class has no name.
        Vector workCenters = null; 
        if (getName() != null) {
            // With a modification flag of 0, the in-memory membership support supplies all
            // objects. Otherwise the work center manager is asked for work centers by this class's
            // key, and a failure prints its stack trace and leaves the result null.
            if (dworkCenterClass.getModificationFlag() == 0) {
                if (workCenterSupport == null) {
                    workCenterSupport = new WorkCenterItemSupport(this,dworkCenterClass.getWorkCenterClassWorkCenters());
                }
                workCenters =  (Vector)workCenterSupport.getAllObjects();
            } else {
                try {
                    workCenters = getServerImpl().getWorkCenterManager().getWorkCentersByWorkCenterClassKey(getKey());
                } catch (MESException e) {
                   e.printStackTrace();
                }
            }
        }
        return workCenters;
    }

    // FSM METHODS

    /**
     * applies the named transition for the state model attached
     * under the given relationship name
     */
    public com.lorvetro.compatibility.client.Response applyTransition(
                Time trxTime,
                String relationshipName, 
                String transitionName, 
                String comment,
                AccessPrivilege accessPrivilege)
    {
        // Passes a null STAInstance to the six-argument overload.
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    public synchronized com.lorvetro.compatibility.client.Response applyTransition(
                Time trxTime,
                String relationshipName, 
                String transitionName, 
                STAInstance staInstance, 
                String comment,
                AccessPrivilege accessPrivilege)
    {
        // Locked so the transition runs under this object's monitor, like the other state methods.
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }
    
    /**
     * sets the state model instance into the named state
     */
    public Response changeState(
                Time trxTime,
                String relationshipName, 
                String stateName, 
                String comment,
                AccessPrivilege accessPrivilege)
    {
        // Passes a null STAInstance to the six-argument overload.
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);        
    }

    public synchronized Response changeState(
                Time trxTime,
                String relationshipName, 
                String stateName, 
                STAInstance staInstance, 
                String comment,
                AccessPrivilege accessPrivilege)
    {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }
        
    /**
     * replace the currently attached model on a relationship
     * with a different model
    **/
    public synchronized Response changeFSM(
                Time trxTime,
                String relationshipName, 
                FlexibleStateModel fsm, 
                String comment,
                AccessPrivilege accessPrivilege)
    {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }
    
    /**
     * returns all currently active states
     */
    public synchronized Vector getCurrentStates()
    {
        // Also called by getLinkedObject to add states to the linked objects.
        return super.getCurrentStates();
    }
    
    /**
     * get the currently active state for the state model attached
     * under the given relationship name
    **/
    public synchronized ObjectState getCurrentState(String relationshipName)
    {
        return super.getCurrentState(relationshipName);
    }
    
    /**
     * get the name of the currently active state for the given relationship
    **/
    public synchronized String getCurrentStateName(String relationshipName)
    {
        return super.getCurrentStateName(relationshipName);
    }
    
    /**
     * same as getCurrentStateName but localized
    **/    
    public synchronized String getCurrentLocalizedStateName(String        
            relationshipName)                                               
    {                                                                     
        return super.getCurrentLocalizedStateName(relationshipName);
    }
    
    /**
     * add a TransitionEventListener
     */
    public synchronized void addTransitionEventListener(ITransitionEventListener listener)
    {
        super.addTransitionEventListener(listener);
    }
    
    /**
     * remove a TransitionEventListener
     */    
    public synchronized void removeTransitionEventListener(ITransitionEventListener listener)
    {
        super.removeTransitionEventListener(listener);
    }
    
    //*****************************************************************************
    // Tests the transition event listeners for the given transition name
    // without actually committing the transition.
    public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
      {return  super.testPreTransitionEventListeners(relationshipName, transitionName,null);}
    
    /**
     * Neither this overload nor the two-argument one, which passes a null STAInstance, is
     * synchronized, unlike the other state methods.
     */
    public Response testPreTransitionEventListeners(String relationshipName, String transitionName, 
                                                                                       STAInstance staInstance)
    {return  super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);}

    
    /**
     * get the currently attached flexible state model
     * for the given relationship name
    **/
    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) 
    {
        return super.getFlexibleStateModel(relationshipName);
    }

    /**
     * checks whether the semantic property passed
     * is defined for the current state of the given relationship
    **/
     public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName,
                                                                          SemanticProperty semanticProperty)    
     {
         return super.isSemanticPropertyDefinedForCurrentState(relationshipName,semanticProperty);
     }

}
