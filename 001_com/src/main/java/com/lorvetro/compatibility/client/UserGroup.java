/*
 * UserGroup wraps a DUserGroup data object and builds three transient helpers over it:
 * user-defined attribute values, membership records (UserGroupUserSupport) and a shift reference.
 * initialize builds these helpers from the data object, both at construction and after
 * deserialization, and records the current member keys in oldUserKeys. getInnerData copies the
 * helper state back into the data object before it is written out. Save and delete go through the
 * user group manager, and refreshUser then compares old and new member keys to refresh the
 * affected User objects. Most public methods are synchronized on the instance, and the state-model
 * methods delegate to the superclass.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A group is identified by its key once saved, and by instance identity while unsaved; see equals.
 */
public class UserGroup extends Categorical implements
        INamedUDA,
        IUpdateDeleteAccessControlled,
        ILinkObject,
        IStatefulObject,
        Serializable {

    /**
     * dUserGroup is the only non-transient instance field declared here, so it is what
     * defaultWriteObject writes for this class; every other field is rebuilt from it by
     * initialize.
     */
    private DUserGroup            dUserGroup;

    //User Defined Attribute
    private transient UDAInstance uda;
    private transient UserGroupUserSupport userGroupUserSupport;
    private transient ShiftSupport shiftSupport;

    /**
     * Member keys as of the last initialize or save. refreshUser compares against them to find
     * members who were removed. Transient, so readObject rebuilds it through initialize.
     */
    private transient long[] oldUserKeys;

    /**
     * The UDA and UDT accessors pass these counts, together with a column index, to UDADefinition
     * to build attribute keys.
     */
    public static final int TOTAL_UDA_COLUMN = 5;
    public static final int TOTAL_UDT_COLUMN = 3;


    /**
     * Holds the group's shift as a reference to a Shift object, seeded from the shift key stored
     * in dUserGroup.
     */
    class ShiftSupport extends ReferenceObjectSupport {

        ShiftSupport(AbstractClient client, long id) {
            super(Shift.class, client, id);
        }
    }

    /**
     * isNotDefaultUserGroup compares these names to getName with String.equals, so a match must be
     * exact and case-sensitive.
     */
    private static final String[] DEFAULT_GROUPS = { "CMESAdmin", //$NON-NLS-1$
            "CMESDesigner", //$NON-NLS-1$
            "CMESSupervisor", //$NON-NLS-1$
            "CMESOperator", //$NON-NLS-1$
            "CMESGuest" //$NON-NLS-1$
    };

    /**
     * Creates an unsaved group from an empty data object and marks it new.
     */
    protected UserGroup(Server server) {
    	this(new DUserGroup(), server);
    	markNew();
    }

    /**
     * initialize must run after dUserGroup is set, because getInnerData, toString and the email
     * accessors read that field.
     */
    protected UserGroup(DUserGroup dUserGroup, Server server) {
        super(dUserGroup, server);
        this.dUserGroup = dUserGroup;
        initialize(dUserGroup);
    }


    /**
     * After defaultReadObject restores dUserGroup, all transient helpers are null. initialize
     * therefore creates a fresh UserGroupUserSupport rather than refreshing one. The object then
     * registers itself in the default server's user group cache.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
        initialize(dUserGroup);
        ServerImpl.getDefaultServer().getUserGroupManager().addObjectToCache(this);
    }

    /**
     * getInnerData runs first so that the serialized dUserGroup carries the current UDA values,
     * membership records, changed flag and shift key.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        getInnerData();
        out.defaultWriteObject();
    }

    /**
     * Resolves each membership record to a User through the user manager. If any exception occurs,
     * it is logged and the users collected so far are returned.
     */
    public synchronized List getUsers() {
        List users = new Vector();
        try {
            List userGroupUserList = getUserGroupUsers();

            for (int i = 0; i < userGroupUserList.size(); i++) {
                UserGroupUser userGroupUser = (UserGroupUser) userGroupUserList.get(i);
                User user = (User)
                        getServerImpl().getUserManager().getObject(userGroupUser.getUserKey());
                users.add(user);
            }
        } catch (Exception x) {
            EventLog.logException(x, this, "getUsers()"); //$NON-NLS-1$
        }

        return users;
    }

    public long getUserGroupKey() {
        return getKey();
    }

    /**
     * Passes a null delete privilege to the three-argument form.
     */
    public Response delete(Time trxTime, String event) {
        return delete(trxTime, event, null);
    }

    /**
     * Converts a thrown MESException into its Response. On success the returned Response is a
     * freshly constructed default.
     */
    public Response delete(Time trxTime, String event, AccessPrivilege deletePrivilege) {
        Response r = new Response();

        try {
            Delete(trxTime, event, deletePrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    public void Delete(Time trxTime, String event) throws MESException {
        Delete(trxTime, event, null);
    }

    /**
     * Uses the delete privilege supplied by the superclass's CUD support instead of a caller-given
     * one.
     */
    public void DeleteWithCUDSupport(Time trxTime, String event) throws MESException {
        Delete(trxTime, event, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * fireDeleted runs only if delete_ returns normally, so listeners are not told about a failed
     * delete.
     */
    public synchronized void Delete(Time trxTime, String event, AccessPrivilege deletePrivilege)
            throws MESException {
        delete_(trxTime, event, deletePrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time deleteTime, String event,
            AccessPrivilege deletePrivilege) throws MESException {
        getServerImpl().getUserGroupManager().delete(this, deleteTime, event, deletePrivilege);
        // Flag 3 makes refreshUser refresh every user in oldUserKeys, that is, every member as of
        // the last initialize or save.
        refreshUser((short) 3);
    }

    /**
     * @see Object#equals(Object)
     */
    public synchronized boolean equals(Object obj) {
        // Example: two unsaved groups with key 0 are unequal unless they are the same instance,
        // while two loaded instances with key 42 are equal.
        boolean result = false;

        if (obj instanceof UserGroup) {
            if (getKey() <= 0) {
                //occurs only if this object is not saved yet
                result = (this == (UserGroup) obj);
            }
            else {
                result = (this.getKey() == ((UserGroup) obj).getKey());
            }
        }

        return result;
    }

    protected synchronized void refresh_() throws MESException {
        getServerImpl().getUserGroupManager().refresh(this);
    }

    protected synchronized void save_(Time saveTime, String event,
            AccessPrivilege updatePrivilege) throws MESException {
        // The changed flag is read before the manager save, so the refresh decision reflects the
        // edits made before saving, whatever the save does to the support.
        boolean isUserGroupUserChanged = userGroupUserSupport.isChanged();

        getServerImpl().getUserGroupManager().save(this, saveTime, event,
                updatePrivilege);
        if (isUserGroupUserChanged) {
            refreshUser((short) 2);
        }

        // Resets the snapshot so the next save or delete compares against the membership just
        // saved.
        oldUserKeys = getUserKeys();
    }

    public String getClassType() {
        return "UserGroup";
    }

    /**
     * The superclass copies its own state first. The membership changed flag written here replaces
     * any value set directly on dUserGroup, such as the one set by addUser.
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();

        dUserGroup.setUserDefinedAttributes(uda.getInnerData());
        dUserGroup.setUserGroupUsers(
                (DUserGroupUser[]) userGroupUserSupport.getInnerData());
        dUserGroup.setUserGroupUsersChanged(userGroupUserSupport.isChanged());
        dUserGroup.setShiftKey(shiftSupport.getInnerData());

        return dUserGroup;
    }

    /**
     * When old data exists, the UDA helper is cleaned up and the UDA and shift helpers are
     * dropped. userGroupUserSupport is kept and refreshed by initialize. If null is passed in, no
     * refresh event fires.
     */
    protected synchronized void setInnerData(DUserGroup dUserGroup) {
        super.setInnerData(dUserGroup);

        if (this.dUserGroup != null) {
            uda.cleanup();

            this.uda = null;
            this.shiftSupport = null;
        }

        this.dUserGroup = dUserGroup;

        if (this.dUserGroup != null) {
            initialize(this.dUserGroup);

            fireRefreshed();
        }
    }

    private void initialize(DUserGroup dUserGroup) {
        // userGroupUserSupport must exist before getUserKeys is called below, which is why it is
        // created or refreshed before the snapshot is taken.
        shiftSupport = new ShiftSupport(this, dUserGroup.getShiftKey());
        uda = new UDAInstance(this, dUserGroup.getUserDefinedAttributes());
        if (userGroupUserSupport == null) {
            userGroupUserSupport = new UserGroupUserSupport(this,
                    dUserGroup.getUserGroupUsers());
        }
        else {
            userGroupUserSupport.refresh(dUserGroup.getUserGroupUsers());
        }
        oldUserKeys = getUserKeys();
    }

    /**
     * Adds the shift and the current states to the caller's list of linked objects.
     */
    public void getLinkedObject(List linkedObjects) {
        appendLinks(linkedObjects, getShift());
        appendLinks(linkedObjects, getCurrentStates());
    }

    /**
     * Keys follow the order of getUserGroupUsers, and duplicates are kept.
     */
    private long[] getUserKeys() {
        List userGroupUsers = this.getUserGroupUsers();
        long[] userKeys = new long[userGroupUsers.size()];
        int index = 0;
        Iterator it = userGroupUsers.iterator();
        while (it.hasNext()) {
            UserGroupUser ugu = (UserGroupUser) it.next();
            userKeys[index++] = ugu.getUserKey();
        }
        return userKeys;
    }

    //refresh the user whose UserGroupUser is added / modified / delete
    private void refreshUser(short modficationFlag) {
        List refreshUserKeyList = new ArrayList();

        if (modficationFlag != 3) {
            List oldUserKeyList = toList(this.oldUserKeys);
            List newUserKeyList = toList(this.getUserKeys());

            refreshUserKeyList.addAll(oldUserKeyList);
            refreshUserKeyList.removeAll(newUserKeyList);
            refreshUserKeyList.addAll(newUserKeyList);

            // skip users that were already members and whose UserGroupUser
            // carries modification flag 1
            List userGroupUsers = this.getUserGroupUsers();
            Iterator it = userGroupUsers.iterator();
            while (it.hasNext()) {
                UserGroupUser ugu = (UserGroupUser) it.next();
                long userKey = ugu.getUserKey();

                // The non-short-circuit & evaluates both sides. search returns -1 when oldUserKeys
                // is null.
                boolean nonDeleteButNotInNonDeletedKeyCollection =
                        (search(userKey, oldUserKeys) != -1
                        & ugu.getModificationFlag() == 1);

                if (nonDeleteButNotInNonDeletedKeyCollection) {
                    // List.remove(Object) matches by Long value and removes only the first
                    // occurrence.
                    refreshUserKeyList.remove(new Long(userKey));
                }
            }
        }
        else {
            refreshUserKeyList = toList(oldUserKeys);
        }


        Iterator it = refreshUserKeyList.iterator();
        while (it.hasNext()) {
            Long userKey = (Long) it.next();

            try {
                User user = (User) getServerImpl().getUserManager().getObject(userKey.
                        longValue());
                if (user != null) {
                    user.refresh();
                }
            }
            catch (MESException e) {
                EventLog.logException(e, this, "refreshUser()"); //$NON-NLS-1$
            }
        }
    }

    /**
     * Boxes the keys in array order. A null array throws NullPointerException, but initialize
     * always sets oldUserKeys to a non-null array.
     */
    private List toList(long[] itemList) {
        List list = new ArrayList();

        for (int i = 0; i < itemList.length; i++) {
            list.add(new Long(itemList[i]));
        }

        return list;
    }

    /**
     * Returns the index of the first match, or -1 when there is no match or the array is null.
     */
    private int search(long item, long[] itemList) {
        if (null == itemList) {
            return -1;
        }

        for (int i = 0; i < itemList.length; i++) {
            if (itemList[i] == item) {
                return i;
            }
        }

        return -1;
    }



    // ////////////////////////////
    // User Defined Attribute
    // ////////////////////////////
    protected synchronized UDAInstance getUDA() {

        // Gives subclasses and package code direct access to the UDA helper rebuilt by initialize.
        return uda;
    }

    public synchronized Object getUDA(String key) throws MESException {
        return uda.getUDA(key);
    }

    public synchronized void setUDA(Object value, String key) throws MESException {
        uda.setUDA(value, key);
    }

    /**
     * The column index is turned into a key with TOTAL_UDA_COLUMN, so the valid columns depend on
     * UDADefinition's mapping for that count.
     */
    public synchronized String getUDA(int column) {
        return uda.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, column));
    }

    public synchronized void setUDA(String value, int column) {
        uda.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, column), value);
    }

    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }

    /**
     * Same mapping as the UDA columns, but for time attributes and using TOTAL_UDT_COLUMN.
     */
    public synchronized Time getUDT(int column) {
        return uda.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, column));
    }

    public int getUDTCount() {
        return TOTAL_UDT_COLUMN;
    }

    public synchronized void setUDT(Time value, int column) {
        uda.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, column),
                value);
    }

    // ////////////////////////////


    public int getPrivilege() {
        // Always returns -1, whatever state the group is in.
        return -1;
    }

    public Vector getPerformerAccessPrivileges() {
        // Loads every access privilege matching a server-scoped filter and keeps those whose
        // performer groups contain this group. contains relies on equals, so a saved group matches
        // by key. On an exception the privileges collected so far are returned.
        Vector performerPrivileges = new Vector();

        try {
            AccessPrivilegeFilter accessPrivilegeFilter = new AccessPrivilegeFilter(getServer());

            Vector privileges = (Vector) getServerImpl().
                    getAccessPrivilegeManager().getObjects(accessPrivilegeFilter);

            for (Iterator it = privileges.iterator(); it.hasNext(); ) {
                AccessPrivilege privilege = (AccessPrivilege) it.next();

                if (privilege.getPerformerGroups() != null) {
                    if (privilege.getPerformerGroups().contains(this)) {
                        performerPrivileges.add(privilege);
                    }
                }

            }
        } catch (Exception x) {
            EventLog.logException(x, this, "getPerformerAccessPrivileges()"); //$NON-NLS-1$
        }

        return performerPrivileges;
    }

    public Vector getVerifierAccessPrivileges() {
        Vector verifierPrivileges = new Vector();

        try {
            AccessPrivilegeFilter accessPrivilegeFilter = new AccessPrivilegeFilter(getServer());
            // Unlike the performer variant, the results are ordered by privilege name.
            accessPrivilegeFilter.orderByAccessPrivilegeName(true);

            Vector privileges = (Vector)  getServerImpl().
                    getAccessPrivilegeManager().getObjects(accessPrivilegeFilter);

            for (Iterator it = privileges.iterator(); it.hasNext(); ) {
                AccessPrivilege privilege = (AccessPrivilege) it.next();

                if (privilege.getVerifierGroups() != null) {
                    if (privilege.getVerifierGroups().contains(this)) {
                        verifierPrivileges.add(privilege);
                    }
                }
            }
        } catch (Exception x) {
            EventLog.logException(x, this, "getVerifierAccessPrivileges()"); //$NON-NLS-1$
        }

        return verifierPrivileges;
    }

    /**
     * Each record's role must be non-null, because the comparison calls equals on it. Only
     * MESException is caught and logged, and users the manager returns as null are skipped.
     */
    public synchronized Vector getUsersInRole(String role) {
        Vector users = new Vector();
        try {
            List userGroupUserList = getUserGroupUsers();
            Iterator it = userGroupUserList.iterator();
            while (it.hasNext()) {
                UserGroupUser ugu = (UserGroupUser) it.next();
                if (ugu.getRole().equals(role)) {
                    Object o = getServerImpl().
                            getUserManager().getObject(ugu.getUserKey());
                    if (o != null) {
                      users.add((User) o);
                    }
                }
            }
          } catch (MESException e) {
            EventLog.logException(e, this, "getUsersInRole()"); //$NON-NLS-1$
          }

        return users;
    }
    
    /**
     * The old and new values are both read through the getter, so listeners see exactly what the
     * data object stores.
     */
    public synchronized void setEmailAddress(String emaiAddress) {
    	String oldValue = getEmailAddress();
    	dUserGroup.setEmailAddress(emaiAddress);        
    	firePropertyChange("emailAddress", oldValue, getEmailAddress()); 
    }
    
    public synchronized String getEmailAddress() {    	
    	return dUserGroup.getEmailAddress();
    }

    protected synchronized UserGroupUser getUserGroupUser(long id) {
        return (UserGroupUser) userGroupUserSupport.getObject(id);
    }

    public synchronized List getUserGroupUsers() {
        // Returns a copy, so changing the list does not change membership. This is also what lets
        // removeUser remove records while iterating over it.
        return new Vector(userGroupUserSupport.getAllObjects());
    }

    /**
     * The group key comes from dUserGroup, so for an unsaved group it is whatever key that new
     * data object holds. The role is derived from the group name through the backward-support
     * privilege level.
     */
    public synchronized UserGroupUser addUser(User user) {
        UserGroupUser object = new UserGroupUser(this);
        object.setGroupKey(dUserGroup.getKey());
        object.setUserKey(user.getUserKey());

        object.setRole(User.BackwardSupport7xUser.getPrivilegeLevel(
                dUserGroup.getName()));

        userGroupUserSupport.addObject(object);
        // request the server to save the modified UserGroupUser
        dUserGroup.setUserGroupUsersChanged(true);

        return object;
    }

    /**
     * Unlike addUser, this does not set the changed flag on dUserGroup; getInnerData later copies
     * the support's own flag.
     */
    public synchronized void removeUserGroupUser(UserGroupUser object) {
        userGroupUserSupport.removeObject(object);
    }

    /**
     * Matches getUserKey against user.getKey and stops at the first match, so only one record is
     * removed if a user appears twice.
     */
    public synchronized void removeUser(User user) {
        List userGroupUsers = getUserGroupUsers();
        boolean find = false;
        UserGroupUser ugu = null;
        Iterator it = userGroupUsers.iterator();
        while (!find && it.hasNext()) {
            ugu = (UserGroupUser) it.next();
            if (ugu.getUserKey() == user.getKey()) {
                removeUserGroupUser(ugu);
                find = true;
            }
        }
    }

    public boolean isMember(User user) {
        if (user == null) {
            return false;
        }
        // Resolves every member through the user manager and relies on User.equals for the match.
        return getUsers().contains(user);
    }

    /**
     * Compares raw keys without loading User objects; a null user returns false.
     */
    public boolean isMemberByKey(User user) {
        if (user == null) {
            return false;
        }
        long[] keys = getUserKeys();
        for (long key : keys) {
            if (key == ((DUser) user.getInnerData()).getKey()) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return dUserGroup.getName();
    }

    public synchronized boolean isNotDefaultUserGroup() {
        for (int i = 0; i < DEFAULT_GROUPS.length; i++) {
            // Returns false as soon as the name matches one of the default group names.
            if (DEFAULT_GROUPS[i].equals(getName())) {
                return false;
            }
        }

        return true;
    }

    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlege = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1. getInnerData also copies the helper state into the
        // data object before the key is changed.
        long newProvelege = (privilege == null? -1: privilege.getKey());
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newProvelege);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlege, newProvelege);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlege = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        long newProvelege = (privilege == null? -1: privilege.getKey());
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newProvelege);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlege, newProvelege);
    }

    /**
     * Looks up the privilege by its stored key. A MESException is logged and null is returned.
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;

        try {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()"); //$NON-NLS-1$
        }

        return privilege;
    }

    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;

        try {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()"); //$NON-NLS-1$
        }

        return privilege;
    }

    /**
     * Wraps the manager's cross-reference result in a Response; a MESException becomes its own
     * Response instead.
     */
    public Response xref() {
        Response r = new Response();

        try {
            XRefResults result = xref_();
            r.setResult(result);
        }
        catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getUserGroupManager().xref(this);
    }
    public synchronized boolean unload() {
        // Returns the manager's result of removing this object from its cache.
        return getServerImpl().getUserGroupManager().unloadObject(this);
    }

    /**
     * Resolved through the shift helper, which holds the shift key copied from dUserGroup.
     */
    public synchronized Shift getShift() {
        return (Shift) shiftSupport.getObject();
    }

    public synchronized long getShiftKey() {
        return shiftSupport.getInnerData();
    }
    public synchronized void setShift(Shift shift) {
        shiftSupport.setObject(shift);
    }

    public Response applyTransition(Time trxTime, String stateModel, String transition,
            String event, AccessPrivilege updatePrivilege) {
        // Delegates with a null STAInstance.
        return applyTransition(trxTime, stateModel, transition, null, event, updatePrivilege);
    }

    public synchronized Response applyTransition(Time trxTime, String stateModel, String transition,
            STAInstance staInstance, String event, AccessPrivilege updatePrivilege) {
        return super.applyTransition(trxTime, stateModel, transition, staInstance, event, updatePrivilege);
    }

    public Response changeState(Time trxTime, String stateModel, String newState, String event,
            AccessPrivilege updatePrivilege) {
        // Delegates with a null STAInstance.
        return changeState(trxTime, stateModel, newState, null, event, updatePrivilege);
    }

    public synchronized Response changeState(Time trxTime, String stateModel, String newState,
            STAInstance staInstance, String event, AccessPrivilege updatePrivilege) {
        return super.changeState(trxTime, stateModel, newState, staInstance, event, updatePrivilege);
    }

    public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel newFlexibleStateModel, String event, AccessPrivilege updatePrivilege) {
        return super.changeFSM(trxTime, relationshipName, newFlexibleStateModel, event, updatePrivilege);
    }

    /**
     * These overrides only delegate, but making them synchronized makes the superclass's state
     * work run under this object's lock.
     */
    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    public synchronized ObjectState getCurrentState(String stateModel) {
        return super.getCurrentState(stateModel);
    }

    public synchronized String getCurrentStateName(String stateModel) {
        return super.getCurrentStateName(stateModel);
    }

    public synchronized String getCurrentLocalizedStateName(String stateModel) {
        return super.getCurrentLocalizedStateName(stateModel);
    }

    public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    public Response testPreTransitionEventListeners(String stateModel, String transition) {
        // Not synchronized, unlike the transition methods above.
        return super.testPreTransitionEventListeners(stateModel, transition, null);
    }

    public Response testPreTransitionEventListeners(String stateModel, String transition,
            STAInstance staInstance) {
        return super.testPreTransitionEventListeners(stateModel, transition, staInstance);
    }

    public synchronized FlexibleStateModel getFlexibleStateModel(String stateModel) {
        return super.getFlexibleStateModel(stateModel);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName,
                semanticProperty);
    }
}
