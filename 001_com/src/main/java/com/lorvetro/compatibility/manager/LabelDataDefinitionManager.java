/*
 * Moves label data definitions and their label variables between the server's retrieval and
 * storage proxies and a client-side object cache, which the constructors hand to the ObjectManager
 * base class. Single and bulk reads fetch data objects and, when access control is on and the
 * logged-in user holds the checkout, swap in the checked-out working copy before createObject
 * wraps them. saveToDB and deleteFromDB send changes through the storage proxy, and saveToDB
 * copies server-assigned keys back onto the definition and its variables. Check-in, check-out,
 * undo and access-level changes go through the access-control proxy and may overwrite the wrapped
 * object's data with the server's reply.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDataDefinitionFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LabelDataDefinitionManager extends ObjectManager implements IAuditManager, IAccessControlManager {
    /**
     * Lets a caller supply any cache; the public constructor below always uses the site cache's
     * label data definition cache.
     */
    protected LabelDataDefinitionManager(ServerImpl server, ClientCache cache) {
        super(server, cache);
    }

    public LabelDataDefinitionManager(ServerImpl server) {
        super(server, server.getSiteCache().getLabelDataDefinitionCache());
    }

    /**
     * Dispatches on the data object's runtime class, so both definitions and variables can be
     * wrapped here; variables arrive when retrieveObjectsFromDB is given a filter of type 102. A
     * null input returns null, so a lookup that found nothing yields null rather than an
     * exception, while any other class throws IllegalArgumentException naming that class.
     */
    @Override
    protected Keyed createObject(Object data) {
        if (data instanceof DLabelDataDefinition) {
            return ManagerSupport.createLabelDataDefinition(
                    (DLabelDataDefinition) data, getServer());
        } else if (data instanceof DLabelVariable) {
            return ManagerSupport.createLabelVariable(
                    (DLabelVariable) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        } else {
            return null;
        }
    }

    /**
     * Copies the new wrapper's data object into the old wrapper, so references callers already
     * hold see the refreshed state; any pair that is not two definitions, such as label variables,
     * is left untouched.
     */
    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof LabelDataDefinition)
                && (newObj instanceof LabelDataDefinition)) {
            DLabelDataDefinition DLblDataDef = ManagerSupport.getData(
                    (LabelDataDefinition) newObj);
            ManagerSupport.setData((LabelDataDefinition) oldObj, DLblDataDef);
        }
    }

    /**
     * Fetches by key, replaces the record with the user's checked-out working copy when there is
     * one, and wraps it; any failure is logged and rethrown as MESException.
     */
    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DLabelDataDefinition data =
                     this.getServer().getProxyFactory().getObjectRetrieval2Proxy()
                     .getLabelDataDefinitionByKey(key, null);
            // isCheckedOut accepts null, so a key with no record skips the checkout lookup and
            // createObject returns null.
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,
                    "retrieveObjectFromDB("+key+")");
            throw toMESException(ex);
        }
    }

    /**
     * Same flow as the key lookup, but the server searches by name.
     */
    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DLabelDataDefinition data =
                getServer().getProxyFactory().getObjectRetrieval2Proxy()
                      .getLabelDataDefinitionByName(name, null);
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }
            return createObject(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,
                    "retrieveObjectFromDB("+name+")");
            throw toMESException(ex);
        }
    }

    /**
     * Falls back to the record passed in when the server returns no checkout copy, so the result
     * is never null here.
     */
    private DLabelDataDefinition _retrieveCheckoutObject(
            DLabelDataDefinition data) throws Exception {
        DLabelDataDefinition result =
                getServer().getProxyFactory().getObjectRetrieval2Proxy()
                       .getCheckoutLabelDataDefinitionByKey(data.getKey(), null);
        return result != null ? result : data;
    }

    /**
     * A null or empty key list returns an empty Vector without a server call; otherwise a filter
     * searching on the given keys is built and passed to the filter overload.
     */
    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if ((keys == null) || keys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = new LabelDataDefinitionFilter(this.getServer());
            filter.addSearchBy((short) 2, (short) 2,
                    keys );
            return retrieveObjectsFromDB(filter);
        }
    }

    /**
     * The filter's object type picks the path: 102 returns label variables, 100 or a null filter
     * returns definitions, and any other type throws IllegalArgumentException, which the catch
     * below logs and converts to MESException together with the filter.
     */
    @Override
    protected Vector retrieveObjectsFromDB(Filter filter
            ) throws MESException {
        try {
            if ((filter != null)
                    && (filter.getObjectType() == 102))
                return getLabelVariableInDB(filter);
            else if ((filter != null)
                    && (filter.getObjectType() != 100)) {
                throw new IllegalArgumentException(
                        "Invalid type: "
                        + filter.getObjectType());
            }
            else {
                DLabelDataDefinition data[] =
                      getServer().getProxyFactory().getObjectRetrieval2Proxy()
                      .getLabelDataDefinition(FilterSupport.getData(filter), null);

                // Each definition checked out by the current user is replaced in place with its
                // working copy before wrapping.
                for (int i=0; i < data.length; i++) {
                    if (isCheckedOut(data[i])) {
                        data[i] = _retrieveCheckoutObject(data[i]);
                    }
                }
                return createObjects(data);
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                    "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Sends the definition and its variables to the storage proxy, then writes the server's keys
     * back onto the local data. A positive object key in the returned key set becomes the
     * definition's key, and the first item-key entry, if present, supplies the variables' keys in
     * array order: keys {7, 8} set the first variable's key to 7 and the second to 8, each with
     * modification flag 1.
     */
    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime,
            String comment, AccessPrivilege accessPrivilege) throws MESException {
        long result = -1;
        try {
            DLabelDataDefinition data = ManagerSupport.getData(
                    (LabelDataDefinition) obj);

            DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().
                      saveLabelDataDefinition(data, null, toTimestamp(
                              trxTime),  comment, getCurrentTrxInfo( accessPrivilege ) );

            // Update key(s) of new entries.
            if (keySet != null && keySet.getObjectKey() > 0) {
                data.setKey(keySet.getObjectKey());
                if (keySet.getItemKeys() != null &&
                        keySet.getItemKeys().length >0)
                    if (keySet.getItemKeys()[0] != null) {
                    // Contains changed children keys.
                    long keys[] = keySet.getItemKeys()[0].getLongArray();
                    DLabelVariable[] pcp = data.getDLabelVariables();

                    for (int i=0; keys != null && i < keys.length; i++) {

                        pcp[i].setKey(keys[i]);
                        pcp[i].setModificationFlag((short) 1);
                    }
                }
            }
            // When the key set is null or its object key is not positive, the definition's
            // existing key is returned unchanged.
            return data.getKey();
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,
                    "saveToDB("+obj.getName()+")");
            throw toMESException(ex,obj);
        }
    }

    /**
     * Removes by key only; a failure is logged and converted with the object attached.
     */
    @Override
    protected void deleteFromDB(Keyed obj,
            Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
            throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().
                       removeLabelDataDefinition( obj.getKey(), toTimestamp(
                    trxTime
                    ), comment, getCurrentTrxInfo( accessPrivilege ) );
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,
                    "deleteFromDB("+obj.getKey()+")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Counts revisions under object type code 100, the same code retrieveObjectsFromDB accepts for
     * definitions.
     */
    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 100);
    }

    /**
     * Fetches up to numRows revisions, wraps them, and replaces the first active entry with the
     * object from getObject, so callers see that entry's in-memory state. The loop returns right
     * after the first replacement. Failures are converted to MESException without being logged.
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DLabelDataDefinition[] data =
                    this.getServer().getProxyFactory()
                    .getObjectRevisionRetrievalProxy()
                    .getLabelDataDefinitionRevisions(objectKey,
                                      (short) 1,
                                      numRows, null);
            List result = createObjects(data);
            for(int i=0 ; i < result.size() ; i ++) {
                if(((Keyed) result.get(i)).isActive()) {
                    // if the current revison is in the list, then we just need to
                    // replace that entry with the live object
                    result.set(i, this.getObject(objectKey));
                    return result;
                }
            }
            return result;
        }
        catch(Exception ex) {
            throw toMESException(ex);
        }
    }

    public void changeAccessLevel(Keyed object,
             short value, AccessPrivilege accessPrivilege) throws MESException
    {
        try{
            // A null Calendar is passed to toTimestamp as the transaction time, as in the other
            // access-control calls below.
            getServer().getProxyFactory().getAccessControlProxy()
            .changeAccessLevelLabelDataDefinition(object.getKey(),toTimestamp((Calendar) null), value,
            getCurrentTrxInfo( accessPrivilege ));
        }
        catch(Exception ex){
            throw toMESException(ex);
        }
    }

    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
            throws MESException {
        try {
            DLabelDataDefinition data = getServer().getProxyFactory().getAccessControlProxy()
                       .checkinLabelDataDefinition(object.getKey(), toTimestamp((Calendar) null),
                       getCurrentTrxInfo( accessPrivilege ));
            // With bRefresh false the server's reply is discarded and the local object keeps its
            // current data.
            if (bRefresh)
                ManagerSupport.setData((LabelDataDefinition)object, data);
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
            throws MESException {
        try {
            DLabelDataDefinition data = getServer().getProxyFactory().getAccessControlProxy()
                       .checkoutLabelDataDefinition(object.getKey(), toTimestamp((Calendar) null),
                       getCurrentTrxInfo( accessPrivilege ));
            if (bRefresh)
                ManagerSupport.setData((LabelDataDefinition)object, data);
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * True only when access control is enabled, data is non-null and its checkout user key equals
     * the logged-in user; in every other case reads use the stored record.
     */
    private boolean isCheckedOut(IAccessControlled data) {
        if (getServer().isAccessControlEnabled() &&
                data != null &&
                (data.getAccessControlInfo().getCheckoutUserKey() ==
                 getServer().loggedInUser))
            return true;
        else
            return false;
    }

    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DLabelDataDefinition data = getServer().getProxyFactory().getAccessControlProxy()
                       .undoCheckoutLabelDataDefinition(object.getKey(), toTimestamp((Calendar) null),
                       getCurrentTrxInfo( accessPrivilege ));
            // Unlike checkIn and checkOut, this always overwrites the local data with the server's
            // reply, which drops local edits.
            ManagerSupport.setData((LabelDataDefinition)object, data);

        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }


    /**
     * Builds an unsaved definition with a key from getNextNewKey and adds it to the cache at once;
     * saveToDB replaces that key when the server returns a positive one.
     */
    public LabelDataDefinition createLabelDataDefinition(String name) {
        LabelDataDefinition lblDataDef = ManagerSupport.createLabelDataDefinition(null,
                getServer());
        lblDataDef.setName(name);
        ManagerSupport.getData(lblDataDef).setKey(
                getNextNewKey());
        addObjectToCache(lblDataDef);
        return lblDataDef;
    }

    public Vector getAllVariablesInDB() throws MESException {
       // Passes a null filter, which clears the type check in getLabelVariableInDB.
       return getLabelVariableInDB(null);
    }

    /**
     * Rejects any filter whose type is not 102; a null filter passes the check and is handed to
     * FilterSupport.getData as it is.
     */
    private Vector getLabelVariableInDB(Filter filter) throws MESException {
        if ((filter != null)
                && (filter.getObjectType() != 102)) {
            throw new IllegalArgumentException(
                    "Invalid type: "
                    + filter.getObjectType());
        }
        try {
            DLabelVariable  allVars[] =
                    getServer().getProxyFactory().
                              getObjectRetrieval2Proxy().getLabelVariable(FilterSupport.
                            getData(
                            filter), null);
            return createObjects(allVars);
        }
        catch (Exception ex) {
                EventLog.logException(ex, this,
                        "getLabelVariableInDB("+filter+")");
                throw toMESException(ex);
        }
    }

    /**
     * Reads one variable straight from the server and returns a new wrapper each call, without
     * consulting or filling the cache.
     */
    public Object getLabelVariable(long key) throws MESException {
        try {
            DLabelVariable dVar = this.getServer().getProxyFactory().
                                        getObjectRetrieval2Proxy().getLabelVariableByKey(
                key, null);
            return ManagerSupport.createLabelVariable(dVar, getServer());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,
                        "getLabelVariable( key == "+key+")");
            throw toMESException(ex);
        }
    }
    /**
     * Cross references are looked up under object type code 100.
     */
    public XRefResults xref(Keyed target) throws MESException{
        return getCrossReferences(target.getKey(),(short) 100);
    }
}
