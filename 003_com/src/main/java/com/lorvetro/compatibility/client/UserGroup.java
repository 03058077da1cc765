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
 * A group of users with some privileges on some objects.
 */
public class UserGroup
    extends Categorical
    implements INamedUDA, IUpdateDeleteAccessControlled, ILinkObject, IStatefulObject, Serializable
{
    /**
     * Kept in step with the support objects by getInnerData, which copies their state back into it
     * before it is written or handed on.
     */
    private    DUserGroup       dUserGroup;
    /**
     * The support objects are transient and are rebuilt by initialize, both in the constructors
     * and after deserialization.
     */
    private transient UDAInstance         udaSupport;
    private transient UserGroupUserSupport itemSupport;
    private transient ShiftSupport        	  shiftSupport;
    /**
     * Member keys as of the last load or save. refreshUser diffs the current members against this
     * array to decide which users to refresh.
     */
    private transient long[]			  oldUserKeys;

    public static final int  TOTAL_UDA_COLUMN = 5;
    public static final int  TOTAL_UDT_COLUMN = 3;

    class ShiftSupport
   	extends ReferenceObjectSupport
   {
      ShiftSupport(AbstractClient owner, long key)
      {
          super(Shift.class, owner, key);
      }
   }

    /**
     * Group names that isNotDefaultUserGroup treats as built in. The bean info uses that check to
     * decide whether the name can be edited.
     */
    private final static String[] DEFAULT_GROUPS =
    {
        "PlantOpsAdmin",
        "PlantOpsDesigner",
        "PlantOpsSupervisor",
        "PlantOpsOperator",
        "PlantOpsGuest"
    };

    /**
     * Constructor.
     */
    protected UserGroup(Server server)
    {
        this(new DUserGroup(), server);
        // Marked new only here, because the other constructor wraps a data object that may already
        // be persisted.
        markNew();
    }

    /**
     * Constructor.
     *
     * @param       dUserGroup          the data object that
     *                                  UserGroup shadows
     */
    protected UserGroup(DUserGroup dUserGroup, Server server)
    {
        super(dUserGroup, server);
        this.dUserGroup = dUserGroup;
        initialize(dUserGroup);
    }

    /**
     * Read object for the object deserialization. Make itself become one of
     * the objects in the ServerImpl
     */
    private void readObject(ObjectInputStream s)
        throws ClassNotFoundException, IOException
    {
        s.defaultReadObject();

        // The transient support objects are null after defaultReadObject and have to be rebuilt
        // before the object is used or cached.
        initialize(dUserGroup);

        ServerImpl s_impl = ServerImpl.getDefaultServer();
        // The deserialized instance registers itself with the default server's user group manager,
        // so the cache holds this copy.
        s_impl.getUserGroupManager().addObjectToCache(this);
    }
    
    private void writeObject(ObjectOutputStream os)
            throws IOException
    {
        // Needed because the support objects are transient; without this call their pending
        // changes would not be serialized.
        getInnerData(); // copy the support data into dUserGroup before writing

        os.defaultWriteObject();
    }

    /**
    * Get a list of User objects that belongs to this UserGroup.
    * @return a list of User object
    */
    public synchronized List getUsers()
    {
        List users = new Vector();

        try
        {
            // A missing user from the manager is added as null here, unlike getUsersInRole, which
            // skips nulls. Any exception gives a partial or empty list, which is logged and not
            // thrown.
            List userGroupUserList = getUserGroupUsers();

            for ( int i = 0; i < userGroupUserList.size(); i++ )
            {
                // Get the next UserGroupUser given the index
                UserGroupUser userGroupUser = (UserGroupUser)userGroupUserList.get( i );
                // Now get the user object based on the key retrieved from userGroupUser
                User user = (User)(getServerImpl().getUserManager().getObject(userGroupUser.getUserKey()));
                // Add it to the users list
                users.add( user );
            }
        }
        catch ( Exception x )
        {
            EventLog.logException(x, this,"getUsers()" );
        }

        return users;
    }

    public long getUserGroupKey()
    {
       return getKey();
    }

    /**
     * Deletes this UserGroup from persistent storage.
     *
     * @return      Set to OK if successful , or the appropriate error Response otherwise.
     */
    public Response delete(Time trxTime, String comment )
    {
      return delete( trxTime, comment, null );
    }

    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege )
    {
        Response r = new Response();

        try
        {
            Delete( trxTime, comment, accessPrivilege);
        }
        catch ( MESException e )
        {
            r = e.getResponse();
        }

        return r;
    }

    /**
     * Deletes this UserGroup from persistent storage.
     *
     * @throws MESException if the deletion fails
     */
    public void Delete(Time trxTime, String comment )
        throws MESException
    {
        Delete( trxTime, comment, null );
    }

    public void DeleteWithCUDSupport(Time trxTime, String comment )
        throws MESException
    {
        Delete( trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege )
        throws MESException
    {
        // The deleted event fires only when delete_ returns normally. A failed delete throws
        // before any listener is told.
        delete_( trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_( Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        getServerImpl().getUserGroupManager().delete( this, trxTime, comment, accessPrivilege );
        // Flag 3 makes refreshUser refresh every member from oldUserKeys, since the group no
        // longer exists.
        refreshUser((short) 3);
    }

    /**
     * Useful method for comparing two UserGroup objects.
     *
     * @return resulting comparisson
     */
    public synchronized boolean equals( Object o )
    {
        boolean result = false;

        if ( o instanceof UserGroup )
        {
            // An unsaved object, with key 0 or less, only equals itself. Two new groups with the
            // same key are still different objects.
            if ( getKey() <= 0 )
            {
                result = ( this == (UserGroup)o );
            }
            else
            {
                result = ( getKey() == (((UserGroup)o).getKey()) );
            }
        }

        return result;
    }

    /**
     * Refreshes the instance with its persisted representation.
     *
     * @throws MESException
     */
    protected synchronized void refresh_()
        throws MESException
    {
        getServerImpl().getUserGroupManager().refresh( this );
    }

    /**
     * Saves the UserGroup instance to persistent storage.
     *
     * @throws MESException if the save fails
     */
    protected synchronized void save_( Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        // Read before the save, because the save may reset the change state of the members.
        boolean isUserGroupUserChanged = itemSupport.isChanged();

        getServerImpl().getUserGroupManager().save( this, trxTime, comment, accessPrivilege);

        if(isUserGroupUserChanged)
            refreshUser((short) 2);

        // Taken after the refresh so the next save diffs against the members just persisted.
        oldUserKeys = getUserKeys();
    }

    /**
     * Returns the type of this UserGroup.
     *
     * @return      the type of this UserGroup
     */
    public String getClassType()
    {
        return "UserGroup";
    }

    protected synchronized Object getInnerData()
    {
        super.getInnerData(); // for client tier categorical values

        // Overwrites the inner UDA, member and shift data with the current support state every
        // time it is called.
        dUserGroup.setUserDefinedAttributes( udaSupport.getInnerData() );
        dUserGroup.setUserGroupUsers( (DUserGroupUser[])itemSupport.getInnerData() );
        dUserGroup.setUserGroupUsersChanged( itemSupport.isChanged() );
        dUserGroup.setShiftKey( shiftSupport.getInnerData() );

        return dUserGroup;
    }

    protected synchronized void setInnerData(DUserGroup dUserGroup)
    {
        super.setInnerData(dUserGroup);

        // A null current data object means there is no support state yet to dispose of.
        if ( this.dUserGroup != null )
        {
            udaSupport.cleanup();
            udaSupport     = null;
            shiftSupport     = null;
        }

        this.dUserGroup = dUserGroup;

        if (this.dUserGroup != null)
        {
            initialize(dUserGroup);
            fireRefreshed();
        }
    }

    private void initialize(DUserGroup dUserGroup)
    {
        shiftSupport     = new ShiftSupport(this, dUserGroup.getShiftKey());

        udaSupport = new UDAInstance(this, dUserGroup.getUserDefinedAttributes());

        // The member support object is reused across refreshes, so its identity stays stable for
        // holders of it. The UDA and shift supports are recreated instead.
        if ( this.itemSupport == null )
        	this.itemSupport = new UserGroupUserSupport( this, (dUserGroup.getUserGroupUsers()) );
        else
        	this.itemSupport.refresh( (dUserGroup.getUserGroupUsers()) );

        // Resets the baseline for the membership diff to the freshly loaded members.
        oldUserKeys = getUserKeys();
    }

    public void getLinkedObject(List links)
    {
      appendLinks(links, getShift());
      appendLinks(links, getCurrentStates());
    }

    private long[] getUserKeys()
    {
    	List userGroupUsers = getUserGroupUsers();
    	long[] userKeys = new long[userGroupUsers.size()];

    	int i = 0;
    	for (Iterator it = userGroupUsers.iterator(); it.hasNext(); )
    	{
    		UserGroupUser ugu = (UserGroupUser)it.next();
    		userKeys[i++] = ugu.getUserKey();
    	}

    	return userKeys;
    }

    /**
     * Flag 3 refreshes all former members. Any other flag refreshes users who were removed or
     * added, and skips unchanged members whose entry has flag 1.
     */
    private void refreshUser(short modificationFlag)
    {
    	List refreshUserKeyList = new ArrayList();

    	// 3: the group was deleted, so every former member is refreshed
    	if(modificationFlag == 3)
    	{
    		refreshUserKeyList = toList(oldUserKeys);
    	}
    	else
    	{
    		// added users and removed users
    		List oldUserKeyList = toList(oldUserKeys);
    		List newUserKeyList = toList(getUserKeys());
    		// Old minus new, then all new, gives the removed users followed by the current ones,
    		// with no duplicates between the two parts. For example, old {1,2} and new {2,3} give
    		// {1,2,3}.
    		refreshUserKeyList.addAll(oldUserKeyList);
    		refreshUserKeyList.removeAll(newUserKeyList);
    		refreshUserKeyList.addAll(newUserKeyList);

    		List userGroupUsers = getUserGroupUsers();
    		for (Iterator it = userGroupUsers.iterator(); it.hasNext(); )
    		{
    			UserGroupUser ugu = (UserGroupUser)it.next();
    			long userKey = ugu.getUserKey();
    			boolean isExist = search(userKey, oldUserKeys) != -1;

    			// remove an already existing user from the refresh list
    			// if its user group user entry has modification flag 1
    			if(isExist & ugu.getModificationFlag() == 1)
    				refreshUserKeyList.remove(new Long(userKey));
    		}

    	}

    	for (Iterator it = refreshUserKeyList.iterator(); it.hasNext(); )
    	{
    		Long userKey = (Long)it.next();
    		// A failure refreshing one user is logged and the loop goes on with the rest.
    		try {
    			User user = (User)getServerImpl().getUserManager().getObject(userKey.longValue());
				if (user != null)
					user.refresh();
			} catch (MESException e) {
				EventLog.logException(e, this,"refreshUser()" );
			}
    	}
    }

    private List toList(long[] itemList)
    {
    	List list = new ArrayList();

	    // The caller must not pass null. search, by contrast, accepts null.
	    for (int i = 0; i < itemList.length; i++)
	    {
	    	list.add(new Long(itemList[i]));
	    }

	    return list;
    }

	private int search(long item, long[] itemList)
	{
		if(itemList == null)
			return -1;

	    for (int i = 0; i < itemList.length; i++)
	    {
	      if (itemList[i] == item)
	        return i;
	    }
	    return -1;
	}


    /////////////////////////////////////////////////////////////////////
    // Methods for access to the UserDefinedAttributes of this UserGroup

    protected synchronized UDAInstance getUDA()
    {
       return udaSupport;
    }

    /**
     * Return the value for the given key.
     */
    public synchronized Object getUDA( String key )
        throws MESException
    {
        return udaSupport.getUDA ( key );
     }

    /**
     * Set the given value for the given key.
     */
    public synchronized void setUDA( Object value, String key )
        throws MESException
    {
        udaSupport.setUDA( value, key );
    }

    /**
     * @return the String value in the given user-defined attribute given column index
     */
    public synchronized String getUDA( int i )
    {
      return udaSupport.getUDAString (
            UDADefinition.getUDAKeyFromIndex( TOTAL_UDA_COLUMN, i ) );
    }

    /**
     * Sets the given user-defined attribute with the given value.
     */
    public synchronized void setUDA( String value, int i )
    {
        udaSupport.setUDAString(
             UDADefinition.getUDAKeyFromIndex( TOTAL_UDA_COLUMN, i ), value );
    }

    /**
     * @return the total number of UDA columns
     */
    public int getUDACount()
    {
       return  TOTAL_UDA_COLUMN;
    }

    /**
     * @return the value in the given user-defined time given column index
     */
    public synchronized Time getUDT( int i )
    {
      return udaSupport.getUDATime(
        UDADefinition.getUDTKeyFromIndex( TOTAL_UDT_COLUMN, i ) );
    }

    /**
     * @return the total number of UDT columns
     */
    public int getUDTCount()
    {
        return  TOTAL_UDT_COLUMN;
    }

    /**
     * Sets the given user-defined attribute with the given value.
     */
    public synchronized void setUDT( Time value, int i )
    {
        udaSupport.setUDATime(
            UDADefinition.getUDTKeyFromIndex( TOTAL_UDT_COLUMN, i ), value );
    }

    public int getPrivilege()
    {
        return -1;
    }

    /**
     * Get a list of AccessPrivilege objects that can perform operation based on the User Group Object
     * @return a list of AccessPrivilege object that can be performed by a UserGroup
     */
    public Vector getPerformerAccessPrivileges()
    {
        Vector performerPrivileges = new Vector();

        try
        {
            // 1st: Use the filter to get a vector of all the Access Privileges stored in the system
            AccessPrivilegeFilter privilegeFilter = new AccessPrivilegeFilter( getServer() );
            Vector privileges =
               (Vector) getServerImpl().getAccessPrivilegeManager().
                    getObjects( privilegeFilter );
            // 2nd: Let go through and pick the ones that the User Group can service
            for (Iterator iter = privileges.iterator(); iter.hasNext();)
            {
                AccessPrivilege privilege = (AccessPrivilege) iter.next();
                // Membership uses UserGroup.equals, so it matches by key for persisted groups and
                // by identity for unsaved ones.
                if (privilege.getPerformerGroups() != null && privilege.getPerformerGroups().contains(this))
                    performerPrivileges.add(privilege);
            }
        }
        catch ( Exception x )
        {
            EventLog.logException(x, this,"getPerformerAccessPrivileges()" );
        }

        return performerPrivileges;
    }

    /**
     * Get a list of AccessPrivilege objects that this User Group can verify
     * @return a list of AccessPrivilege objects that can be verified by a UserGroup
     */
    public Vector getVerifierAccessPrivileges()
    {
        Vector verifierPrivileges = new Vector();

        try
        {
            // 1st: Use the filter to get a vector of all the Access Privileges stored in the system
            AccessPrivilegeFilter privilegeFilter = new AccessPrivilegeFilter( getServer() );
            privilegeFilter.orderByAccessPrivilegeName(true);
            Vector privileges =
               (Vector) getServerImpl().getAccessPrivilegeManager().
                    getObjects( privilegeFilter );

            // 2nd: Let go through and pick the ones that the User Group can verify for
            for (Iterator iter = privileges.iterator(); iter.hasNext();)
            {
                AccessPrivilege privilege = (AccessPrivilege) iter.next();
                if (privilege.getVerifierGroups() != null && privilege.getVerifierGroups().contains(this))
                    verifierPrivileges.add(privilege);
            }
        }
        catch ( Exception x )
        {
            EventLog.logException(x, this,"getVerifierAccessPrivileges()" );
        }

        return verifierPrivileges;

    }


    /**
     * This method returns a list of User objects that are of a specified role in this UserGroup
     * @param theRole is the role to look for.
     * @return a list of User objects that are of the given role plus in this UserGroup
     */
    public synchronized Vector getUsersInRole(String theRole)
    {
        Vector users = new Vector();

        try
        {
            List userGroupUserList = getUserGroupUsers();
            for (Iterator iter = userGroupUserList.iterator(); iter.hasNext();)
            {
                UserGroupUser ugu = (UserGroupUser) iter.next();

                // Throws NullPointerException if a member has no role. Only MESException is caught
                // here.
                if(ugu.getRole().equals(theRole))
                {
                    Object o = getServerImpl().getUserManager().getObject(ugu.getUserKey());

                    if(o != null)
                        users.add( (User)o );
                }
            }
        }
        catch (MESException e)
        {
            EventLog.logException(e, this,"getUsersInRole()" );
        }

        return users;
    }

    /**
     *  Set the email address of the user group. Max. 255 characters.
     *  @param emailAddress - the email address string.
     */
    public synchronized void setEmailAddress(String emailAddress)
    {
        String oldValue = getEmailAddress();

        dUserGroup.setEmailAddress( emailAddress );

        firePropertyChange( "emailAddress", oldValue, getEmailAddress() );
    }

    /**
     * Get the email address string of the user group.
     * @return the email address as a string.
     */
    public synchronized String getEmailAddress()
    {
        return dUserGroup.getEmailAddress();
    }

    protected synchronized UserGroupUser getUserGroupUser( long userKey )
    {
      return (UserGroupUser) itemSupport.getObject( userKey );
    }

    public synchronized List getUserGroupUsers()
    {
      return new Vector(itemSupport.getAllObjects());
    }

    public synchronized UserGroupUser addUser(User newUser)
    {
    	UserGroupUser object = new UserGroupUser(this);

    	// Uses the group's current key, which may still be unset for an unsaved group.
    	object.setGroupKey( dUserGroup.getKey() );
    	object.setUserKey( newUser.getUserKey() );
    	// The role is derived from the group name, not passed in by the caller.
    	object.setRole( User.BackwardSupport7xUser.getPrivilegeLevel(dUserGroup.getName()));

    	itemSupport.addObject(object);

    	// Flags the data object directly; getInnerData overwrites this flag later with
    	// itemSupport.isChanged().
    	dUserGroup.setUserGroupUsersChanged( true );

    	return object;
    }

    public synchronized void removeUserGroupUser( UserGroupUser object )
    {
    	  itemSupport.removeObject( object );
    }

    public synchronized void removeUser( User _user )
    {
    	List userGroupUsers = getUserGroupUsers();
    	boolean find = false;

    	// Stops after the first matching entry, so only one entry per user is removed.
    	for (Iterator it = userGroupUsers.iterator(); !find && it.hasNext(); )
    	{
    		UserGroupUser ugu = (UserGroupUser)it.next();
    		if(ugu.getUserKey() == _user.getKey()){
    			removeUserGroupUser(ugu);
    			find = true;
    		}
    	}
    }

    /**
     * @param user
     * @return boolean Whether the given user belongs to this UserGroup
     */
    public boolean isMember(User user)
    {
        if (user == null)
        	return false;

        // Loads every member through the user manager. isMemberByKey compares only the keys.
        return getUsers().contains(user);
    }
    /**
     * @param user
     * @return boolean Whether the given user's key is among the member keys of this UserGroup
     */
    public boolean isMemberByKey(User user)
    {
    	if (user == null)
    		return false;

    	long[] keys = getUserKeys();
    	for(long key : keys)
    	{
    		if(key == ((DUser)user.getInnerData()).getKey())
    			return true;
    	}
    	return false;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return dUserGroup.getName();
    }

    /**
     * Check if the current user group object is the default User group
     * @return a boolean value of whether it is user defined user group
     */
    public synchronized boolean isNotDefaultUserGroup()
    {
        // Determine if the selected one is part of the default roles
        for( int i=0; i<DEFAULT_GROUPS.length; i++ )
        {
            // The match is exact and case-sensitive.
            if( DEFAULT_GROUPS[i].equals(getName()) )
                return false;
        }
        return true;
    }

    public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
    {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = privilege == null ? -1 : privilege.getKey();

        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged( "updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey );
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege)
    {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = privilege == null ? -1 : privilege.getKey();

        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged( "deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey );
    }

    public synchronized AccessPrivilege getUpdatePrivilege()
    {
        AccessPrivilege privilege = null;
        try
        {
            privilege = (AccessPrivilege)(getServerImpl().getAccessPrivilegeManager()).getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        }
        catch (MESException e)
        {
            EventLog.logException(e, this,"getUpdatePrivilege()" );
        }

        return privilege;
    }

    public synchronized AccessPrivilege getDeletePrivilege()
    {
        AccessPrivilege privilege = null;
        try
        {
            privilege = (AccessPrivilege)(getServerImpl().getAccessPrivilegeManager()).getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        }
        catch (MESException e)
        {
            EventLog.logException(e, this,"getDeletePrivilege()" );
        }

        return privilege;
    }

    public Response xref()
    {
      Response r = new Response();
      try
      {
        XRefResults results = xref_();
        r.setResult(results);
      }
      catch ( MESException e )
      {
        r = e.getResponse();
      }
      return r;
    }

    protected synchronized XRefResults xref_()
    throws MESException
    {
      return getServerImpl().getUserGroupManager().xref( this );
    }

    /**
     * Unloads this object from its manager.
     *
     * @return      true if successful
     */
    public synchronized boolean unload()
    {
      return getServerImpl().getUserGroupManager().unloadObject( this );
    }

/* ============================= Shift support ============================= */

   public synchronized Shift getShift()
   {
   	  return (Shift) shiftSupport.getObject();
   }

   public synchronized long getShiftKey()
   {
   	  return shiftSupport.getInnerData();
   }

 	public synchronized void setShift(Shift object)
   {
   	  shiftSupport.setObject(object);
   }

    /**
     * Apply a transition.
     */
    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comments, AccessPrivilege accessPrivilege)
    {
        return  applyTransition(trxTime, relationshipName, transitionName, null, comments, accessPrivilege);
    }

    public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comments, AccessPrivilege accessPrivilege)
	{
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comments, accessPrivilege);
	}

    /**
     * Change State.
     */
    public Response changeState(Time trxTime, String relationshipName, String stateName, String comments, AccessPrivilege accessPrivilege)
    {
        return changeState(trxTime, relationshipName, stateName, null, comments, accessPrivilege);
    }

    public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comments, AccessPrivilege accessPrivilege)
    {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comments, accessPrivilege);
    }

    public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comments, AccessPrivilege accessPrivilege)
    {
        return super.changeFSM(trxTime, relationshipName, fsm, comments, accessPrivilege);
    }

    public synchronized Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

    public synchronized ObjectState getCurrentState(String relationshipName)
    {
        return super.getCurrentState(relationshipName);
    }

    public synchronized String getCurrentStateName(String relationshipName)
    {
        return super.getCurrentStateName(relationshipName);
    }

    public synchronized String getCurrentLocalizedStateName(String relationshipName)
    {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    public synchronized void addTransitionEventListener(ITransitionEventListener l)
    {
        super.addTransitionEventListener(l);
    }

    public synchronized void removeTransitionEventListener(ITransitionEventListener l)
    {
        super.removeTransitionEventListener(l);
    }

    public Response testPreTransitionEventListeners(String relationshipName, String transitionName)
    {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance)
    {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName)
    {
        return super.getFlexibleStateModel(relationshipName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty property)
    {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, property);
    }
}
