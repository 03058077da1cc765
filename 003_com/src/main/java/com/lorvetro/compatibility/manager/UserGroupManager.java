package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserGroupFilter;
import com.lorvetro.compatibility.client.UserGroupUser;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 *
 * Used for management of user groups.
 *
 */
public class UserGroupManager extends ObjectManager
    implements IAuditManager {
    /**
     * Create a new instance.  The cache is obtained from the SiteCache for
     * this site.
     */
    public UserGroupManager(ServerImpl server) {
    	super(server, server.getSiteCache().getUserGroupCache());
    }

    /**
     * Create a new UserGroup and add it to the cache.
     */
    public UserGroup createUserGroup(String name) {
        // The key comes from getNextNewKey and the group is cached before it is saved.
        UserGroup userGroup = ManagerSupport.createUserGroup(null, getServer());
        userGroup.setName(name);
        ManagerSupport.getData(userGroup).setKey(getNextNewKey());
        addObjectToCache(userGroup);
        return userGroup;
    }

    /**
     * Instantiate a UserGroup from the data object.
     * It's type is determined by the data object class.
     *
     * @param data the data object containing the UserGroups data
     *
     * @return a UserGroup, or null
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DUserGroup)
            return ManagerSupport.createUserGroup((DUserGroup)data, getServer());
        if (data != null)
            throw new IllegalArgumentException(data.getClass().getName());
        return null;
    }

    /**
     * Update the client reference with the contents of another. Does not copy the cache reference.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof UserGroup && newObj instanceof UserGroup) {
            DUserGroup data = ManagerSupport.getData((UserGroup)newObj);
            ManagerSupport.setData((UserGroup)oldObj, data);
        }
    }

    /**
     * Remove the client object from the cache, if it is there.
     *
     * @param userGroup the client object to remove
     *
     * @return true if it was found in the cache, and was removed.
     */
    public boolean unloadObject(UserGroup userGroup) {
        // Returns false when the group was not in the cache.
        return getAndRemoveObjectFromCache(userGroup) != null;
    }

    /**
     * Retrieve a UserGroup from the database, by UserGroup key,
     * and returns the equivalent Keyed object.
     *
     * @param key the key of the UserGroup to retrieve
     *
     * @return the object, null if not found
     *
     * @exception MESException if an error occurs
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DUserGroup data = getServer().getProxyFactory()
                .getObjectRetrieval2Proxy().getUserGroupByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve a UserGroup from the database, by its name,
     * and returns the equivalent Keyed object.
     *
     * @param name the name of the UserGroup to retrieve
     *
     * @return the object, null if not found
     *
     * @exception MESException if an error occurs
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DUserGroup data = getServer().getProxyFactory()
                .getObjectRetrieval2Proxy().getUserGroupByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve a collection of UserGroups from the database, for a specified
     * collection of keys, and returns the equivalent Objects.
     *
     * @param keys the keys of the UserGroups to retrieve
     *
     * @return a Vector of matching objects
     *
     * @exception MESException if an error occurs
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // An empty or null key list returns an empty Vector without querying.
        if (keys == null || keys.isEmpty()) return new Vector();
        Filter filter = new UserGroupFilter(getServer());
        filter.addSearchBy((short) 2,
                           (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Retrieve a collection of UserGroups from the database, for a specified
     * filter.
     *
     * @param filter the UserGroupFilter to apply
     *
     * @return a Vector of matching UserGroups
     *
     * @exception MESException if an error occurs
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // Unlike the other managers, this one does not check the filter's object type before
            // querying.
            DUserGroup data[] = getServer().getProxyFactory()
                .getObjectRetrieval2Proxy().getUserGroups(FilterSupport.getData(filter), null);
            return createObjects(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Save a new or modified UserGroup to the database.
     *
     * @param obj the object to write.
     *
     * @param trxTime the transaction time for the audit trail
     *
     * @param comment the comment for the audit trail
     * 
     * @return the UserGroup key
     *
     * @exception MESException if an error occurs
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUserGroup data = ManagerSupport.getData((UserGroup)obj);
            long key = getServer().getProxyFactory()
                .getObjectStorage2Proxy().saveUserGroup(data, toTimestamp(trxTime),
                                                        comment, getCurrentTrxInfo(accessPrivilege));

            // When storage assigns a new key, every member link has its group key rewritten to
            // match, so the links point at the stored group.
            if (data.getKey() != key)
            {
                data.setKey(key);
                DUserGroupUser[] groupUsers = data.getUserGroupUsers();
                // A null member array is tolerated and simply skips the loop.
                for (int i = 0; groupUsers != null && i < groupUsers.length; i++)
                {
                    groupUsers[i].setGroupKey(key);
                }
            }

            // With modification flag 2, both sides of each changed membership are refreshed, so
            // user and group objects reflect the saved links.
            if (data.getModificationFlag() == 2)
            {
                Vector<UserGroupUser> uguVector =
                        (Vector<UserGroupUser>)((UserGroup)obj).getUserGroupUsers();
                for (UserGroupUser ugu : uguVector)
                {
                    if (ugu.isChanged())
                    {
                        ugu.getUser().refresh();
                        ugu.getUserGroup().refresh();
                    }
                }
            }

            return key;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Deletes the UserGroup from the database.
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Removal is done by the group's current key.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeUserGroup(
                obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Gets the total number of revisions to the UserGroup's data.
     *
     * @param objectKey the client object for the UserGroup being audited
     *
     * @return the number of revisions
     *
     * @exception MESException on errors
     */
    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        // Type code 49 identifies user groups for revision counts, as it does for cross
        // references.
        return getObjectRevisionCount(objectKey, (short) 49);
    }

    /**
     * Gets the UserGroup's revision data.
     *
     * @param objectKey the client object for the UserGroup being audited
     *
     * @param numRows the number of rows to return
     *
     * @return the UserGroup revision data
     *
     * @exception MESException on errors
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException
    {
        try
        {
            DUserGroup[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getUserGroupRevisions(
                objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            //  replace the active revision with the current object
            for (int i = 0; i < result.size(); i++)
            {
                // Only the first active revision is swapped for the live object from getObject.
                if (((Keyed) result.get(i)).isActive())
                {
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        }
        catch (Exception ex)
        {
            // Failures here are not logged before they are rethrown.
            throw toMESException(ex);
        }
    }

    /**
     * Collects shop object cross references for persistant UserGroups that reference this UserGroup.
     *
     * @param  target the UserGroups
     *
     * @return the reference report for shop object cross references
     *
     * @exception MESException on errors
     */
    public XRefResults xref(Keyed target) throws MESException {
        // Type code 49 matches the code used for revision counts.
        return getCrossReferences(target.getKey(), (short) 49);
    }

}
