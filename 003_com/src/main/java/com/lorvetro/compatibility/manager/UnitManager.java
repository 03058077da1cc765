/*
 * Maps unit transactions and lookups onto the server's unit handling, compatibility and object
 * retrieval proxies, and keeps client Unit objects in the unit cache in step with the data the
 * server returns. The protected overrides give TrackableManager its unit-specific creation,
 * merging, loading and saving, while deletion always throws. A typical public operation sends the
 * unit key, the converted transaction time, the comment and getCurrentTrxInfo to a proxy. It then
 * writes the returned DUnit into the caller's Unit with ManagerSupport.setData, or reloads the
 * unit with refresh; state changes that touch lot or order standing also call refreshIfLoaded on
 * the lot and order managers, and the apply-ECO operations evict the unit's TBom from the TBom
 * manager's cache. Failures are logged through EventLog: void methods and revive rethrow them as
 * MESException, while Response-returning methods put the error into the Response they return.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.ECODelta;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DECODelta;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;
import com.lorvetro.shopflow.common.dataobjects.DUnit;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Specializes TrackableManager for units. The protected methods are the hooks the base class
 * relies on to build, merge, load and persist cached objects, and the public methods are unit
 * transactions and cache scans. Most transactions come in pairs, where the shorter form forwards a
 * null AccessPrivilege to the full form.
 */
public class UnitManager extends TrackableManager {

    /**
     * The superclass receives the unit cache taken from the server's site cache; the cache scans
     * and additions below all work on that cache.
     */
    public UnitManager(ServerImpl server) {
        super(server, server.getSiteCache().getUnitCache());
    }

