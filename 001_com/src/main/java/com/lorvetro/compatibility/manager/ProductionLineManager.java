/*
 * Manages ProductionLine objects in the site cache, building them from DProductionLine data and
 * history objects from DResourceObjectHistory rows. Lookups and filter queries use the object
 * retrieval proxy, and saves and deletes use the object storage proxy. State changes (resource
 * condition, priority, pause, restart) use the production line handling proxy and copy the
 * returned DProductionLine into the caller's line. Sublot moves go through the carrier handling
 * proxy, which updates the line's data; each sublot the move affected is then refreshed. Audit
 * revisions, revision counts and cross references are queried with object type 23, the same type
 * the filter query requires.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractResource;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ProductionLineManager extends ResourceManager {

    public ProductionLineManager(ServerImpl server) {
        super(server, server.getSiteCache().getProductionLineCache());
    }

    @Override
    protected Keyed createObject(Object data) {
        if (data instanceof DProductionLine) {
            return ManagerSupport.createProductionLine((DProductionLine) data, getServer());
        } else if (data instanceof DResourceObjectHistory) {
            return ManagerSupport.createProductionLineHistory((DResourceObjectHistory) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // The cached oldObj takes the data of newObj and keeps its identity; mismatched types are
        // ignored.
        if (oldObj instanceof ProductionLine && newObj instanceof ProductionLine) {
            DProductionLine data = ManagerSupport.getData((ProductionLine) newObj);
            ManagerSupport.setData((ProductionLine) oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DProductionLine data = getServer().getProxyFactory().getObjectRetrievalProxy().getProductionLineByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DProductionLine data = getServer().getProxyFactory().getObjectRetrievalProxy().getProductionLineByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without a server call.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }

        Filter filter = new ProductionLineFilter(getServer());
        // The keys are added as one search criterion and handed to the filter query below, which
        // also checks the object type.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DProductionLine dProductionLine = ManagerSupport.getData((ProductionLine) obj);
            // The storage call returns the stored key; when it differs from the local one, as for
            // a line made by createProductionLine, the data object is given the stored key.
            long key = getServer().getProxyFactory().getObjectStorageProxy().saveProductionLine(dProductionLine,
                    toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            if (dProductionLine.getKey() != key) {
                dProductionLine.setKey(key);
            }

            // Only when the modification flag reads 0 after the save is the object marked
            // unchanged and refreshed; with any other value its change state is left as it is.
            if (dProductionLine.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((ProductionLine) obj).refresh();
            }

            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeProductionLine(obj.getKey(), toTimestamp(trxTime),
                    comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check; a filter for another object type is rejected before
            // any server call, and the catch logs and converts that exception.
            if (filter != null && filter.getObjectType() != 23) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DProductionLine[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getProductionLines(
                    FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * This overload passes a null access privilege.
     */
    public void changeResourceCondition(Time trxTime, User user, ProductionLine productionLine,
            String resourceConditionName, String completeReason, String startReason, String comment, boolean validateRouteEnforcement) throws MESException {
        changeResourceCondition(trxTime, user, productionLine, resourceConditionName, completeReason, startReason, comment, validateRouteEnforcement, null);
    }

    public void changeResourceCondition(Time trxTime, User user, ProductionLine productionLine,
            String resourceConditionName, String completeReason, String startReason, String comment,
            boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
            throws MESException {
        try {
            // The proxy receives the inverse of validateRouteEnforcement, so passing true here
            // sends false. The returned line data replaces the data held by productionLine.
            DProductionLine data = getServer().getProxyFactory().getProductionLineHandlingProxy().changeResourceCondition(productionLine.getKey(),
                    resourceConditionName, completeReason, startReason, !validateRouteEnforcement, toTimestamp(trxTime),
                    comment, (short) 1, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(productionLine, data);
        } catch (Exception x) {
            EventLog.logException(x, this, "changeResourceCondition(...)");
            throw toMESException(x, productionLine);
        }
    }

     /**
      * This overload passes a null access privilege.
      */
     public void changePriority(Time trxTime, User user, ProductionLine productionLine, int priority, String comment) throws MESException {
        changePriority(trxTime, user, productionLine, priority, comment, null);
    }

    public void changePriority(Time trxTime, User user, ProductionLine productionLine, int priority, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DProductionLine data = getServer().getProxyFactory().getProductionLineHandlingProxy().changePriority(productionLine.getKey(),
                    priority, toTimestamp(trxTime), comment, (short) 1, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(productionLine, data);
        } catch (Exception x) {
            EventLog.logException(x, this, "changePriority(...)");
            throw toMESException(x, productionLine);
        }
    }

    /**
     * Builds a line without server data, names it and gives it the next new key, then caches it so
     * it can be found before it is saved. saveToDB later sets the stored key if it differs.
     */
    public ProductionLine createProductionLine(String name) {
        ProductionLine result = ManagerSupport.createProductionLine(null, getServer());
        result.setName(name);

        ManagerSupport.getData(result).setKey(getNextNewKey());

        addObjectToCache(result);
        return result;
    }

    /**
     * This overload passes a null access privilege.
     */
    public void pause(Time trxTime, User user, ProductionLine productionLine, String reason, String comment) throws MESException {
        pause(trxTime, user, productionLine, reason, comment, null);
    }

    public void pause(Time trxTime, User user, ProductionLine productionLine, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The server's updated line data replaces productionLine's data, so the pause shows
            // locally without a separate refresh.
            DProductionLine data = getServer().getProxyFactory().getProductionLineHandlingProxy().pause(productionLine.getKey(), reason,
                    toTimestamp(trxTime), comment, (short) 1, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(productionLine, data);
        } catch (Exception x) {
            EventLog.logException(x, this, "pause(...)");
            throw toMESException(x, productionLine);
        }
    }

    /**
     * This overload passes a null access privilege.
     */
    public void restart(Time trxTime, User user, ProductionLine productionLine, String comment) throws MESException {
        restart(trxTime, user, productionLine, comment, null);
    }

    public void restart(Time trxTime, User user, ProductionLine productionLine, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // As with pause, the returned data is copied into productionLine.
            DProductionLine data = getServer().getProxyFactory().getProductionLineHandlingProxy().restart(productionLine.getKey(),
                    toTimestamp(trxTime), comment, (short) 1, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(productionLine, data);
        } catch (Exception x) {
            EventLog.logException(x, this, "restart(...)");
            throw toMESException(x, productionLine);
        }
    }

    @Override
    public Class getType() {
        return ProductionLine.class;
    }

    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 23);
    }

    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            // Revisions come back as client objects. The loop swaps the first one marked active
            // for the object from getObject, so callers see the current instance in its place; if
            // none is active, the list is returned as built.
            DProductionLine[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getProductionLineRevisions(
                    objectKey, (short) 1, numRows, null);
            List result = createObjects(data);

            // replace the active revision with the current object
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }

            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Cross references are looked up by the target's key and object type 23.
        return getCrossReferences(target.getKey(), (short) 23);
    }

    public void removeSublots(Time trxTime, User user, ProductionLine pLine, Sublot[] sublots, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Validation runs before the server call, so an empty array, a null entry or an
            // unsaved sublot raises MESException before anything changes; the catch then logs that
            // exception and passes it through toMESException.
            validateAddOrRemoveSublots(sublots);
            DAbstractResource dAbstractResource = getServer().getProxyFactory().getCarrierHandlingProxy().removeSublotsFromProductionLine(pLine.getKey(),
                    Converter.getKeys(sublots), toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(pLine, dAbstractResource);

            // The carrier call updates only the line's data, so each moved sublot is refreshed to
            // pick up its own changed state.
            for (Sublot sublot : sublots) {
                sublot.refresh();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeSublot(" + pLine.getName() + ")");
            throw toMESException(ex, pLine);
        }
    }

    public void removeAllSublotsFromProductionLine(Time trxTime, User user, ProductionLine pLine, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The contained sublots are read before the removal call, while the line still holds
            // them, so the removed sublots are the ones refreshed below.
            Vector<Sublot> sublots = pLine.getContainedSublots(); 
            DAbstractResource dAbstractResource = getServer().getProxyFactory().getCarrierHandlingProxy().removeAllSublotsFromProductionLine(pLine.getKey(), toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));
            // The resource data returned by the removal replaces the line's data before the
            // earlier-read sublots are refreshed.
            ManagerSupport.setData(pLine, dAbstractResource);
            if(sublots.size() > 0){
               for(Sublot sublot : sublots){
                   sublot.refresh();
               } 
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeSublot(" + pLine.getName() + ")");
            throw toMESException(ex, pLine);
        }
    }
     
    public void addSublots(Time trxTime, User user, ProductionLine pLine, Sublot[] sublots, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
        try {
            validateAddOrRemoveSublots(sublots);
            // Mirrors removeSublots: validation first, then one call with all sublot keys, then
            // the line's data is replaced by the returned DProductionLine.
            DProductionLine dProductionLine = getServer().getProxyFactory().getCarrierHandlingProxy().addSublotsToProductionLine(pLine.getKey(),
                    Converter.getKeys(sublots), toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(pLine, dProductionLine);

            for (Sublot sublot : sublots) {
                sublot.refresh();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addSublot(" + pLine.getName() + ")");
            throw toMESException(ex, pLine);
        }
    }
    /**
     * Entries are checked in array order and the first bad one decides the error. A null or empty
     * array and a null entry raise error 0127, and a sublot for which isNew is true raises 0415
     * with its name.
     */
    private void validateAddOrRemoveSublots(Sublot[] sublots) throws MESException {
        if (sublots == null || sublots.length == 0) {
            String[] args = {"Sublot"};
            throw ErrorHandling.createMESException("0127", args, getServer());
        }

        for (Sublot sublot : sublots) {
            if (sublot == null) {
                String[] args = {"Sublot"};
                throw ErrorHandling.createMESException("0127", args, getServer());
            }

            if (sublot.isNew()) {
                String[] args = {"Sublot(name=" + sublot.getName() + ")"};
                throw ErrorHandling.createMESException("0415", args, getServer());
            }
        }

    }

    /**
     * Merges server data into the cache. Null input returns null; otherwise the cached objects are
     * searched by key, compared as a string. If no match is found, a new object is created and
     * cached; if one is found, the cached instance takes the new data. Either way, the returned
     * object is marked unchanged and is the one the cache holds.
     */
    protected ProductionLine refreshProductionLine(DProductionLine returnDProductionLine) throws Exception {
        if (returnDProductionLine == null) {
            return null;
        }
        ProductionLine cachedProductionLine = (ProductionLine) (DataObjectUtility.findObject(getCachedObjects(), "getKey",
                String.valueOf(returnDProductionLine.getKey())));

        if (cachedProductionLine == null) {
            cachedProductionLine = (ProductionLine) (createKeyedObject(returnDProductionLine));
            addObjectToCache(cachedProductionLine);
        } else {
            ManagerSupport.setData(cachedProductionLine, returnDProductionLine);
        }
        ManagerSupport.markUnchanged(cachedProductionLine);
        return cachedProductionLine;
    }
}
