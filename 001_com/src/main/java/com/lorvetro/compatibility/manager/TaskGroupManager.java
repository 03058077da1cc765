/*
 * Maps TaskGroup client objects onto DTaskGroup records through getObjectRetrieval2Proxy and
 * getObjectStorage2Proxy by filling in the ObjectManager hooks for creating, refreshing, loading,
 * saving and deleting. Lookups by key, name, key list or filter fetch DTaskGroup data and wrap it
 * with ManagerSupport, with no checkout handling. Saving writes the server's key back into the
 * group and into its task relationships whenever it differs from the local key.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TaskGroupFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Implementation of TaskGroupManager.
 */
public class TaskGroupManager extends ObjectManager {
    /**
     * Create a TaskGroupManager object.
     * 
     * @param server
     *            The server this Manager is contacted with.
     * @throws NullPointerException
     *             if server is null
     */
    public TaskGroupManager(ServerImpl server) {
        super(server, server.getSiteCache().getTaskGroupCache());
    }

    /**
     * The new group gets a provisional key from getNextNewKey and is cached at once. saveToDB
     * later replaces that key and the keys in its relationships.
     */
    public TaskGroup creatTaskGroup(String name) {
        TaskGroup taskGroup = ManagerSupport.createTaskGroup(null, getServer());
        taskGroup.setName(name);

        DTaskGroup dTaskGroup = ManagerSupport.getData(taskGroup);
        dTaskGroup.setKey(getNextNewKey());

        addObjectToCache(taskGroup);

        return taskGroup;
    }

    @Override
    protected Keyed createObject(Object data) {
        // Only DTaskGroup data is wrapped. Null yields null so that a missing record gives no
        // object, and any other type is refused with its class name.
        if (data instanceof DTaskGroup) {
            return ManagerSupport
                    .createTaskGroup((DTaskGroup) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // When both objects are TaskGroups, the cached object takes over the new object's data;
        // otherwise nothing changes.
        if (oldObj instanceof TaskGroup && newObj instanceof TaskGroup) {
            DTaskGroup data = ManagerSupport.getData((TaskGroup) newObj);
            ManagerSupport.setData((TaskGroup) oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        DTaskGroup data;
        try {
            // The fetched record is wrapped directly; a null result becomes a null object.
            data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                    .getTaskGroupByKey(key, null);

            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        DTaskGroup data;
        try {
            data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                    .getTaskGroupByName(name, null);

            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name
                    + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without a server call. Otherwise the
        // keys become a search criterion with codes (2, 2) on a new TaskGroupFilter.
        if ((keys == null) || keys.isEmpty()) {
            return new Vector();
        }

        Filter filter = new TaskGroupFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // The filter goes to FilterSupport.getData as given, with no type check or replacement
            // for null.
            DTaskGroup[] data = getServer().getProxyFactory()
                    .getObjectRetrieval2Proxy().getTaskGroups(
                            FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy()
                    .removeTaskGroup(obj.getKey(), toTimestamp(trxTime),
                            comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey()
                    + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The cast means a non-TaskGroup fails with ClassCastException, which is then logged
            // and converted.
            DTaskGroup dTaskGroup = ManagerSupport.getData((TaskGroup) obj);
            long key = getServer().getProxyFactory().getObjectStorage2Proxy()
                    .saveTaskGroup(dTaskGroup, toTimestamp(trxTime), comment,
                            getCurrentTrxInfo(accessPrivilege));
            // Keys are rewritten only when the server's key differs. Example: a group held under
            // provisional key 7 comes back as 42, so the group and every relationship are set to
            // 42 and the relationships keep pointing at their group. A null relationship array is
            // skipped by the loop condition.
            if (dTaskGroup.getKey() != key) {
                dTaskGroup.setKey(key);
                DTaskGroupTaskRelationship[] relationship = dTaskGroup
                        .getTaskGroupTaskRelationships();

                for (int i = 0; relationship != null && i < relationship.length; i++) {
                    relationship[i].setTaskGroupKey(key);
                }
            }
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Cross references are requested with type code 161.
        return getCrossReferences(target.getKey(),
                (short) 161);
    }
}