    /**
     * Builds the client wrapper that matches the runtime type of a server data object: a DUnit
     * becomes a unit, a step-history record becomes a unit history and a queue-history record
     * becomes a unit queue history. Null yields null, so a null from the retrieval proxy becomes a
     * null lookup result rather than an error. Any other non-null type throws
     * IllegalArgumentException carrying the class name.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DUnit) {
            return ManagerSupport.createUnit((DUnit) data, getServer());
        }
        else if (data instanceof DTrackedObjectStepHistory) {
            return ManagerSupport.createUnitHistory((DTrackedObjectStepHistory) data, getServer());
        }
        else if (data instanceof DTrackedObjectQueueHistory) {
            return ManagerSupport.createUnitQueueHistory((DTrackedObjectQueueHistory) data, getServer());
        }
        else if (data != null){
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }
    
    /**
     * Merges a freshly loaded unit into an existing instance by moving the new object's data into
     * the old one, so code that holds a reference to the old instance sees the new state. If
     * either argument is not a Unit, nothing happens and no error is raised.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof Unit && newObj instanceof Unit) {
            DUnit data = ManagerSupport.getData((Unit)newObj);
            ManagerSupport.setData((Unit)oldObj, data);
        }
    }

    /**
     * Loads one unit by key through the object retrieval proxy and wraps it with createObject, so
     * a null from the proxy becomes a null result. Any failure, including one from createObject,
     * is logged with the key and rethrown as an MESException.
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DUnit data = getServer().getProxyFactory().getObjectRetrievalProxy().getUnitByKey(key, (short) 2, null);
            return createObject(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }
    
    /**
     * Resolves a unit from its composite name. splitName must yield exactly two parts: the first
     * is matched as serial number and the second as part number. Any other part count, no match,
     * or a result that is not exactly one unit returns null instead of throwing; only exceptions
     * from the query path are converted to MESException.
     */
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            String[] arrNameParts = ManagerSupport.splitName(name);
            // A name that does not split into exactly two parts cannot fill both filter
            // conditions, so null is returned before any query runs.
            if (arrNameParts.length != 2) {
                return null;
            }
            // Each for... call returns a filter and the result is assigned back, so both the
            // serial and the part condition end up on the filter that is queried.
            UnitFilter filter = new UnitFilter(getServer());
            filter = filter.forSerialNumberEqualTo(arrNameParts[0]);
            filter = filter.forPartNumberEqualTo(arrNameParts[1]);
            // The row limit caps the query at one match, and the size check below still requires
            // exactly one unit before returning it.
            filter.setMaxRows(1);
            List units = getObjects(filter);
            if (units == null || units.size() != 1) {
                return null;
            }
            return ((Keyed)units.get(0));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }
    
    /**
     * Batch load by keys. A null or empty list returns a new empty Vector without contacting the
     * server; otherwise a unit filter that searches on the key list is handed to the filter
     * overload, which does the proxy call, the wrapping and the error conversion.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }
        Filter filter = new UnitFilter(getServer());
        // getHdbUnit issues the same addSearchBy call with the same two short values, there with a
        // one-element key list.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Saves without an access privilege by forwarding null to the full overload.
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment) throws MESException {
        return saveToDB(obj, trxTime, comment, null);
    }

    /**
     * Persists a unit: its data object is sent to the unit handling proxy together with the
     * converted transaction time and the comment, and the key read from the data object the proxy
     * returns is the result. obj must be a Unit, or the cast fails inside the try and is converted
     * like any other failure, with obj attached to the MESException.
     */
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = ManagerSupport.getData((Unit) obj);
            dUnit = getServer().getProxyFactory().getUnitHandlingProxy().save(dUnit, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            return dUnit.getKey();
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Both delete overloads end in the same exception; this one only forwards a null privilege.
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment) throws MESException {
        deleteFromDB(obj, trxTime, comment, null);
    }

    /**
     * Units cannot be deleted through this manager: the call always throws
     * UnsupportedOperationException, which is thrown directly here and not wrapped into an
     * MESException.
     */
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        throw new UnsupportedOperationException("unit object once created cannot be deleted");
    }

    /**
     * Query path used by the key-list and name lookups. The filter must either be null or report
     * object type 47; its data is then sent to the retrieval proxy and the returned array is
     * wrapped into a Vector with createObjects.
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // The type check throws inside the try block, so a mismatched filter is logged and
            // reaches the caller as an MESException, not as an IllegalArgumentException. A null
            // filter skips the check and is passed to FilterSupport.getData as null.
            if ((filter != null) && (filter.getObjectType() != 47)) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DUnit[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getUnits(FilterSupport.getData(filter), (short) 2, null);
            return createObjects(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Validates a unit's name before it is accepted. A name from getObjectName that is null or
     * blank fails with code 9104; then the serial number is limited to 128 characters and the part
     * number to 64, and an overflow fails with code 0432 and the offending value plus the limit as
     * message arguments.
     */
    protected void validateObjectNameLength(Keyed obj) throws MESException {
        String objName = getObjectName(obj);
        // trim() makes a name made only of spaces count as blank, so it fails the same way as an
        // empty one.
        if (objName == null || (objName != null && objName.trim().length() == 0)) {
            throw ErrorHandling.createMESException(obj, "9104", null);
        }
        String namePart = ((Unit)obj).getSerialNumber();
        int maxSize = 128;
        // The test is strictly greater than, so a 128-character serial passes, while a
        // 129-character serial fails with arguments {serial, "128"}.
        if (namePart.length() > maxSize) {
            throw ErrorHandling.createMESException(obj, "0432", new String[] {namePart, maxSize + ""});
        }
        // The same namePart and maxSize variables are reused for the second check, so the message
        // arguments always refer to the component that just failed.
        namePart = ((Unit)obj).getPartNumber();
        maxSize = 64;
        // A null part number is accepted; only a non-null value longer than 64 characters fails,
        // for example 65 characters gives arguments {part, "64"}.
        if (namePart != null && namePart.length() > maxSize) {
            throw ErrorHandling.createMESException(obj, "0432", new String[] {namePart, maxSize + ""});
        }
    }

    /**
     * Forwards to the Queue overload with a null access privilege.
     */
    public void addToQueue(Time trxTime, Unit unit, Queue queue, String comment) throws MESException {
        addToQueue(trxTime, unit, queue, comment, null);
    }

    /**
     * Puts the unit into the queue named by the Queue object. The proxy returns the updated unit
     * data, which replaces the data inside the caller's unit so the same instance reflects the new
     * queue state. Errors are logged with the unit key and thrown as MESException with the unit
     * attached.
     */
    public void addToQueue(Time trxTime, Unit unit, Queue queue, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().addToQueue(unit.getKey(), queue.getName(), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "addToQueue(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Same as the Queue overload but takes the queue name directly, so no Queue object is needed.
     * This form has no shorter overload without an access privilege.
     */
    public void addToQueue(Time trxTime, Unit unit, String queueName, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().addToQueue(unit.getKey(), queueName, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "addToQueue(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response applyECOFromBom(Time trxTime, Unit unit, String bomName, String bomRevision, String comment, short updateOption) {
        return applyECOFromBom(trxTime, unit, bomName, bomRevision, comment, updateOption, null);
    }

    /**
     * Applies the engineering change derived from the named BOM and revision, and returns as the
     * Response result a Vector of ECODelta wrappers built in the same order as the proxy's delta
     * array. Afterwards the unit is reloaded and its TBom is evicted from the TBom manager's
     * cache, so that manager does not go on returning the copy it held before the change. A
     * failure at any step returns an error Response built from the exception and the unit instead
     * of throwing.
     */
    public Response applyECOFromBom(Time trxTime, Unit unit, String bomName, String bomRevision, String comment, short updateOption, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            Vector v = new Vector();
            DECODelta[] dECODeltas = getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromBom(unit.getKey(), bomName, bomRevision, updateOption, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            for (int i = 0; i < dECODeltas.length; i++) {
                v.add(ManagerSupport.createEcoDelta(dECODeltas[i], getServer()));
            }
            // The result is set only after every delta has been wrapped; if wrapping fails part
            // way, the catch replaces the whole Response, so no partial list reaches the caller.
            response.setResult(v);
            refresh(unit);
            // getTBomKey is read after refresh, so the key that is evicted is the one the
            // refreshed unit holds.
            getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "applyECOFromBom(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response applyECOFromBomItem(Time trxTime, Unit unit, long tbomKey,
        BomItem oldBomItem, BomItem newBomItem, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment) {
        return applyECOFromBomItem(trxTime, unit, tbomKey, oldBomItem, newBomItem, copyAdjustableAttributes, removeConsumedPart, comment, null);
    }

    /**
     * Applies a change to a single item of the TBom identified by tbomKey. A null oldBomItem is
     * sent as key -1 and a null newBomItem as null data; the two flags go to the proxy unchanged.
     * On success the Response carries no result, and the unit is refreshed and its TBom evicted as
     * in applyECOFromBom.
     */
    public Response applyECOFromBomItem(Time trxTime, Unit unit, long tbomKey,
        BomItem oldBomItem, BomItem newBomItem, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            // The cast to DBomItem depends on what ManagerSupport.getData returns for a BomItem; a
            // mismatch raises ClassCastException, which the catch turns into an error Response.
            DBomItem dbomItem = (newBomItem == null) ? null : (DBomItem) ManagerSupport.getData(newBomItem);
            
            getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromBomItem(
                unit.getKey(), tbomKey, (oldBomItem == null) ? -1 : oldBomItem.getKey(),
                dbomItem, copyAdjustableAttributes, removeConsumedPart, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            refresh(unit);
            getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "applyECOFromBomItem(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response applyECOFromECODelta(Time trxTime, Unit unit, Vector ecoDeltaVector, String partNumber, String partRevision, short updateOption, boolean removeConsumedPart, String comment) {
        return applyECOFromECODelta(trxTime, unit, ecoDeltaVector, partNumber, partRevision, updateOption, removeConsumedPart, comment, null);
    }

    /**
     * Applies a caller-supplied list of ECO deltas, for example the Vector produced by
     * checkECOFromBom or checkECOFromPart, together with a target part number and revision. On
     * success the Response carries no result.
     */
    public Response applyECOFromECODelta(Time trxTime, Unit unit, Vector ecoDeltaVector, String partNumber, String partRevision, short updateOption, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DECODelta[] ecoDeltaArray = null;
            // A null or empty vector is sent as a null array, not a zero-length one. Each element
            // must be an ECODelta, or the cast fails and an error Response is returned before the
            // proxy is called.
            if (ecoDeltaVector != null && (! ecoDeltaVector.isEmpty())) {
                ecoDeltaArray = new DECODelta[ecoDeltaVector.size()];                
                for (int i = 0; i < ecoDeltaVector.size(); i++) {
                    ecoDeltaArray[i] = ManagerSupport.getData((ECODelta)ecoDeltaVector.elementAt(i));
                }
            }
            
            getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromECODelta(unit.getKey(), ecoDeltaArray, partNumber,
                partRevision, updateOption, removeConsumedPart, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            
            // After the server change the unit is reloaded and its TBom entry evicted, in the same
            // order as the other apply methods.
            refresh(unit);
            getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "applyECOFromECODelta(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }
    
    /**
     * Forwards with a null access privilege.
     */
    public Response applyECOFromPart(Time trxTime, Unit unit, String partNumber, String partRevision, String comment, short updateOption) {
        return applyECOFromPart(trxTime, unit, partNumber, partRevision, comment, updateOption, null);
    }

    /**
     * Same flow as applyECOFromBom, but the change is derived from a part number and revision; the
     * Response result is the Vector of ECODelta wrappers for the deltas the proxy returns.
     */
    public Response applyECOFromPart(Time trxTime, Unit unit, String partNumber,
        String partRevision, String comment, short updateOption, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            Vector v = new Vector();
            DECODelta[] dECODeltas = getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromPart(unit.getKey(),
                partNumber, partRevision, updateOption, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            for (int i = 0; i < dECODeltas.length; i++) {
                v.add(ManagerSupport.createEcoDelta(dECODeltas[i], getServer()));
            }
            response.setResult(v);
            refresh(unit);
            getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "applyECOFromPart(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response applyECOFromTemplateBom(Time trxTime, User user, Unit unit, BillOfMaterials templateBom,
        Vector bomItemPairs, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment) {
        return applyECOFromTemplateBom(trxTime, user, unit, templateBom, bomItemPairs, copyAdjustableAttributes, removeConsumedPart, comment, null);
    }

    /**
     * Applies changes from a template BOM by swapping item pairs. Each element of bomItemPairs
     * must be an Object[] whose index 0 holds the old BomItem and index 1 the new one, and their
     * keys are copied into two parallel arrays at the same position. Example: pairs {A, B} and {C,
     * D} give old keys [A.key, C.key] and new keys [B.key, D.key].
     */
    public Response applyECOFromTemplateBom(Time trxTime, User user, Unit unit, BillOfMaterials templateBom,
        Vector bomItemPairs, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            // A null bomItemPairs, a pair array with fewer than two slots or an element of the
            // wrong type throws inside the try and ends as an error Response, before anything
            // reaches the server.
            Iterator iterBomItemPair  = bomItemPairs.iterator();
            // Both arrays are sized from the vector before iterating, so the counter ends equal to
            // the size and each slot is filled exactly once.
            long[] oldBomItemKeys = new long[bomItemPairs.size()];
            long[] newBomItemKeys = new long[bomItemPairs.size()];
            int counter = 0;
            Object[] bomItemPair = null;
            while (iterBomItemPair.hasNext()) {
                bomItemPair = (Object[])iterBomItemPair.next();
                oldBomItemKeys[counter] = ((BomItem)bomItemPair[0]).getKey();
                newBomItemKeys[counter] = ((BomItem)bomItemPair[1]).getKey();
                counter++;
            }

            // Only the template's handle key is sent to the server, not the template's data; on
            // success the Response carries no result.
            getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromTemplateBom(
                unit.getKey(), templateBom.getTemplateHandleKey(), oldBomItemKeys,
                newBomItemKeys, copyAdjustableAttributes, removeConsumedPart, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            refresh(unit);

            getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "applyECOFromTemplateBom(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response applyRuntimeBom(Time trxTime, User user, Unit unit, String partNumber, String partRevision, BillOfMaterials bom, String comment) {
        return applyRuntimeBom(trxTime, user, unit, partNumber, partRevision, bom, comment, null);
    }

    /**
     * Replaces the unit's BOM with the supplied BillOfMaterials data for the given part number and
     * revision through the proxy's changeBomFromPart call. The returned data is copied into the
     * unit, and that same unit instance is the Response result.
     */
    public Response applyRuntimeBom(Time trxTime, User user, Unit unit, String partNumber, String partRevision, BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeBomFromPart(unit.getKey(), partNumber, partRevision, (DBom) ManagerSupport.getData(bom), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "applyRuntimeBom(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }
    
    /**
     * Forwards with a null access privilege.
     */
    public Response cancelAllHoldReservations(Time trxTime, User user, Unit unit, String comment) {
        return cancelAllHoldReservations(trxTime, user, unit, comment, null);
    }

    /**
     * Cancels the unit's hold reservations through one proxy call; the returned data overwrites
     * the unit in place and the updated unit becomes the Response result.
     */
    public Response cancelAllHoldReservations(Time trxTime, User user, Unit unit, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().cancelAllHoldReservations(unit.getKey(), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "cancelAllHoldReservations(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Route-name form; forwards with a null access privilege.
     */
    public Response cancelAllHoldReservationsAtQueueByName(Time trxTime, User user, Unit unit, String routeName, String queueName, String comment) {
        return cancelAllHoldReservationsAtQueueByName(trxTime, user, unit, routeName, queueName, comment, null);
    }

    /**
     * Route-key form; the overload is chosen by whether the route is given as a String or a long.
     */
    public Response cancelAllHoldReservationsAtQueueByName(Time trxTime, User user, Unit unit, long routeKey, String queueName, String comment) {
        return cancelAllHoldReservationsAtQueueByName(trxTime, user, unit, routeKey, queueName, comment, null);
    }

    /**
     * Narrows the cancellation to the named queue on the route given by name; the updated unit is
     * the Response result.
     */
    public Response cancelAllHoldReservationsAtQueueByName(Time trxTime, User user, Unit unit, String routeName, String queueName, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().cancelAllHoldReservationsAtQueue(unit.getKey(), routeName, queueName, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "cancelAllHoldReservationsAtQueueByName(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Same as the name-based variant, but the route is identified by its key and the proxy's
     * cancelAllHoldReservationsAtQueueWithRouteKey call is used.
     */
    public Response cancelAllHoldReservationsAtQueueByName(Time trxTime, User user, Unit unit, long routeKey, String queueName, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().cancelAllHoldReservationsAtQueueWithRouteKey(unit.getKey(), routeKey, queueName, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "cancelAllHoldReservationsAtQueueByName(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }
    
    /**
     * Route-name form; forwards with a null access privilege.
     */
    public Response cancelHoldAtQueueByName(Time trxTime, User user, Vector units, String routeName, String queueName, String holdReason, String comment) {
        return cancelHoldAtQueueByName(trxTime, user, units, routeName, queueName, holdReason, comment, null);
    }

    /**
     * Uses the Route's getRouteKey value and forwards to the key-based overload with a null access
     * privilege; a null route throws NullPointerException here, outside any try block.
     */
    public Response cancelHoldAtQueueByName(Time trxTime, User user, Vector units, Route route, String queueName, String holdReason, String comment) {
        return cancelHoldAtQueueByName(trxTime, user, units, route.getRouteKey(), queueName, holdReason, comment, null);
    }

    /**
     * Cancels a hold on several units at once: the units are reduced to a key array, one proxy
     * call is made, and then each unit is reloaded individually with refresh to pick up its new
     * state. The Response result is the same Vector the caller passed in. Errors are reported with
     * toResponse(ex) without a unit, since the failure may concern any of them.
     */
    public Response cancelHoldAtQueueByName(Time trxTime, User user, Vector units, String routeName, String queueName, String holdReason, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            long[] unitKeys = null;
            Iterator iterUnits = null;
            unitKeys = Converter.keyedVectorToLongArray(units);
            getServer().getProxyFactory().getUnitHandlingProxy().cancelHoldAtQueue(unitKeys, routeName, queueName, holdReason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            // A failure while refreshing one unit stops the loop and turns the call into an error
            // Response, even though the server-side cancel has already run for all keys.
            iterUnits = units.iterator();
            while (iterUnits.hasNext()) {
                refresh((Unit)iterUnits.next());
            }
            response.setResult(units);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "cancelHoldAtQueueByName(...)");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Route-key counterpart of the method above, using the proxy's cancelHoldAtQueueWithRouteKey
     * call; refreshing and error handling are identical.
     */
    public Response cancelHoldAtQueueByName(Time trxTime, User user, Vector units, long routeKey, String queueName, String holdReason, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            long[] unitKeys = null;
            Iterator iterUnits = null;
            unitKeys = Converter.keyedVectorToLongArray(units);
            getServer().getProxyFactory().getUnitHandlingProxy().cancelHoldAtQueueWithRouteKey(unitKeys, routeKey, queueName, holdReason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            iterUnits = units.iterator();
            while (iterUnits.hasNext()) {
                refresh((Unit)iterUnits.next());
            }
            response.setResult(units);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "cancelHoldAtQueueByName(...)");
            response = toResponse(ex);
        }
        return response;
    }
    
    /**
     * Forwards with a null access privilege.
     */
    public Response changeBom(Time trxTime, User user, Unit unit, String bomName, String bomRevision, String comment) {
        return changeBom(trxTime, user, unit, bomName, bomRevision,comment, null);
    }

    /**
     * Switches the unit to the named BOM and revision; the returned data replaces the unit's data
     * and the unit is the Response result.
     */
    public Response changeBom(Time trxTime, User user, Unit unit, String bomName, String bomRevision, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeBom(unit.getKey(), bomName, bomRevision, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeBom(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response changeExpirationTime(Time trxTime, Unit unit, Time expirationTime, String comment) {
        return changeExpirationTime(trxTime, unit, expirationTime, comment, null);
    }

    /**
     * A null expirationTime is passed to the proxy as null instead of being converted, while
     * trxTime is converted unconditionally; the updated unit is the Response result.
     */
    public Response changeExpirationTime(Time trxTime, Unit unit, Time expirationTime, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeExpirationTime(unit.getKey(), (expirationTime != null) ? toTimestamp(expirationTime) : null, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeExpirationTime(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public void changeLot(Time trxTime, User user, Unit unit, long lotKey, String comment) throws MESException {
        changeLot(trxTime, user, unit, lotKey, comment, null);
    }

    /**
     * Moves the unit to the lot with the given key. After the returned data is copied into the
     * unit, the lot manager's refreshIfLoaded is called for both the old and the new lot key.
     * Errors are thrown as MESException rather than returned.
     */
    public void changeLot(Time trxTime, User user, Unit unit, long lotKey, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Read before the proxy call and setData, so it still holds the lot the unit is
            // leaving; the second refresh below reads the key again after setData.
            long originalLotKey = unit.getLotKey();
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeLot(unit.getKey(), lotKey, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            // The unit has changed lots, so both the old and the new lot are refreshed
            getServer().getLotManager().refreshIfLoaded(originalLotKey);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeLot(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response changeOnHandStatus(Time trxTime, User user, Unit unit, int onHandStatus, String comment) {
        return changeOnHandStatus(trxTime, user, unit, onHandStatus, comment, null);
    }

    /**
     * The int status is narrowed to short before the call, so values outside the short range wrap:
     * 65537 becomes 1 and 32768 becomes -32768. The updated unit is the Response result.
     */
    public Response changeOnHandStatus(Time trxTime, User user, Unit unit, int onHandStatus, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeOnHandStatus(unit.getKey(), (short) onHandStatus, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeOnHandStatus(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response changePart(Time trxTime, User user, Unit unit, String partNumber, String partRevision, String comment) {
        return changePart(trxTime, user, unit, partNumber, partRevision, comment, null);
    }

    /**
     * Changes the unit's part number and revision through the proxy's changePart call; the unit is
     * updated in place and returned as the Response result.
     */
    public Response changePart(Time trxTime, User user, Unit unit, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changePart(unit.getKey(), partNumber, partRevision,  toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changePart(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response changePartOnly(Time trxTime, User user, Unit unit, String partNumber, String partRevision, String comment) {
        return changePartOnly(trxTime, user, unit, partNumber, partRevision, comment, null);
    }

    /**
     * Takes the same arguments as changePart and handles the result the same way; the two differ
     * only in that this one calls the proxy's changePartOnly method.
     */
    public Response changePartOnly(Time trxTime, User user, Unit unit, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changePartOnly(unit.getKey(), partNumber, partRevision, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changePartOnly(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public void changePriority(Time trxTime, User user, Unit unit, int priority, String comment) throws MESException {
        changePriority(trxTime, user, unit, priority, comment, null);
    }

    /**
     * Unlike the Response-returning methods, this returns nothing and throws MESException on
     * failure; on success the new data is copied into the unit.
     */
    public void changePriority(Time trxTime, User user, Unit unit, int priority, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changePriority(unit.getKey(), priority, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changePriority(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void changeProductionLine(Time trxTime, User user, Unit unit, String productionLineName, String comment) throws MESException {
        changeProductionLine(trxTime, user, unit, productionLineName, comment, null);
    }

    /**
     * Moves the unit to the named production line and copies the returned data into it; the lot
     * and order managers are not refreshed here.
     */
    public void changeProductionLine(Time trxTime, User user, Unit unit, String productionLineName, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeProductionLine(unit.getKey(), productionLineName, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeProductionLine(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Route-name form; forwards with a null access privilege.
     */
    public void changeRoute(Time trxTime, User user, Unit unit, String routeName, String comment, boolean forceChangeRoute) throws MESException {
        changeRoute(trxTime, user, unit, routeName, comment, forceChangeRoute, null);
    }

    /**
     * Route-key form; forceChangeRoute is passed through unchanged in both forms.
     */
    public void changeRoute(Time trxTime, User user, Unit unit, long route, String comment, boolean forceChangeRoute) throws MESException {
        changeRoute(trxTime, user, unit, route, comment, forceChangeRoute, null);
    }

    /**
     * Changes the unit's route, named by string, and copies the returned data into the unit;
     * failures are thrown as MESException with the unit attached.
     */
    public void changeRoute(Time trxTime, User user, Unit unit, String routeName, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeRoute(unit.getKey(), routeName, forceChangeRoute, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeRoute(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Here the long parameter holds a route key and goes to the proxy's changeRouteWithRouteKey
     * call.
     */
    public void changeRoute(Time trxTime, User user, Unit unit, long route, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeRouteWithRouteKey(unit.getKey(), route, forceChangeRoute, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeRoute(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void changeSerialNumber(Time trxTime, User user, Unit unit, String newSerialNumber,String comment) throws MESException {
        changeSerialNumber(trxTime, user, unit, newSerialNumber, comment, null);
    }

    /**
     * The unit is identified to the proxy by its key, so the current serial number is not needed;
     * the returned data, carrying the new serial, replaces the unit's data.
     */
    public void changeSerialNumber(Time trxTime, User user, Unit unit, String newSerialNumber, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeSerialNumber(unit.getKey(), newSerialNumber, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeSerialNumber(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response changeToRIP(Time trxTime, User user, Unit unit, String comment) {
        return changeToRIP(trxTime, user, unit, comment, null);
    }

    /**
     * Calls the proxy's changeToRIP with only the unit key, time and comment; the updated unit is
     * the Response result.
     */
    public Response changeToRIP(Time trxTime, User user, Unit unit, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeToRIP(unit.getKey(), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeToRIP(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }
    
    /**
     * Forwards with a null access privilege.
     */
    public Response changeToWIP(Time trxTime, User user, Unit unit, String comment) {
        return changeToWIP(trxTime, user, unit, comment, null);
    }

    /**
     * Counterpart of changeToRIP using the proxy's changeToWIP call, with the same in-place update
     * and Response result.
     */
    public Response changeToWIP(Time trxTime, User user, Unit unit, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeToWIP(unit.getKey(), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            response.setResult(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "changeToWIP(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }
    
    /**
     * Forwards with a null access privilege.
     */
    public Response checkECOFromBom(Unit unit, String bomName, String bomRevision) {
        return checkECOFromBom(unit, bomName, bomRevision, null);
    }

    /**
     * Gets from the server the ECO deltas for the named BOM and revision, with no transaction time
     * or comment, and returns them as a Vector of ECODelta wrappers. The unit is refreshed
     * afterwards, but unlike the apply methods the TBom cache is left alone.
     */
    public Response checkECOFromBom(Unit unit, String bomName, String bomRevision, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            Vector v = new Vector();
            DECODelta[] dECODeltas = getServer().getProxyFactory().getUnitHandlingProxy().checkECOFromBom(unit.getKey(), bomName, bomRevision, getCurrentTrxInfo(accessPrivilege));
            for (int i = 0; i < dECODeltas.length; i++) {
                v.add(ManagerSupport.createEcoDelta(dECODeltas[i], getServer()));
            }
            response.setResult(v);
            refresh(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "checkECOFromBom(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response checkECOFromPart(Unit unit, String partNumber, String partRevision) {
        return checkECOFromPart(unit, partNumber, partRevision, null);
    }

    /**
     * Part-based counterpart of checkECOFromBom: same wrapping of deltas into a Vector and the
     * same refresh of the unit, with no TBom eviction.
     */
    public Response checkECOFromPart(Unit unit, String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            Vector v = new Vector();
            DECODelta[] dECODeltas = getServer().getProxyFactory().getUnitHandlingProxy().checkECOFromPart(unit.getKey(), partNumber, partRevision, getCurrentTrxInfo(accessPrivilege));
            for (int i = 0; i < dECODeltas.length; i++) {
                v.add(ManagerSupport.createEcoDelta(dECODeltas[i], getServer()));
            }
            response.setResult(v);
            refresh(unit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "checkECOFromPart(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public void close(Time trxTime, User user, Unit unit, String reason, String comment,boolean validateRouteEnforcement) throws MESException {
        close(trxTime, user, unit, reason, comment, validateRouteEnforcement, null);
    }

    /**
     * The flag is inverted on the way to the proxy: validateRouteEnforcement true sends false and
     * false sends true. After the returned data is copied in, the lot and order managers are asked
     * to refreshIfLoaded using keys read from the updated unit.
     */
    public void close(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().close(unit.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "close(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void completeAtOperation(Time trxTime, User user, Unit unit, String operationName,
        String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        completeAtOperation(trxTime, user, unit, operationName,
            reason, comment, validateRouteEnforcement, null);
    }

    /**
     * Goes through the compatibility proxy rather than the unit handling proxy and addresses the
     * step by operation name; the enforcement flag is inverted as in close.
     */
    public void completeAtOperation(Time trxTime, User user, Unit unit, String operationName,
        String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForUnit(
                unit.getKey(), operationName, reason, !validateRouteEnforcement,
                toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "completeAtOperation(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void completeAtRouteStep(Time trxTime, User user, Unit unit, String routeStepName,
        String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        completeAtRouteStep(trxTime, user, unit, routeStepName, reason, comment, validateRouteEnforcement, null);
    }

    /**
     * Completes the unit at the named route step through the unit handling proxy, with the same
     * inverted enforcement flag and in-place update as completeAtOperation.
     */
    public void completeAtRouteStep(Time trxTime, User user, Unit unit, String routeStepName,
        String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().completeAtRouteStep(
                unit.getKey(), routeStepName, reason, !validateRouteEnforcement,
                toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "completeAtRouteStep(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void completeAtStepAtWorkCenter(Time trxTime, User user, Unit unit, String routeStepName,
        String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        completeAtStepAtWorkCenter(trxTime, user, unit, routeStepName,
        workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, null);
    }

    /**
     * The equipments Vector is reduced to keys with Converter.keyedVectorToLongArray, while the
     * route step, work center and production queue are passed by name; the enforcement flag is
     * inverted before the call.
     */
    public void completeAtStepAtWorkCenter(Time trxTime, User user, Unit unit, String routeStepName,
        String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            long[] equipmentKeys = null;
            Iterator iterEquipments = null;
            equipmentKeys = Converter.keyedVectorToLongArray(equipments);
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().completeAtStepAtWorkCenter
                (unit.getKey(), routeStepName, workCenterName,
                equipmentKeys, productionQueueName, reason, !validateRouteEnforcement,
                toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "completeAtStepAtWorkCenter(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void completeRoute(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        completeRoute(trxTime, user, unit, reason, comment, validateRouteEnforcement, null);
    }

    /**
     * Completes the unit's current route; the inverted enforcement flag and the in-place update
     * follow the same pattern as close, without the lot and order refresh.
     */
    public void completeRoute(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().completeRoute(unit.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "completeRoute(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response createOneStandAloneUnit(Time trxTime, User user,
        String serialNumber, String partNumber, String partRevision,
        String bomName, String bomRevision, String routeName, int priority,
        Time promisedTime, String comment) throws MESException {
        return createOneStandAloneUnit(trxTime, user, serialNumber, partNumber, partRevision,
        bomName, bomRevision, routeName, priority, promisedTime, comment, null);
    }

    /**
     * Creates one unit with the given serial number from part, BOM and route names. The new data
     * is wrapped with createObject and passed through addObjectToCache, and whatever that returns
     * is the Response result. A null promisedTime is sent as null. Failures inside the try are
     * logged with the serial number and returned in the Response.
     */
    public Response createOneStandAloneUnit(Time trxTime, User user,
        String serialNumber, String partNumber, String partRevision,
        String bomName, String bomRevision, String routeName, int priority,
        Time promisedTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        Response response = new Response();
        try {
            DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnit(
                serialNumber, partNumber, partRevision, bomName, bomRevision, routeName,
                priority, (promisedTime != null) ? toTimestamp(promisedTime) : null,
                toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectToCache(createObject(data)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Route-key form of the name-based creation; wrapping, caching and error handling are
     * identical.
     */
    public Response createOneStandAloneUnit(Time trxTime, User user,
        String serialNumber, String partNumber, String partRevision,
        String bomName, String bomRevision, long routeKey, int priority,
        Time promisedTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        Response response = new Response();
        try {
            DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithRouteKey(
                serialNumber, partNumber, partRevision, bomName, bomRevision, routeKey, priority,
                (promisedTime != null) ? toTimestamp(promisedTime) : null,
                toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectToCache(createObject(data)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response createOneStandAloneUnit(Time trxTime, User user,
        String serialNumber, BillOfMaterials templateBOM, Vector bomItems,
        String routeName, int priority, Time promisedTime,String comment) throws MESException {
        return createOneStandAloneUnit(trxTime, user, serialNumber, templateBOM, bomItems,
        routeName, priority, promisedTime, comment, null);
    }

    /**
     * Creates one unit from a template BOM and a chosen subset of its items. A null templateBOM is
     * sent as handle key -1, and the bomItems Vector is reduced to keys with
     * Converter.keyedVectorToLongArray.
     */
    public Response createOneStandAloneUnit(Time trxTime, User user,
        String serialNumber, BillOfMaterials templateBOM, Vector bomItems,
        String routeName, int priority, Time promisedTime,String comment, AccessPrivilege accessPrivilege) throws MESException {
        Response response = new Response();
        try {
            long[] bomItemKeys = null;
            Iterator iterBomItems = null;
            bomItemKeys = Converter.keyedVectorToLongArray(bomItems);
            DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().
                createOneStandAloneUnitWithTemplateSubBOM(serialNumber,
                (templateBOM != null) ? templateBOM.getTemplateHandleKey() : -1, bomItemKeys, routeName, priority,
                (promisedTime != null) ? toTimestamp(promisedTime) : null,
                toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectToCache(createObject(data)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Route-key form of the template-based creation; a null templateBOM is again sent as -1.
     */
    public Response createOneStandAloneUnit(Time trxTime, User user,
        String serialNumber, BillOfMaterials templateBOM, Vector bomItems,
        long routeKey, int priority, Time promisedTime,String comment, AccessPrivilege accessPrivilege) throws MESException {
        Response response = new Response();
        try {
            long[] bomItemKeys = null;
            Iterator iterBomItems = null;
            bomItemKeys = Converter.keyedVectorToLongArray(bomItems);
            DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().
                createOneStandAloneUnitWithTemplateSubBOMWithRouteKey(serialNumber, (templateBOM != null) ? templateBOM.getTemplateHandleKey() : -1, bomItemKeys,
                    routeKey, priority, (promisedTime != null) ? toTimestamp(promisedTime) : null,
                    toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectToCache(createObject(data)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response createOneStandAloneUnit(Time trxTime, User user,
        String serialNumber, String partNumber, String partRevision,
        BillOfMaterials bom, String routeName, int priority, Time promisedTime,
        String comment) {
        return createOneStandAloneUnit(trxTime, user, serialNumber, partNumber, partRevision,
        bom, routeName, priority, promisedTime, comment, null);
    }

    /**
     * Supplies a complete BillOfMaterials instead of a BOM name and revision; a null bom is sent
     * as null data, and the new unit is wrapped, cached and returned as in the other creation
     * methods.
     */
    public Response createOneStandAloneUnit(Time trxTime, User user,
        String serialNumber, String partNumber, String partRevision,
        BillOfMaterials bom, String routeName, int priority, Time promisedTime,
        String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithBOM(serialNumber, partNumber, partRevision,
                (bom == null) ? null : (DBom) ManagerSupport.getData(bom), routeName,
                priority, (promisedTime != null) ? toTimestamp(promisedTime) : null,
                toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectToCache(createObject(data)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Route-key form of the BillOfMaterials-based creation, using
     * createOneStandAloneUnitWithBOMWithRouteKey.
     */
    public Response createOneStandAloneUnit(Time trxTime, User user,
        String serialNumber, String partNumber, String partRevision,
        BillOfMaterials bom, long routeKey, int priority, Time promisedTime,
        String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().
                    createOneStandAloneUnitWithBOMWithRouteKey(serialNumber, partNumber, partRevision,
                    (bom == null) ? null : (DBom)ManagerSupport.getData(bom), routeKey, priority,
                    (promisedTime != null) ? toTimestamp(promisedTime) : null,
                    toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectToCache(createObject(data)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response createStandAloneUnits(Time trxTime, User user, int quantity,
        String partNumber, String partRevision,
        String bomName, String bomRevision, String routeName, int priority,
        Time promisedTime, String comment) throws MESException {
        return createStandAloneUnits(trxTime, user, quantity, partNumber, partRevision,
        bomName, bomRevision, routeName, priority, promisedTime, comment, null);
    }

    /**
     * Creates quantity units in one proxy call. The returned array is wrapped with createObjects
     * and added to the cache in one step through addObjectsToCache, whose return value is the
     * Response result.
     */
    public Response createStandAloneUnits(Time trxTime, User user, int quantity,
        String partNumber, String partRevision,
        String bomName, String bomRevision, String routeName, int priority,
        Time promisedTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        Response response = new Response();
        try {
            DUnit[] data = getServer().getProxyFactory().getUnitHandlingProxy().createStandAloneUnits(quantity,
                partNumber, partRevision, bomName, bomRevision, routeName,
                priority, (promisedTime != null) ? toTimestamp(promisedTime) : null,
                toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectsToCache(createObjects(data)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "createStandAloneUnits(...)");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Route-key form of the batch creation, using createStandAloneUnitsWithRouteKey.
     */
    public Response createStandAloneUnits(Time trxTime, User user, int quantity,
        String partNumber, String partRevision,
        String bomName, String bomRevision, long routeKey, int priority,
        Time promisedTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        Response response = new Response();
        try {
            DUnit[] data = getServer().getProxyFactory().getUnitHandlingProxy().createStandAloneUnitsWithRouteKey(quantity,
                partNumber, partRevision, bomName, bomRevision, routeKey,
                priority, (promisedTime != null) ? toTimestamp(promisedTime) : null,
                toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectsToCache(createObjects(data)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "createStandAloneUnits(...)");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response destructiveSample(Time trxTime, Unit unit, String reason, String comment) throws MESException {
        return destructiveSample(trxTime, unit, reason, comment, null);
    }

    /**
     * On success the returned Response is new and has no result set, so callers read the outcome
     * from the updated unit. As with scrap, the lot and order managers are asked to
     * refreshIfLoaded after the data is copied in; failures are returned in the Response.
     */
    public Response destructiveSample(Time trxTime, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().destructiveSample(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "destructiveSample(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public void finish(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        finish(trxTime, user, unit, reason, comment, validateRouteEnforcement, null);
    }

    /**
     * Finishes the unit with the inverted enforcement flag, copies the returned data in, then
     * calls refreshIfLoaded for the unit's lot and order keys as read from the updated data.
     */
    public void finish(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().finish(unit.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "finish(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public Unit getHdbUnit(long unitKey, int siteNum) throws MESException {
        return getHdbUnit(unitKey, siteNum, null);
    }

    /**
     * Looks up a unit by key and site number with object source 3, limited to one row. It returns
     * the unit only if exactly one comes back and null otherwise; errors from getObjects propagate
     * as MESException. accessPrivilege is not used by the lookup.
     */
    public Unit getHdbUnit(long unitKey, int siteNum, AccessPrivilege accessPrivilege) throws MESException {
        UnitFilter filter = new UnitFilter(getServer());
        filter.setObjectSource((short) 3);
        filter.forSiteNumberEqualTo(siteNum);
        Vector keys = new Vector();
        // The key is boxed into a one-element Vector because addSearchBy takes a list of keys.
        keys.add(new Long(unitKey));
        filter.addSearchBy((short) 2, (short) 2, keys);
        filter.setMaxRows(1);
        List units = getObjects(filter);
        if (units != null && units.size() == 1) {
            return ((Unit)units.get(0));
        }
        return null;
    }

    /**
     * Scans only the units already held in this manager's cache, with no server call, so units of
     * the lot that were never loaded are missing from the result. A non-positive key returns an
     * empty Vector at once. Each cached object is cast to Unit.
     */
    public Vector getLoadedUnitsForLot(long lotKey) {
        Vector units = new Vector();
        if (lotKey <= 0) {
            return units;
        }
        List cacheObjects = getCachedObjects();
        Iterator i = cacheObjects.iterator();
        while (i.hasNext()) {
            Unit unit = (Unit)i.next();
            if (unit.getLotKey() == lotKey) {
                units.addElement(unit); 
            }
        }
        return units;
    }

    /**
     * Same cache-only scan as getLoadedUnitsForLot, matching on order key; a non-positive key
     * returns an empty Vector.
     */
    public Vector getLoadedUnitsForOrder(long orderKey) {
        Vector units = new Vector();
        if (orderKey <= 0) {
            return units;
        }
        List cacheObjects = getCachedObjects();
        Iterator i = cacheObjects.iterator();
        while (i.hasNext()) {
            Unit unit = (Unit)i.next();
            if (unit.getOrderKey() == orderKey) {
                units.addElement(unit); 
            }
        }
        return units;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response getUnitAndStartAtOperation(String serialNumber, String partNumber, String operationName, boolean validateRouteEnforcement) {
        return getUnitAndStartAtOperation(serialNumber, partNumber, operationName, validateRouteEnforcement, null);
    }

    /**
     * Finds the unit by serial and part number and starts it at the operation in one compatibility
     * proxy call, passing null in the two slots after the inverted enforcement flag. The returned
     * data is wrapped, added to the cache and becomes the Response result.
     */
    public Response getUnitAndStartAtOperation(String serialNumber, String partNumber, String operationName, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getCompatibilityProxy().getUnitAndStartAtOperation(serialNumber, partNumber, operationName, !validateRouteEnforcement, null, null, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectToCache(createObject(dUnit)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getUnitAndStartAtOperation(" + serialNumber + ")");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response getUnitAndStartAtRouteStep(String serialNumber, String partNumber,
        String routeStepName, boolean validateRouteEnforcement) {
        return getUnitAndStartAtRouteStep(serialNumber, partNumber,
        routeStepName, validateRouteEnforcement, null);
    }

    /**
     * Route-step counterpart of getUnitAndStartAtOperation, using the unit handling proxy's
     * startAtRouteStepAndGetUnit call with the same null slots and the same caching of the result.
     */
    public Response getUnitAndStartAtRouteStep(String serialNumber, String partNumber,
        String routeStepName, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().startAtRouteStepAndGetUnit(serialNumber, partNumber, routeStepName, !validateRouteEnforcement, null, null, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectToCache(createObject(dUnit)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getUnitAndStartAtRouteStep(" + serialNumber + ")");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public void hold(Time trxTime, Unit unit, String reason, String comment) throws MESException {
        hold(trxTime, unit, reason, comment, null);
    }

    /**
     * Puts the unit on hold with the given reason and copies the returned data into it; failures
     * are thrown as MESException.
     */
    public void hold(Time trxTime, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().hold(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "hold(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }
    
    /**
     * Route-name form; forwards with a null access privilege.
     */
    public Response holdAtQueueByName(Time trxTime, User user, Vector units, String routeName, String queueName, String holdReason, String comment) {
        return holdAtQueueByName(trxTime, user, units, routeName, queueName, holdReason, comment, null);
    }

    /**
     * Route-key form; forwards with a null access privilege.
     */
    public Response holdAtQueueByName(Time trxTime, User user, Vector units, long routeKey, String queueName, String holdReason, String comment) {
        return holdAtQueueByName(trxTime, user, units, routeKey, queueName, holdReason, comment, null);
    }

    /**
     * Holds several units at a queue in one call, then writes each returned data object into the
     * caller's unit that has the same key. Example: units with keys 5 and 9 and a returned array
     * [data 9, data 5] leave unit 5 with data 5 and unit 9 with data 9. A unit without a matching
     * returned entry keeps its old data, and the Response result is set only when units is
     * non-empty.
     */
    public Response holdAtQueueByName(Time trxTime, User user, Vector units, String routeName, String queueName, String holdReason, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            long[] unitKeys = null; 
            Iterator iterUnits = null;
            unitKeys = Converter.keyedVectorToLongArray(units);
            DUnit[] arrDUnit = getServer().getProxyFactory().getUnitHandlingProxy().holdAtQueue(unitKeys, routeName, queueName, holdReason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            // Match each returned DUnit to its unit by key
            if (units != null && units.size() > 0) {
                iterUnits = units.iterator();
                Unit unit = null;
                long unitKey = 0;
                while (iterUnits.hasNext()) {
                    unit = (Unit)iterUnits.next();
                    unitKey = unit.getKey();
                    // Linear search for each unit, so cost grows with the number of units times
                    // the returned entries; break stops at the first key match.
                    for (int i = 0; i < arrDUnit.length; i++) {
                        if (arrDUnit[i].getKey() == unitKey) {
                            ManagerSupport.setData(unit, arrDUnit[i]);
                            break;
                        }
                    }
                }
                response.setResult(units);
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "holdAtQueueByName(...)");
            response = toResponse(ex);
        }
        return response;
    }
    
    /**
     * Route-key counterpart of the method above, using holdAtQueueWithRouteKey and the same key
     * matching.
     */
    public Response holdAtQueueByName(Time trxTime, User user, Vector units, long routeKey, String queueName, String holdReason, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            long[] unitKeys = null; 
            Iterator iterUnits = null;
            unitKeys = Converter.keyedVectorToLongArray(units);
            DUnit[] arrDUnit = getServer().getProxyFactory().getUnitHandlingProxy().holdAtQueueWithRouteKey(unitKeys, routeKey, queueName, holdReason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            // Match each returned DUnit to its unit by key
            if (units != null && units.size() > 0) {
                iterUnits = units.iterator();
                Unit unit = null;
                long unitKey = 0;
                while (iterUnits.hasNext()) {
                    unit = (Unit)iterUnits.next();
                    unitKey = unit.getKey();
                    for (int i = 0; i < arrDUnit.length; i++) {
                        if (arrDUnit[i].getKey() == unitKey) {
                            ManagerSupport.setData(unit, arrDUnit[i]);
                            break;
                        }
                    }
                }
                response.setResult(units);
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "holdAtQueueByName(...)");
            response = toResponse(ex);
        }
        return response;
    }
    
    /**
     * Forwards with a null access privilege.
     */
    public void pause(Time trxTime, User user, Unit unit, String reason, String comment) throws MESException {
        pause(trxTime, user, unit, reason, comment, null);
    }

    /**
     * Pauses the unit with the given reason and copies the returned data into it; lot and order
     * caches are not refreshed here.
     */
    public void pause(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().pause(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "pause(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void quarantine(Time trxTime, User user, Unit unit, String reason, String comment) throws MESException {
        quarantine(trxTime, user, unit, reason, comment, null);
    }

    /**
     * Quarantines the unit with the given reason, following the same in-place update and
     * MESException handling as pause.
     */
    public void quarantine(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().quarantine(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "quarantine(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response receiveUnit(Time trxTime, User user,
        String serialNumber, Part part, boolean instantiateBOM, Route route,
        Carrier carrier, String comment) {
        return receiveUnit(trxTime, user, serialNumber, part, instantiateBOM, route,
        carrier, comment, null);
    }

    /**
     * Registers a received unit by serial number. Optional inputs are mapped before the call: a
     * null part sends a null number and revision, a null route sends key -1 and a null carrier
     * sends a null name. The new unit is wrapped, cached and returned as the Response result.
     */
    public Response receiveUnit(Time trxTime, User user,
        String serialNumber, Part part, boolean instantiateBOM, Route route,
        Carrier carrier, String comment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().receiveUnitWithRouteKey(serialNumber, (part == null) ? null :
                part.getPartNumber(), (part == null) ? null : part.getPartRevision(),
                instantiateBOM, (route == null) ? -1 : route.getKey(),
                (carrier == null) ? null : carrier.getName(), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            response.setResult(addObjectToCache(createObject(dUnit)));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "receiveUnit(" + serialNumber + ")");
            response = toResponse(ex);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public void release(Time trxTime, User user, Unit unit, String reason, String comment) throws MESException {
        release(trxTime, user, unit, reason, comment, null);
    }

    /**
     * Releases the unit, copies the returned data in, then calls refreshIfLoaded for the unit's
     * lot and order keys.
     */
    public void release(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().release(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "release(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void restart(Time trxTime, User user, Unit unit, String comment) throws MESException {
        restart(trxTime, user, unit, comment, null);
    }

    /**
     * Takes no reason argument; the returned data replaces the unit's data and the lot and order
     * managers are not refreshed here.
     */
    public void restart(Time trxTime, User user, Unit unit, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().restart(unit.getKey(), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "restart(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Returns the keys, as Long objects, of cached units in the lot, taken from
     * getLoadedUnitsForLot; nothing is read from the server. -1 returns early, and 0 or any other
     * non-positive key also ends empty because getLoadedUnitsForLot rejects it.
     */
    public Vector retrieveLotList(long lotKey) throws MESException {
        Vector unitKeys = new Vector();
        if (lotKey == -1) {
            return unitKeys;
        }
        Vector units = getLoadedUnitsForLot(lotKey);
        Iterator iterUnits = units.iterator();
        Unit unit = null;
        while (iterUnits.hasNext()) {
            unit = (Unit)iterUnits.next();
            unitKeys.add(new Long(unit.getKey()));
        }
        return unitKeys;
    }

    /**
     * Forwards with a null access privilege.
     */
    public Unit revive(Time trxTime, User user, Unit unit, String siteId, String lifecycle, String comment) throws MESException {
        return revive(trxTime, user, unit, siteId, lifecycle, comment, null);
    }

    /**
     * Sends the unit's full data, not just its key, along with the lifecycle. The result is a new
     * wrapper built from the returned data and passed through addObjectToCache; the unit passed in
     * is not updated.
     */
    public Unit revive(Time trxTime, User user, Unit unit, String siteId, String lifecycle, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().revive(ManagerSupport.getData(unit), lifecycle, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            // The revived unit is added to the cache and returned to the caller
            return (Unit)addObjectToCache(createObject(dUnit));
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "revive(...)");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void scrap(Time trxTime, User user, Unit unit, String reason, String comment) throws MESException {
        scrap(trxTime, user, unit, reason, comment, null);
    }

    /**
     * Scraps the unit, copies the returned data in, then calls refreshIfLoaded for the unit's lot
     * and order keys.
     */
    public void scrap(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().scrap(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "scrap(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void ship(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        ship(trxTime, user, unit, reason, comment, validateRouteEnforcement, null);
    }

    /**
     * Ships the unit with the inverted enforcement flag, then refreshes the lot and order managers
     * the same way as finish.
     */
    public void ship(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().ship(unit.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "ship(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void startAtOperation(Time trxTime, User user, Unit unit, String operationName, String comment, boolean validateRouteEnforcement) throws MESException {
        startAtOperation(trxTime, user, unit, operationName, comment, validateRouteEnforcement, null);
    }

    /**
     * Starts the unit at the named operation through the compatibility proxy, mirroring
     * completeAtOperation, with the enforcement flag inverted.
     */
    public void startAtOperation(Time trxTime, User user, Unit unit, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForUnit(unit.getKey(), operationName, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "startAtOperation(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void startAtRouteStep(Time trxTime, User user, Unit unit, String routeStepName, String comment, boolean validateRouteEnforcement) throws MESException {
        startAtRouteStep(trxTime, user, unit, routeStepName, comment, validateRouteEnforcement, null);
    }

    /**
     * Starts the unit at the named route step through the unit handling proxy and copies the
     * returned data into the unit.
     */
    public void startAtRouteStep(Time trxTime, User user, Unit unit, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().startAtRouteStep(unit.getKey(), routeStepName, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "startAtRouteStep(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void startAtStepAtWorkCenter(Time trxTime, User user, Unit unit,
        String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement) throws MESException {
        startAtStepAtWorkCenter(trxTime, user, unit, routeStepName, workCenterName, comment, validateRouteEnforcement, null);
    }

    /**
     * Unlike completeAtStepAtWorkCenter, no equipment or production queue is passed, only the
     * route step and work center names.
     */
    public void startAtStepAtWorkCenter(Time trxTime, User user, Unit unit,
        String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().startAtStepAtWorkCenter(unit.getKey(), routeStepName, workCenterName, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "startAtStepAtWorkCenter(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void startRoute(Time trxTime, User user, Unit unit, Route route, String comment, boolean validateRouteEnforcement) throws MESException {
        startRoute(trxTime, user, unit, route, comment, validateRouteEnforcement, null);
    }

    /**
     * Starts the route given by route.getKey() through startRouteWithRouteKey; a null route throws
     * inside the try and is rethrown as an MESException.
     */
    public void startRoute(Time trxTime, User user, Unit unit, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().startRouteWithRouteKey(unit.getKey(), route.getKey(), !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "startRoute(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Swaps two units in one call. Only when the proxy returns exactly two data objects are they
     * copied back, index 0 into thisUnit and index 1 into otherUnit; any other result leaves both
     * units as they were. There is no overload without an access privilege, and errors are
     * converted with thisUnit only.
     */
    public void substitute(Time trxTime, User user, Unit thisUnit, Unit otherUnit, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit[] dUnits = getServer().getProxyFactory().getUnitHandlingProxy().substitute(thisUnit.getKey(), otherUnit.getKey(), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            // Make sure the DUnit objects are populated properly
            if (dUnits != null && dUnits.length == 2) {
                ManagerSupport.setData(thisUnit, dUnits[0]);
                ManagerSupport.setData(otherUnit, dUnits[1]);
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "substitute(" + thisUnit.getKey() + ")");
            throw toMESException(ex, thisUnit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void undoClose(Time trxTime, User user, Unit unit, String reason, String comment) throws MESException {
        undoClose(trxTime, user, unit, reason, comment, null);
    }

    /**
     * Reverses a close, copies the returned data in, then calls refreshIfLoaded for the lot and
     * order keys read from the updated unit.
     */
    public void undoClose(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoClose(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "undoClose(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public Response undoDestructiveSample(Time trxTime, Unit unit, String reason, String comment) throws MESException {
        return undoDestructiveSample(trxTime, unit, reason, comment, null);
    }

    /**
     * Reverses a destructive sample. As with destructiveSample, a successful Response has no
     * result and failures come back in the Response rather than being thrown.
     */
    public Response undoDestructiveSample(Time trxTime, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        Response response = new Response();
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoDestructiveSample(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "undoDestructiveSample(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return response;
    }

    /**
     * Forwards with a null access privilege.
     */
    public void undoFinish(Time trxTime, User user, Unit unit, String reason, String comment) throws MESException {
        undoFinish(trxTime, user, unit, reason, comment, null);
    }

    /**
     * Reverses a finish, with the same in-place update and lot and order refresh as finish itself.
     */
    public void undoFinish(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoFinish(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "undoFinish(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void undoRevive(User user, Unit unit) throws MESException {
        undoRevive(user, unit, null);
    }

    /**
     * Takes no transaction time, reason or comment; null fills both slots between the unit key and
     * the short value 2. The returned data replaces the unit's data before the lot and order
     * refresh.
     */
    public void undoRevive(User user, Unit unit, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit= getServer().getProxyFactory().getUnitHandlingProxy().undoRevive(unit.getKey(), null, null, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "undoRevive(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void undoScrap(Time trxTime, User user, Unit unit, String reason, String comment) throws MESException {
        undoScrap(trxTime, user, unit, reason, comment, null);
    }

    /**
     * Reverses a scrap, copies the returned data in, then calls refreshIfLoaded for the lot and
     * order keys.
     */
    public void undoScrap(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoScrap(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "undoScrap(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Forwards with a null access privilege.
     */
    public void undoShip(Time trxTime, User user, Unit unit, String reason, String comment) throws MESException {
        undoShip(trxTime, user, unit, reason, comment, null);
    }

    /**
     * Reverses a shipment, with the same in-place update and lot and order refresh as ship.
     */
    public void undoShip(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoShip(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(unit, dUnit);
            getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
            getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "undoShip(" + unit.getKey() + ")");
            throw toMESException(ex, unit);
        }
    }

    /**
     * Drops the unit from this manager's cache and reports whether it was there: true only when
     * getAndRemoveObjectFromCache returned a non-null object.
     */
    public boolean unloadObject(Unit unit) {
        return (getAndRemoveObjectFromCache(unit) != null);
    }

    /**
     * Queries object source 3 for a serial and part number, sorted by orderByLifecycle(false) and
     * capped at one row, and returns that single unit or null. A null serial number returns null
     * before any query, and an MESException from the query is swallowed and also yields null, so
     * callers cannot tell a failure from no match.
     */
    public Unit retrieveHdbUnitWithLatestLifecycle(String serialNumber, String partNumber) {
        try {
            if (serialNumber == null) {
                return null;
            }
            UnitFilter filter = new UnitFilter(getServer());
            filter.setObjectSource((short) 3);
            filter.forSerialNumberEqualTo(serialNumber);
            filter.forPartNumberEqualTo(partNumber);
            // With only one row allowed, the ordering set here decides which lifecycle's row is
            // the one returned.
            filter.orderByLifecycle(false);
            filter.setMaxRows(1);
            List units = getObjects(filter);
            if (units == null || units.size() != 1) {
                return null;
            }
            return ((Unit)units.get(0));
        }
        catch (MESException de) {
            return null;
        }
    }
}
