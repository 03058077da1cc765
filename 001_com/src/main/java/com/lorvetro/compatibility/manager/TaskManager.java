/*
 * Maps Task client objects onto DTask records and their subtypes through the retrieval and storage
 * proxies. Wrapping a record picks the client class from its concrete data type. A plain DTask is
 * first copied into a DEditorTask, DActivitySetTask or DFormTask according to its task type code
 * and then dispatched again. Loads by key, name, key list or filter all end in createObject.
 * Saving writes the server's keys back into the task, its task items and its display items.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Task;
import com.lorvetro.compatibility.client.TaskFilter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTask;
import com.lorvetro.shopflow.common.dataobjects.DEditorTask;
import com.lorvetro.shopflow.common.dataobjects.DFormTask;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLongArray;
import com.lorvetro.shopflow.common.dataobjects.DTask;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Implementation of TaskManager.
 */
public class TaskManager extends ObjectManager {
    /**
     * Create a TaskManager object.
     * 
     * @param server
     *            The server this Manager is contacted with.
     * @param clientCache
     *            The cache holding the tasks.
     */
    public TaskManager(ServerImpl server, ClientCache clientCache) {
        // The cache comes from the caller rather than from the server's site cache.
        super(server, clientCache);
    }

    @Override
    protected Keyed createObject(Object data) {
        // The subclass tests must stay ahead of the DTask test. These classes are assignable to
        // DTask, so putting DTask first would route every subtype through conversion.
        if (data instanceof DActivitySetTask) {
            return ManagerSupport.createActivitySetTask(
                    (DActivitySetTask) data, getServer());
        } else if (data instanceof DEditorTask) {
            return ManagerSupport.createEditorTask((DEditorTask) data,
                    getServer());
        } else if (data instanceof DFormTask) {
            return ManagerSupport.createFormTask((DFormTask) data, getServer());
        } else if (data instanceof DTask) {
            // Only a conversion into one of the subclasses is dispatched again; a type that
            // converts to the same plain DTask is refused instead of recursing.
            DTask explicit = convertToExplicitTask((DTask) data);
            if (explicit == data) {
                throw new IllegalArgumentException(data.getClass().getName());
            }
            return createObject(explicit);
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof Task && newObj instanceof Task) {
            // When both objects are Tasks, the cached object takes over the new object's data;
            // otherwise nothing changes.
            DTask data = ManagerSupport.getData(((Task) newObj));
            ManagerSupport.setData(((Task) oldObj), data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        DTask data;
        try {
            // The fetched DTask may be a plain record, so createObject may convert it before
            // wrapping. A null result yields null.
            data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                    .getTaskByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        DTask data;
        try {
            data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                    .getTaskByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name
                    + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without a server call; otherwise the
        // keys become a criterion with codes (2, 2).
        if ((keys == null) || keys.isEmpty()) {
            return new Vector();
        }

        Filter filter = new TaskFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // The filter is passed as given, and each element of the result goes through
            // createObject's conversion by task type.
            DTask[] data = getServer().getProxyFactory()
                    .getObjectRetrieval2Proxy().getTasks(
                            FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Task types 159, 158 and 160 select the target subclass. Null and any other type are returned
     * unchanged, which createObject takes as refusal for a non-null task.
     */
    protected DTask convertToExplicitTask(DTask task) {
        DTask dist = null;
        if (task == null) {
            return task;
        } else if (task.getTaskType() == 159) {
            dist = new DEditorTask();
        } else if (task.getTaskType() == 158) {
            dist = new DActivitySetTask();
        } else if (task.getTaskType() == 160) {
            dist = new DFormTask();
        } else {
            return task;
        }
        try {
            // Properties are copied from the plain task into the new subclass object. A copy
            // failure is only logged, and the new object is returned regardless.
            BeanUtils.copyProperties(dist, task);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "createDTask_(" + task.getKey()
                    + ")");
        }
        return dist;
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeTask(
                    obj.getKey(), toTimestamp(trxTime), comment,
                    getCurrentTrxInfo(accessPrivilege));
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
            DTask dTask = ManagerSupport.getData((Task) obj);
            // saveTask returns a DKeySet, not a bare key: it holds the task's object key plus
            // arrays of generated item keys.
            DKeySet dKeySet = getServer().getProxyFactory()
                    .getObjectStorage2Proxy().saveTask(dTask,
                            toTimestamp(trxTime), comment,
                            getCurrentTrxInfo(accessPrivilege));
            dTask.setKey(dKeySet.getObjectKey());

            DLongArray[] itemKeys = dKeySet.getItemKeys();

            if (itemKeys != null && itemKeys.length > 0) {
                // Entry 0 holds the task item keys, matched by position, and they are applied only
                // when both arrays are non-empty and equal in length. Example: three task items
                // and keys [11, 12, 13] give the items keys 11, 12 and 13, and each item also gets
                // the task's new key as its task key.
                DLongArray taskItemKeys = itemKeys[0];// Task Items
                if (dTask.getTaskItems() != null
                        && taskItemKeys != null
                        && taskItemKeys.getLongArray() != null
                        && taskItemKeys.getLongArray().length > 0
                        && dTask.getTaskItems().length == taskItemKeys
                                .getLongArray().length) {
                    for (int i = 0; i < taskItemKeys.getLongArray().length; i++) {
                        dTask.getTaskItems()[i].setKey(taskItemKeys
                                .getLongArray()[i]);
                        dTask.getTaskItems()[i].setTaskKey(dTask.getKey());
                    }
                }

                // Entry 1 holds the display item keys, applied under the same position and length
                // rule as the task items.
                DLongArray displayItemKeys = itemKeys[1];// Display Items
                if (dTask.getDisplayItems() != null
                        && displayItemKeys != null
                        && displayItemKeys.getLongArray() != null
                        && displayItemKeys.getLongArray().length > 0
                        && dTask.getDisplayItems().length == displayItemKeys
                                .getLongArray().length) {
                    for (int i = 0; i < displayItemKeys.getLongArray().length; i++) {
                        dTask.getDisplayItems()[i].setKey(displayItemKeys
                                .getLongArray()[i]);
                        dTask.getDisplayItems()[i].setTaskKey(dTask.getKey());
                    }
                }
            }
            // Returns the object key taken from the DKeySet and stored on the task.
            return dTask.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
            throw toMESException(ex, obj);
        }
    }

    private void setKeys(DKeyed[] items, DLongArray keyArray) {
        // Keys are assigned by position only when both arguments are non-null and the counts
        // match; otherwise the items are left unchanged.
        if (items == null
                || keyArray == null
                || items.length != keyArray.getLongArray().length)
            return;

        for (int i = 0; i < keyArray.getLongArray().length; i++) {
            items[i].setKey(keyArray.getLongArray()[i]);
        }
    }
}
