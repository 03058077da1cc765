package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.exceptions.MESClientException;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Manages ATDefinition objects for the site cache, with audit revisions, check-in and check-out,
 * and saving.
 */
public class ATDefinitionManager extends ObjectManager implements IAuditManager, 
        IAccessControlManager {

    public ATDefinitionManager(ServerImpl server) {
        super(server, server.getSiteCache().getATDefinitionCache());
    }

    /**
     * create
     * Creates a new ATDefinition with the given name and adds it to the Object Manager cache.
     * @param name String
     * @return ATDefinition
     */
    public ATDefinition create(String name) {
        // Takes no data object; the new definition gets a fresh key from getNextNewKey() and is
        // cached before it is saved.
        ATDefinition atDefinition = com.lorvetro.compatibility.client.ManagerSupport.createATDefinition(null, getServer());
        DATDefinition datDef = com.lorvetro.compatibility.client.ManagerSupport.getData(atDefinition);
        datDef.setKey(getNextNewKey());
        datDef.setName(name);
        addObjectToCache(atDefinition);
        return atDefinition;
    }

    /**
     * createObject
     * Wraps a DATDefinition data object into an ATDefinition via ManagerSupport.createATDefinition.
     * @param data Object
     * @return Keyed
     */
    protected com.lorvetro.compatibility.client.Keyed createObject(Object data) {
        // Any data that is not a DATDefinition fails with its class name as the message; null
        // gives null back, so a lookup that finds nothing returns null.
        if (data instanceof DATDefinition) {
            return com.lorvetro.compatibility.client.ManagerSupport.createATDefinition((DATDefinition) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        } else {
            return null;
        }
    }

    private boolean isCheckedOut(IAccessControlled data) {
        // Checked out only when access control is on and the checkout user key equals the
        // logged-in user; a null data object is never checked out.
        return getServer().isAccessControlEnabled() && data != null && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
    }

    private DATDefinition _retrieveCheckoutObject(DATDefinition data) throws Exception {
        DATDefinition result = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutATDefinitionByKey
                (data.getKey(), null);
        // Falls back to the data passed in when there is no checked-out copy for the key.
        return result != null ? result : data;
    }

    /**
     * updateObject
     * Copies the data of the new ATDefinition into the old one.
     * @param oldObj Keyed
     * @param newObj Keyed
     */
    protected void updateObject(com.lorvetro.compatibility.client.Keyed oldObj, com.lorvetro.compatibility.client.Keyed newObj) {
        // Only acts when both objects are ATDefinitions; any other pair is ignored.
        if (oldObj instanceof ATDefinition && newObj instanceof ATDefinition) {
            DATDefinition datDefinition = com.lorvetro.compatibility.client.ManagerSupport.getData((ATDefinition) newObj);
            com.lorvetro.compatibility.client.ManagerSupport.setData((ATDefinition) oldObj, datDefinition);
        }
    }

    /**
     * retrieveObjectFromDB
     * Retrieves an ATDefinition by key, using the checked-out version if the logged-in user has it checked out.
     * @param key long
     * @return Keyed
     * @throws MESException
     */
    protected com.lorvetro.compatibility.client.Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DATDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitionByKey(key, null);
            // The checked-out copy replaces the stored one only for the user who holds the
            // checkout.
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    /**
     * retrieveObjectFromDB
     * Retrieves an ATDefinition by name, using the checked-out version if the logged-in user has it checked out.
     * @param name String
     * @return Keyed
     * @throws MESException
     */
    protected com.lorvetro.compatibility.client.Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DATDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitionByName(name, null);
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * retrieveObjectsFromDB
     * Retrieves the ATDefinitions with the given keys through an ATDefinitionFilter.
     * @param keys List
     * @return Vector
     * @throws MESException
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // Null or empty keys give an empty Vector with no database call.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }
        Filter filter = new ATDefinitionFilter(getServer());
        // Passes the key list as the search value to ATDefinitionFilter.addSearchBy with the codes
        // (2, 2).
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * refresh_
     * Reloads the data of the given ATDefinition from the database.
     * @param obj Keyed
     * @throws MESException
     */
    public void refresh_(Keyed obj) throws MESException {
        try {
            if (!(obj instanceof ATDefinition)) {
                throw new IllegalArgumentException("ATDefinitionFactory can only refresh ATDefinition objects");
            }
            long key = obj.getKey();
            DATDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitionByKey(key, null);
            if (isCheckedOut(data)) {
                // re-get, since checkout session is new
                data = _retrieveCheckoutObject(data);
            }
            // Replaces the object's data in place, so every holder of this object sees the
            // reloaded data.
            com.lorvetro.compatibility.client.ManagerSupport.setData((ATDefinition) obj, data);
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "refresh_()");
            throw toMESException(ex);
        }

    }

    /**
     * save
     * Saves the ATDefinition after checking that it and each dependent definition keep at least one column,
     * then refreshes it if new sub-objects were created or it turned into a stand-alone definition.
     * @param obj Keyed
     * @param trxTime Calendar
     * @param comment String
     * @param accessPrivilege AccessPrivilege
     * @return long
     * @throws MESException
     */
    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
            {
        // Stays -1 only when the method throws, so a returned key always comes from the storage
        // proxy.
        long key = -1;
        try {
            DATDefinition data = com.lorvetro.compatibility.client.ManagerSupport.getData((ATDefinition) obj);
            String atName = data.getName();
            boolean canSave = false;
            boolean hasColumn = false;
            boolean hasDependentColumn = false;
            DATColumnDefinition[] columns = data.getAtColumnDefinitions();
            // hasColumn is true once any column is not flagged 3; with no columns, or all flagged
            // 3, it stays false and the save is refused.
            if (columns.length > 0) {
                for (int i = 0; i < columns.length; i++) {
                    // modification flag 3: column is to be removed
                    if (columns[i].getModificationFlag() != 3) {
                        hasColumn = true;
                        break;
                    }
                }
            }
            DATDefinition[] dependents = data.getDependentATDefinitions();
            // Dependents are only checked when the definition itself keeps a column.
            if (hasColumn && dependents != null) {
                for (int j = 0; j < dependents.length; j++) {
                    DATColumnDefinition[] dependentColumns = dependents[j].getAtColumnDefinitions();
                    if (dependentColumns.length > 0) {
                        for (int k = 0; k < dependentColumns.length; k++) {
                            if (dependentColumns[k].getModificationFlag() != 3) {
                                hasDependentColumn = true;
                                break;
                            }
                        }
                    }
                    // The first dependent with no kept column ends the loop, and its name goes
                    // into the error message.
                    if (hasDependentColumn == false) {
                        atName = dependents[j].getName();
                        break;
                    } else {
                        // Reset for the next dependent but kept after the last one, so that after
                        // the loop hasDependentColumn is true only if every dependent kept a
                        // column.
                        if (hasDependentColumn && j < dependents.length - 1) {
                            hasDependentColumn = false;
                        }
                    }
                }
            }

            // Example: 2 kept columns and 3 dependents that each keep one saves; if the second
            // dependent has all columns flagged 3, the message names it.
            if (dependents == null || dependents.length == 0) {
                canSave = hasColumn ? true : false;
            } else {
                canSave = (hasColumn && hasDependentColumn) ? true : false;
            }
            if (!canSave) {
                DError derror = new DError();
                derror.setFormattedMessage("At least one column must be specified in "+atName);
                throw new MESClientException(derror);
            }

            // The storage proxy may return a different key, for example for a new object whose key
            // was at most 0; it is written back into the data.
            key = getServer().getProxyFactory().getObjectStorageProxy().saveATDefinition(data,
                    toTimestamp(trxTime),
                    comment,
                    getCurrentTrxInfo(accessPrivilege));
            if (data.getKey() != key) {
                data.setKey(key);
            }

            boolean needRefresh = false;
            // A column, index or dependent with key 0 or less had no database key before the save;
            // a refresh loads the keys given by the save.
            for (ListIterator columnIterator = ((ATDefinition) obj).getATColumnDefinitions().listIterator();
                 !needRefresh && columnIterator.hasNext();) {
                if (((Keyed) columnIterator.next()).getKey() <= 0) {
                    needRefresh = true;
                }
            }
            for (ListIterator indexIterator = ((ATDefinition) obj).getATIndexDefinitions().listIterator();
                 !needRefresh && indexIterator.hasNext();) {
                if (((Keyed) indexIterator.next()).getKey() <= 0) {
                    needRefresh = true;
                }
            }
            for (ListIterator dependentIterator = ((ATDefinition) obj).getDependentATDefinitions().listIterator();
                 !needRefresh && dependentIterator.hasNext();) {
                if (((Keyed) dependentIterator.next()).getKey() <= 0) {
                    needRefresh = true;
                }
            }
            // A parent that lost all its dependents is reloaded as well, so the object shows its
            // new state.
            if (!needRefresh && isChangeParentToStandAlone(data)) {
                needRefresh = true;
            }
            if (needRefresh) {
                refresh(obj);
            }
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "save(" + obj.getName() + ")");
            // Errors here come from the column check or from storage, and are logged with the
            // object's name.
            throw toMESException(ex, obj);
        }
    }

    /**
     * deleteFromDB
     * Removes the ATDefinition through the object storage proxy.
     * @param obj Keyed
     * @param trxTime Calendar
     * @param comment String
     * @param accessPrivilege AccessPrivilege
     * @throws MESException
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeATDefinition(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "remove(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * retrieveObjectsFromDB
     * Retrieves the ATDefinitions matching the filter, using checked-out versions where applicable.
     * @param filter Filter
     * @return Vector
     * @throws MESException
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            DATDefinition[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitions(
                    FilterSupport.getData(filter),
                    null);
            // Each checked-out definition is replaced in the array before the objects are created.
            for (int i = 0; i < data.length; i++) {
                if (isCheckedOut(data[i])) {
                    data[i] = _retrieveCheckoutObject(data[i]);
                }
            }
            return createObjects((Object[]) data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDBs(...)");
            throw toMESException(ex, filter);
        }
    }

    protected long getObjectRevisionCount(long key, short objectType) throws com.lorvetro.compatibility.client.MESException {
        try {
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getObjectRevisionCount(key, objectType, (short) 1,
                                            null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getObjectRevisionCount(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = getObjectName(obj);
        // A null, empty or blank name fails with error 9104 before the length check.
        if (objName == null || (objName != null && objName.trim().length() == 0)) {
            throw ErrorHandling.createMESException(obj, "9104", null);
        }
        // Names longer than 26 characters fail with error 0432, given the name and the limit.
        int maxSize = 26;

        if (objName.length() > maxSize) {
            throw ErrorHandling.createMESException(obj, "0432",
                                                   new String[] { objName, maxSize + "" });
        }
    }

    //    IAuditManager interface
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Type code 60 is also used by xref for ATDefinitions.
        return getObjectRevisionCount(objectKey, (short) 60);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DATDefinition[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getATDefinitionRevisions(objectKey,
                                              (short) 1, numRows, null);
            List result = createObjects((Object[]) data);
            // Replace the first active revision with the cached object
            for (int i = 0; i < result.size(); i++) {
                // Only the first active revision is replaced by the cached object, so callers get
                // the live object, with unsaved changes, in that place.
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getAuditRevisions(" + objectKey + ")");
            throw toMESException(ex);
        }
    }

    // IAccessControlManager Implementation
    /**
     * changeAccessLevel
     * Changes the access level of the ATDefinition through the access control proxy.
     * @param object Keyed
     * @param value short
     * @param accessPrivilege AccessPrivilege
     * @throws MESException
     */
    public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelATDefinition(object.getKey(),
                    toTimestamp((Calendar) null),
                    value,
                    getCurrentTrxInfo(accessPrivilege));
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getAuditRevisions(...)");
            throw toMESException(ex, object);
        }
    }

    /** checkIn
     * Checks the ATDefinition in and, if requested, updates the object with the returned data.
     * @param object Keyed
     * @param bRefresh boolean
     * @param accessPrivilege AccessPrivilege
     * @throws MESException
     */
    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DATDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkinATDefinition(object.getKey(),
                    toTimestamp((Calendar) null),
                    getCurrentTrxInfo(accessPrivilege));
            // With bRefresh false the server data is dropped and the object keeps its local state.
            if (bRefresh) {
                com.lorvetro.compatibility.client.ManagerSupport.setData((ATDefinition) object, data);
            }
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "checkIn(...)");
            throw toMESException(ex, object);
        }
    }

    /**
     * checkOut
     * Checks the ATDefinition out and, if requested, updates the object with the returned data.
     * @param object Keyed
     * @param bRefresh boolean
     * @param accessPrivilege AccessPrivilege
     * @throws MESException
     */
    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DATDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkoutATDefinition(object.getKey(),
                    toTimestamp((Calendar) null),
                    getCurrentTrxInfo(accessPrivilege));
            if (bRefresh) {
                com.lorvetro.compatibility.client.ManagerSupport.setData((ATDefinition) object, data);
            }
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "checkOut(...)");
            throw toMESException(ex, object);
        }
    }

    /**
     * undoCheckOut
     * Undoes the checkout of the ATDefinition and updates the object with the returned data.
     * @param object Keyed
     * @param accessPrivilege AccessPrivilege
     * @throws MESException
     */
    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DATDefinition data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutATDefinition(object.getKey(),
                    toTimestamp((Calendar) null),
                    getCurrentTrxInfo(accessPrivilege));
            // Always reloads, since undoing the checkout drops any checked-out changes.
            com.lorvetro.compatibility.client.ManagerSupport.setData((ATDefinition) object, data);
            return;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "undoCheckOut(...)");
            throw toMESException(ex, object);
        }
    }

    /**
     * xref
     * Returns the cross references of the given ATDefinition.
     * @param target Keyed
     * @return XRefResults
     * @throws MESException
     */
    public com.lorvetro.compatibility.client.XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short) 60);
    }

    /**
     * hasData
     * Returns whether the table of the given ATDefinition contains row data.
     * @param object Keyed
     * @return boolean
     * @throws MESException
     */
    public boolean hasData(Keyed object) throws MESException {
        try {
            // Looks up the table by the object's name, not its key.
            return getServer().getProxyFactory().getObjectRetrievalProxy().hasATRowData(object.getName(),
                    null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "hasData(...)");
            throw toMESException(ex, object);
        }
    }

    /**
     * getObjectAttributes
     * If the filter is an ATDefinitionFilter, dependent AT definitions are filtered out
     * by calling forTypeNotEqualToDependent before delegating to the superclass.
     * @param qualifiedColumnNames String[]
     * @param filter Filter
     * @return Vector
     * @throws com.lorvetro.compatibility.client.MESException
     */
    public Vector getObjectAttributes(String[] qualifiedColumnNames, Filter filter) throws MESException {
        // Changes the filter passed in: dependent definitions stay left out if the caller uses the
        // filter again.
        if (filter instanceof ATDefinitionFilter) {
            ( (ATDefinitionFilter) filter).forTypeNotEqualToDependent();
        }
        return super.getObjectAttributes(qualifiedColumnNames, filter);
    }

    // True for a parent definition (type 2) whose dependents are all to be removed
    private boolean isChangeParentToStandAlone(DKeyed obj) {
        DATDefinition datDefinition = (DATDefinition) obj;
        // Definitions that are not type 2 never become stand-alone here; a null dependent array
        // counts as all removed and returns true.
        if (datDefinition.getType() != 2) {
            return false;
        }
        DATDefinition[] dependents = datDefinition.getDependentATDefinitions();
        for (int i = 0; dependents != null && i < dependents.length; i++) {
            if (dependents[i].getModificationFlag() != 3) {
                return false;
            }
        }
        return true;
    }
}
