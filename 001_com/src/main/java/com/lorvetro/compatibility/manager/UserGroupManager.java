/*
 * Manages client-side user group objects for one server, backed by the site cache's user group
 * cache. Groups created locally get a provisional key and are cached before they are saved.
 * saveToDB stores a group through the storage proxy, adopts the key the server returns and pushes
 * that key into the group's user links. Retrieval by key, name, key list or filter goes through
 * the retrieval proxy and createObject, and audit and cross-reference calls use object type code
 * 49.
 */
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

public class UserGroupManager extends ObjectManager implements IAuditManager
{
    public UserGroupManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getUserGroupCache());
    }

    /**
     * Creates a user group object and adds it to the cache.
     */
    public UserGroup createUserGroup(String name)
    {
        // The group starts from null data and is then named; its key comes from getNextNewKey and
        // is replaced by the server key when the group is first saved.
        UserGroup userGroup = ManagerSupport.createUserGroup(null, getServer());
        userGroup.setName(name);
        DUserGroup duserGroup = ManagerSupport.getData(userGroup);
        duserGroup.setKey(getNextNewKey());
        addObjectToCache(userGroup);
        return userGroup;
    }

    protected Keyed createObject(Object data)
    {
        if (data instanceof DUserGroup) {
            return ManagerSupport.createUserGroup((DUserGroup)data, getServer());
        }
        else if (data != null) {
            // must be unexpected type
            throw new IllegalArgumentException(data.getClass().getName());
        }
        else {
            // can't create one from null
            return null;
        }
    }

     protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        if (oldObj instanceof UserGroup && newObj instanceof UserGroup) {
            // the new data should be saved in the old object
            DUserGroup data = ManagerSupport.getData((UserGroup)newObj);
            // maintain object state
            ManagerSupport.setData((UserGroup)oldObj, data);
        }
    }

    /**
     * Returns false when getAndRemoveObjectFromCache finds nothing to remove and true otherwise;
     * nothing is deleted on the server.
     */
    public boolean unloadObject(UserGroup userGroup)
    {
        boolean unloaded = true;

        if (getAndRemoveObjectFromCache(userGroup) == null)
            unloaded = false;

        return unloaded;
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        try {
            DUserGroup obj = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUserGroupByKey(key, null);
            return createObject(obj);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        try {
            DUserGroup obj = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUserGroupByName(name, null);
            return createObject(obj);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        // A null or empty key list returns an empty Vector without calling the server.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }

        // Get the objects from the db using a filter
        Filter filter = new UserGroupFilter(getServer());
        // Restricts a user group filter to the given keys, then delegates to the filter-based
        // retrieval, which passes the filter to getUserGroups without an object-type check.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try {
            DUserGroup[] objs = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUserGroups(FilterSupport.getData(filter), null);
            return createObjects(objs);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try {
            DUserGroup dUserGroup = ManagerSupport.getData((UserGroup)obj);
            // Example: a group holding a provisional key is saved and the server returns key K, so
            // the group's data and the group key of each of its DUserGroupUser links are set to K
            // and point at the stored group.
            long newKey = getServer().getProxyFactory().getObjectStorage2Proxy().saveUserGroup(dUserGroup, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            if (dUserGroup.getKey() != newKey)
            {
                // object is really a new object, update the object
                dUserGroup.setKey(newKey);
                // update key for DUserGroupUser[] too
                DUserGroupUser[] usus = dUserGroup.getUserGroupUsers();
                // The null test in the loop condition lets a group with no user links skip the
                // loop.
                for (int i=0; usus != null && i < usus.length; i++)
                    usus[i].setGroupKey(newKey);
            }

            // Only when the modification flag is 2 does each changed user link reload both its
            // user and its group, so both sides of the link reflect the save.
            if (dUserGroup.getModificationFlag() == 2) {
                // refresh the user and the group of each changed user group user
                Vector<UserGroupUser> uguVector = (Vector)((UserGroup)obj).getUserGroupUsers();
                for (UserGroupUser ugu : uguVector) {
                    if(ugu.isChanged()) {
                        ugu.getUser().refresh();
                        ugu.getUserGroup().refresh();
                    }
                }
            }

            // The server's key is returned whether or not it differed from the group's previous
            // key.
            return newKey;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

     protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        try {
            // Unlike removal of units, the group is removed by its own key.
            getServer().getProxyFactory().getObjectStorage2Proxy().removeUserGroup(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    public XRefResults xref(Keyed target) throws MESException
    {
        return getCrossReferences(target.getKey(), (short) 49);
    }

    public long getAuditRevisionCount(long objectKey) throws MESException
    {
        return getObjectRevisionCount(objectKey, (short) 49);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException
    {
        try {
            // Only the first active revision is replaced by the current object from getObject; the
            // loop then stops, so any later active revisions are left as the server returned them.
            DUserGroup[] revisions = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getUserGroupRevisions(objectKey, (short) 1, numRows, null); 
            List result = createObjects(revisions);

            // if the user inactivated the object, the value in the cache is the good value
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed)result.get(i)).isActive() == true) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }

            return result;
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }
}
