/*
 * Wraps a DHierarchy data object for client use and keeps its nodes and access-control state in
 * two transient helpers. The helpers are rebuilt from the data object on construction, on
 * deserialization and in setInnerData. Property setters write into the data object and fire
 * property-change events. Save, delete, refresh, cross-reference, check-in/check-out and
 * access-level changes go to the server's hierarchy manager, and the matching event fires only if
 * that call does not throw. Nodes are held as one flat list, so root nodes, direct children and
 * levels are found by scanning that list. getInnerData copies helper state back into the data
 * object before serialization and before privilege keys are read.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DHierarchyNode;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class Hierarchy
    extends Keyed
    implements IAccessControl, IUpdateDeleteAccessControlled, Serializable {

	/**
	 * The only node and access-control state that survives serialization; the transient helpers
	 * below are rebuilt from it.
	 */
	private DHierarchy dHierarchy;

	/**
	 * Rebuilt by initialize from the data object's node array; every node lookup, add and remove
	 * goes through it.
	 */
	transient private HierarchyNodeSupport nodeSupport;
	transient private AccessControlSupport accessCtrlSupport;
	
    /**
     * Starts from an empty data object and marks it new, which is the only state in which
     * canSetName and canSetType allow name and type changes.
     */
    protected Hierarchy(Server server) {
        this(new DHierarchy(), server);
        markNew();
    }

    protected Hierarchy(DHierarchy dHierarchy, Server server) {
        super(dHierarchy, server);
        this.dHierarchy = dHierarchy;
        initialize(dHierarchy);
    }
    
    /**
     * Rebuilds the transient helpers after the default fields are read, then registers this object
     * in the default server's hierarchy manager cache so the cache holds the deserialized
     * instance.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    	aInputStream.defaultReadObject();
        initialize(dHierarchy);
        ServerImpl.getDefaultServer().getHierarchyManager().addObjectToCache(this);
    } 

    /**
     * Calls getInnerData first so the current nodes and access-control info are copied into
     * dHierarchy; the helpers are transient and their state would otherwise not be written.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    } 

    public String getClassType() {
        return "Hierarchy";
    }

    /**
     * Runs the superclass sync first, then replaces the data object's node array with the node
     * helper's converted list and its access-control info. It returns the same dHierarchy
     * instance, not a new one.
     */
    protected synchronized Object getInnerData() {
    	super.getInnerData();
    	dHierarchy.setNodes((DHierarchyNode[])this.nodeSupport.getInnerData());
    	dHierarchy.setAccessControlInfo(this.accessCtrlSupport.getInnerData());
        return dHierarchy;
    }

    /**
     * The old node helper is cleaned up and both helpers are dropped before the swap. When the new
     * data is null, no helpers are rebuilt and no refresh event fires.
     */
    protected synchronized void setInnerData(DHierarchy innerData) {
        super.setInnerData(innerData);
        if(dHierarchy != null) {
            this.nodeSupport.cleanup();
            this.nodeSupport = null;
            this.accessCtrlSupport = null;
        }
        this.dHierarchy = innerData;
        if(dHierarchy != null) {
            initialize(dHierarchy);
            fireRefreshed();
        }
    }

    /**
     * The node helper turns each DHierarchyNode into a HierarchyNode owned by this hierarchy
     * through fromInnerData.
     */
    private void initialize(DHierarchy innerData) {
        this.nodeSupport = new HierarchyNodeSupport(this, innerData.getNodes());
        this.accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
    }
    
    public Response delete(Time trxTime, String comment) {
        return delete(trxTime, comment, null);
    }
    
    /**
     * Turns an MESException from Delete into its carried Response; on success a fresh Response is
     * returned.
     */
    public Response delete(Time trxTime, String comment,AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            Delete(trxTime, comment,accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }
    
    public void Delete(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, null);
    }
    
    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * fireDeleted runs only if the manager's delete returns normally.
     */
    public synchronized void Delete(Time trxTime, String comment,AccessPrivilege accessPrivilege) throws MESException {
        delete_(trxTime, comment,accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment,AccessPrivilege accessPrivilege) throws MESException {
    	getServerImpl().getHierarchyManager().delete(this, time, comment,accessPrivilege);
    }

    /**
     * New objects have nothing stored to reload and historical ones are not refreshed, so the call
     * does nothing for either.
     */
    public final synchronized void refresh() throws MESException {
        if(!isNew() && !isHistorical()) {
            refresh_();
            fireRefreshed();
        }
    }

    protected synchronized void refresh_() throws MESException {
        getServerImpl().getHierarchyManager().refresh(this);
    }
   
    public Response save() {
        return save(null,null, null); 
    }

    public final Response save(Time trxTime, String comment) {
        return save(trxTime, comment, null); 
    }
    
    /**
     * Both shorter save overloads end here, with null time, comment or privilege filled in;
     * failures come back as the exception's Response instead of being thrown.
     */
    public final Response save(Time trxTime, String comment,AccessPrivilege accessPrivilege) {
        
        Response r = new Response();
        try {
            Save(trxTime, comment,accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    public final void Save(Time trxTime, String comment) throws MESException {
        Save(trxTime, comment, null);
    }
    
    public final void SaveWithCUDSupport(Time trxTime, String comment) throws MESException {
        Save(trxTime, comment, getCreateOrUpdatePrivilegeWithCUDSupport());
    }

    /**
     * markUnchanged and fireSaved run only after save_ returns without an exception, so a failed
     * save leaves the object marked changed.
     */
    public final synchronized void Save(Time trxTime, String comment,AccessPrivilege accessPrivilege)throws MESException {
        // Audit and historical objects are never saved.
        if (!isAudit() && !isHistorical()) {
            save_(trxTime, comment, accessPrivilege);
            markUnchanged();
            fireSaved();
        }
    }
    
    /**
     * disallowTransactionIfHistorical is checked before the manager is asked to save.
     */
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        disallowTransactionIfHistorical();
       	getServerImpl().getHierarchyManager().save(this, time, comment,accessPrivilege);
    }

    /**
     * On success the cross-reference results are stored as the Response's result; an MESException
     * becomes the exception's Response.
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

    protected synchronized XRefResults xref_() throws MESException {
       return getServerImpl().getHierarchyManager().xref(this);
    }

    /**
     * An unsaved hierarchy (key 0 or below) is equal only to itself, while saved ones compare by
     * key. Two distinct objects with key 0 are unequal, and two with key 5 are equal.
     */
    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if(obj instanceof Hierarchy)
            if(getKey() <= 0)
                result = this == (Hierarchy)obj;
            else
                result = getKey() == ((Hierarchy)obj).getKey();
        return result;
    }

    public void checkIn(boolean bRefresh) throws Exception {
        checkIn(bRefresh, null);
    }
    
    /**
     * The local checked-out user key is cleared to 0 only after the manager accepts the check-in,
     * so a thrown exception leaves local state unchanged.
     */
    public synchronized void checkIn(boolean bRefresh,AccessPrivilege accessPrivilege) throws Exception {
    	getServerImpl().getHierarchyManager().checkIn(this, bRefresh,accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, bRefresh);
    }

    public void checkOut(boolean bRefresh) throws Exception {
        checkOut(bRefresh, null);
    }
    
    /**
     * After the manager accepts the check-out, the logged user's key is recorded locally as the
     * checked-out user.
     */
    public synchronized void checkOut(boolean bRefresh,AccessPrivilege accessPrivilege) throws Exception {
    	getServerImpl().getHierarchyManager().checkOut(this, bRefresh,accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, bRefresh);
    }

    public synchronized short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }

    public synchronized User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }

    public synchronized int getVersion() {
        return accessCtrlSupport.getVersion();
    }

    public synchronized boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }

    public void setAccessLevel(short value) throws Exception {
        setAccessLevel(value, null);
    }
    
    /**
     * The local access level and the event change only after the manager call succeeds.
     */
    public synchronized void setAccessLevel(short value,AccessPrivilege accessPrivilege) throws Exception {
    	getServerImpl().getHierarchyManager().changeAccessLevel(this, value,accessPrivilege);
        accessCtrlSupport.setAccessLevel(value);
        fireAccessChanged(value);
    }

    public synchronized void setVersion(int value) {
        accessCtrlSupport.setVersion(value);
    }

    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }
    
    /**
     * As with checkIn, the checked-out user key is reset to 0 only after the manager call returns.
     */
    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
    	getServerImpl().getHierarchyManager().undoCheckOut(this,accessPrivilege);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }
    
    public String getName() {
        return dHierarchy.getName();
    }
    
    public final synchronized String getCategory() {
        return dHierarchy.getCategory();
    }

    public final synchronized String getDescription() {
        return dHierarchy.getDescription();
    }
    
    /**
     * The new node has no parent node, so its computed level is 0. Its constructor gives it a
     * negative key below every existing key before it is added.
     */
    public synchronized HierarchyNode addRootNode(String name) {
        HierarchyNode hn = new HierarchyNode(this);
        hn.setName(name);
        addNode(hn);
        return hn;
    }

	public synchronized void addNode(HierarchyNode node) {
		this.nodeSupport.addObject(node);
    }

    /**
     * Level is a node's depth found by walking parent links, so level 0 yields root nodes. Each
     * call scans the whole node list.
     */
    public synchronized Vector getChildren(int level) {
        Vector result = new Vector();

        ListIterator e = getNodes().listIterator();
        while (e.hasNext()) {
            HierarchyNode node = (HierarchyNode)e.next();
            if (node.getLevel() == level) {
                result.add(node);
            }
        }
        return result;
    }
    
    public synchronized Vector getChildren() {
        return getChildren(0);
    }

    /**
     * Collects nodes whose resolved parent equals target, so children are computed on each call
     * and never stored.
     */
    protected synchronized Vector getChildren(HierarchyNode target) {
        Vector result = new Vector();
        ListIterator e = getNodes().listIterator();
        while (e.hasNext()) {
            HierarchyNode node = (HierarchyNode)e.next();
            if (target.equals(node.getParentNode())) {
                result.add(node);
            }
        }
        return result;
    }
    
    public String getHierarchy() {
        return getName();
    }
    
    public synchronized String[] getLevel() {
        return dHierarchy.getLevels();
    }
    
    public synchronized Vector getLevels() {
        return Utility.toVector(dHierarchy.getLevels());
    }
    
    /**
     * Each getLevels call builds a new Vector from the data object's array; a null array counts as
     * zero levels.
     */
    public synchronized int getLevelCount() {
        return getLevels() == null ? 0 : getLevels().size();
    }

    /**
     * Linear search by key over the node helper's list; returns null when no node has that key.
     */
    protected synchronized HierarchyNode getNode(long key) {
        return (HierarchyNode)nodeSupport.getObject(key);
    }
    
	public synchronized Vector getNodes() {
		return (Vector)nodeSupport.getAllObjects();
	}
	
    public synchronized int getType() {
        return dHierarchy.getType();
    }
    
    /**
     * Only a root node (no parent) is removed; for any other node nothing changes and false is
     * returned. Each child is first detached through the node's own remove, then removeNode drops
     * the root and anything left below it from the list.
     */
    public synchronized boolean remove(HierarchyNode node) {
        boolean flag = false;
        if(node.getParentNode() == null) {
            Vector children = node.getChildren();
            if(children != null) {
                Enumeration e = children.elements();
                while (e.hasMoreElements()) {
                    node.remove((HierarchyNode)e.nextElement());
                }
            }
            if(removeNode(node)) {
                node.setParentNode(null);
                flag =  true;
            }
        }
        return flag;
    }
    
    /**
     * Children are collected before the node is removed, and they are removed only if the node
     * itself was in the list. They are visited from last to first, recursively. For root R with
     * child A and grandchild B, the order is R, then A, then B.
     */
    public synchronized boolean removeNode(HierarchyNode node) {
    	List children = node.getChildren();
    	boolean removed = this.nodeSupport.removeObject(node);
    	if(removed){
    		for(int i = children.size() - 1; i >= 0; i--){
    			this.removeNode((HierarchyNode)children.get(i));
    		}
    	}
        return removed;
    }
    
    public void setHierarchy(String value) {
        setName(value);
    }
    
    /**
     * Old and new values are both read back through the getter, so the event carries the value as
     * stored in the data object.
     */
    public final synchronized void setCategory(String category) {
        String oldValue = getCategory();
        dHierarchy.setCategory(category);
        firePropertyChange("category", oldValue, getCategory());
    }

    public final synchronized void setDescription(String description) {
        String oldValue = getDescription();
        dHierarchy.setDescription(description);
        firePropertyChange("description", oldValue, getDescription());
    }

    public synchronized void setLevel(String[] values) {
        String[] oldValue = dHierarchy.getLevels();
        dHierarchy.setLevels(values);
        firePropertyChange("levels", oldValue, values);
    }
    
    /**
     * Converts the Vector to a String array and goes through setLevel, so one "levels" event fires
     * for both setters.
     */
    public synchronized void setLevels(Vector values) {
        setLevel((String[])Utility.toArray(String.class, values));
    }

    public synchronized boolean canSetName() {
        return isNew();
    }
    
    /**
     * Allowed only while the hierarchy is new; otherwise throws IllegalStateException naming the
     * rejected value, or "null".
     */
    public synchronized void setName(String value) {
        if(!canSetName())
            throw new IllegalStateException("setName(" + (value != null ? value : "null") + ")");
        String oldValue = getName();
        dHierarchy.setName(value);
        firePropertyChange("name", oldValue, getName());
    }

    public synchronized boolean canSetType() {
        return isNew();
    }

    public synchronized void setType(int value) {
        if(!canSetType())
            throw new IllegalStateException("setType(" + value + ")");
        int oldValue = getType();
        dHierarchy.setType(value);
        firePropertyChange("type", oldValue, getType());
    }
    
    //Start IUpdateDeleteAccessControlled methods
    
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        // getInnerData syncs the data object from the helpers before the key is read and written.
        // A null privilege is stored as key -1.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        long privilegeKey = privilege == null ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = privilege == null ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }
    
    /**
     * Looks up the privilege by its stored key through the access privilege manager; a lookup
     * failure is logged and null is returned.
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        }
        catch (MESException e) {
            EventLog.logException(e,this,"getUpdatePrivilege()");
        }
        return privilege;
    }
    
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        }
        catch (MESException e) {
            EventLog.logException(e,this,"getDeletePrivilege()");
        }
        return privilege;
    }    
    
    // End IUpdateDeleteAccessControlled methods
    
    class HierarchyNodeSupport extends AbstractClientListSupport {

        HierarchyNodeSupport(Hierarchy owner, DHierarchyNode[] objects) {
            super(owner, objects);
        }

        /**
         * Linear scan comparing each wrapped node's key; returns null when the list is absent or
         * no key matches.
         */
        protected Object getObject(long key) {
            if(objects != null)
                for (int i = 0; i < objects.size(); i++) {
                    HierarchyNode temp = (HierarchyNode)objects.get(i);
                    if(key == temp.getKey())
                        return temp;
                }
            return null;
        }
        
        protected Class getInnerType() {
            return DHierarchyNode.class;
        }
        
        /**
         * Serializing a node through its getInnerData also fills in its level name and its parent
         * key and name.
         */
        protected Object toInnerData(Object target) {
            return ((HierarchyNode)target).getInnerData();
        }
        
        /**
         * Each stored DHierarchyNode is wrapped with this hierarchy as owner, and its parent is
         * resolved later by parent key.
         */
        protected Object fromInnerData(Object data) {
            return new HierarchyNode((DHierarchyNode)data, (Hierarchy)owner);
        }
    }
}
