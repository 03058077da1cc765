/*
 * Connects Pallet client objects to the pallet-handling server proxy. It turns DPallet data from
 * the server into Pallet objects, saves and deletes pallets, and forwards requests to add or
 * remove sublots and child pallets. It hands the site's pallet cache to ObjectManager and
 * overrides that class's create, update, retrieve, save and delete hooks, so pallet work done
 * through the inherited methods lands here. The save call and every add and remove call receive
 * fresh DPallet data back from the server. That data is written into the caller's Pallet through
 * ManagerSupport.setData, so the same instance stays current. Most failures are logged to the
 * event log and rethrown as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.PalletFilter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPallet;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class PalletManager extends ObjectManager implements IAuditManager {

    /**
     * Binds this manager to the pallet cache from the server's site cache; createPallet puts new
     * pallets into this same cache.
     */
    public PalletManager(ServerImpl server) {
        super(server, server.getSiteCache().getPalletCache());
    }

    @Override
    protected Keyed createObject(Object data) {
        // Maps server data to a client object. A DPallet becomes a Pallet bound to this server,
        // and null yields null, so a lookup that finds nothing returns null instead of failing.
        // Any other type is rejected, with its class name as the message.
        if (data instanceof DPallet) {
            return ManagerSupport.createPallet((DPallet) data, getServer());
        } else {
            if (data != null) {
                throw new IllegalArgumentException(data.getClass().getName());
            } else {
                return null;
            }
        }

    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Updates the existing instance in place by copying the new pallet's data into it, so
        // references to the old object keep working. If either argument is not a Pallet, nothing
        // happens.
        if (oldObj instanceof Pallet && newObj instanceof Pallet) {
            DPallet data = ManagerSupport.getData((Pallet) newObj);
            ManagerSupport.setData((Pallet) oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            // The reply goes through createObject, so a null reply gives a null Pallet. Any
            // failure, including an IllegalArgumentException from createObject, is logged and
            // turned into MESException.
            DPallet data = getServer().getProxyFactory().getPalletHandlingProxy().getPalletByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            // Same flow as the key lookup, but the server matches on the pallet name.
            DPallet data = getServer().getProxyFactory().getPalletHandlingProxy().getPalletByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without contacting the server.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = new PalletFilter(getServer());
            // Wraps the key list in a pallet filter and reuses the filter-based retrieval, so both
            // paths share its type check and error handling.
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The cast expects a Pallet; a ClassCastException is caught below and reported as
            // MESException, just like a server failure.
            DPallet dPallet = ManagerSupport.getData((Pallet) obj);
            dPallet = getServer().getProxyFactory().getPalletHandlingProxy().savePallet(dPallet,
                    toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // The returned DPallet replaces the local data before the key is read, so the key
            // returned is the one in the data the server sent back.
            ManagerSupport.setData((Pallet) obj, dPallet);
            return obj.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Only the key, time, comment and transaction info are sent; this method leaves the
            // local Pallet object as it is.
            getServer().getProxyFactory().getPalletHandlingProxy().removePallet(obj.getKey(), toTimestamp(trxTime),
                                                                                comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter is passed on as is. A filter of any object type other than 207 is
            // rejected, and because that throw sits inside the try, callers see a logged
            // MESException, not an IllegalArgumentException.
            if (filter == null || filter.getObjectType() == 207) {
                DPallet[] data = getServer().getProxyFactory().getPalletHandlingProxy().getPallets(FilterSupport.getData(filter), null);
                return createObjects(data);
            } else {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Makes a new, unsaved pallet with pallet type 0. It starts from null data, takes the next new
     * key from ObjectManager, and is added to the cache at once. So it is held in the cache before
     * saveToDB ever runs.
     */
    public Pallet createPallet(String name) {
        Pallet result = ManagerSupport.createPallet(null, getServer());
        result.setName(name);
        result.setPalletType((short) 0);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    /**
     * Same as createPallet(String), except that the caller chooses the pallet type instead of
     * getting 0.
     */
    public Pallet createPallet(String name, short palletType) {
        Pallet result = ManagerSupport.createPallet(null, getServer());
        result.setName(name);
        result.setPalletType(palletType);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }

    @Override
    public Class getType() {
        return Pallet.class;
    }

    //IAuditManager

    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Counts revisions under the same object-type code, 207, that the filter retrieval accepts
        // for pallets.
        return getObjectRevisionCount(objectKey, (short) 207);
    }

    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            // Asks the revision proxy for up to numRows revisions of this pallet, passing the
            // fixed code 1.
            DPallet[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getPalletRevisions(objectKey, (short) 1,
                    numRows, null);
            List result = createObjects(data);
            // the first active revision is replaced by the current object
            for (int i = 0; i < result.size(); i++) {
                // Example: for revisions [inactive, active, active], only index 1 is swapped for
                // getObject(objectKey), and the method returns at once. If no revision is active,
                // the list comes back unchanged.
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Finds cross references to the target's key using the pallet object-type code 207,
        // whatever the target's actual class is.
        return getCrossReferences(target.getKey(), (short) 207);
    }

    /**
     * Add sublots to the pallet.
     */
    public void addSublotsToPallet(Time trxTime, User user, Pallet pallet, Sublot[] sublots,
            String comment, AccessPrivilege accessPrivilege) throws MESException {

        // A null or empty sublot array does nothing: there is no server call and no refresh of the
        // pallet.
        if (sublots == null || sublots.length == 0) {
            return;
        }

        try {
            // Sends only the sublot keys. The server returns the pallet's updated data, which then
            // replaces the local pallet's state.
            DPallet dPallet = getServer().getProxyFactory().getPalletHandlingProxy()
                    .addSublotsToPallet(pallet.getKey(), Converter.getKeys(sublots),
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(pallet, dPallet);

            // Each sublot is refreshed only after the pallet has its new data. If the server call
            // throws, neither the pallet nor any sublot is changed, and the error is logged and
            // rethrown with the pallet attached.
            for (int i = 0; sublots != null && i < sublots.length; i++) {
                sublots[i].refresh();
            }

        } catch (Exception ex) {
            EventLog.logException(ex, this, "addSublotsToPallet(" + pallet.getKey() + ")");
            throw toMESException(ex, pallet);
        }
    }

    /**
     * Add sublots to the pallet with a transition.
     */
    public void addSublotsToPalletWithTransition(Time trxTime, User user, Pallet pallet, Sublot[] sublots,
            String comment, AccessPrivilege accessPrivilege, String relationshipName, String transitionName,
            DSTAInstance staInstance) throws MESException {

        // Same guard, write-back and refresh order as addSublotsToPallet. The relationship name,
        // transition name and staInstance go straight to the server with the sublot keys.
        if (sublots == null || sublots.length == 0) {
            return;
        }

        try {
            DPallet dPallet = getServer().getProxyFactory().getPalletHandlingProxy()
                    .addSublotsToPalletWithTransition(pallet.getKey(), Converter.getKeys(sublots),
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege), relationshipName, transitionName, staInstance);
            ManagerSupport.setData(pallet, dPallet);

            for (int i = 0; sublots != null && i < sublots.length; i++) {
                sublots[i].refresh();
            }

        } catch (Exception ex) {
            EventLog.logException(ex, this, "addSublotsToPallet(" + pallet.getKey() + ")");
            throw toMESException(ex, pallet);
        }
    }


    /**
     * Add pallets to the parent pallet.
     */
    public void addPalletsToPallet(Time trxTime, User user, Pallet pallet, Pallet[] pallets,
            String comment, AccessPrivilege accessPrivilege) throws MESException {

        // Adds child pallets under the given pallet. The guard, write-back and refresh order match
        // the sublot methods, but the child pallets are refreshed instead of sublots.
        if (pallets == null || pallets.length == 0) {
            return;
        }

        try {
            DPallet dPallet = getServer().getProxyFactory().getPalletHandlingProxy()
                    .addPalletsToPallet(pallet.getKey(), Converter.getKeys(pallets),
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(pallet, dPallet);

            for (int i = 0; pallets != null && i < pallets.length; i++) {
                pallets[i].refresh();
            }

        } catch (Exception ex) {
            EventLog.logException(ex, this, "addPalletsToPallet(" + pallet.getKey() + ")");
            throw toMESException(ex, pallet);
        }
    }

    /**
     * Add pallets to the parent pallet with a transition.
     */
    public void addPalletsToPalletWithTransition(Time trxTime, User user, Pallet pallet, Pallet[] pallets,
            String comment, AccessPrivilege accessPrivilege, String relationshipName, String transitionName,
            DSTAInstance staInstance) throws MESException {

        // Transition form of addPalletsToPallet; the relationship name, transition name and
        // staInstance are forwarded unchanged.
        if (pallets == null || pallets.length == 0) {
            return;
        }

        try {
            DPallet dPallet = getServer().getProxyFactory().getPalletHandlingProxy()
                    .addPalletsToPalletWithTransition(pallet.getKey(), Converter.getKeys(pallets),
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege), relationshipName, transitionName, staInstance);
            ManagerSupport.setData(pallet, dPallet);

            for (int i = 0; pallets != null && i < pallets.length; i++) {
                pallets[i].refresh();
            }

        } catch (Exception ex) {
            EventLog.logException(ex, this, "addPalletsToPallet(" + pallet.getKey() + ")");
            throw toMESException(ex, pallet);
        }
    }

    public void removeSublotsFromPallet(Time trxTime, User user, Pallet pallet, Sublot[] sublots,
            String comment, AccessPrivilege accessPrivilege) throws MESException {

        // Asks the server to take the given sublots off the pallet. The pallet receives the
        // returned data and each sublot is then refreshed, as when adding.
        if (sublots == null || sublots.length == 0) {
            return;
        }

        try {
            DPallet dPallet = getServer().getProxyFactory().getPalletHandlingProxy()
                    .removeSublotsFromPallet(pallet.getKey(), Converter.getKeys(sublots),
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(pallet, dPallet);

            for (int i = 0; sublots != null && i < sublots.length; i++) {
                sublots[i].refresh();
            }

        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeSublotsFromPallet(" + pallet.getKey() + ")");
            throw toMESException(ex, pallet);
        }
    }


    public void removeSublotsFromPalletWithTransition(Time trxTime, User user, Pallet pallet, Sublot[] sublots,
                                                      String comment, AccessPrivilege accessPrivilege,
                                                      String relationshipName, String transitionName, DSTAInstance staInstance) throws MESException {

        // Transition form of removeSublotsFromPallet, passing the relationship name, transition
        // name and staInstance through to the server.
        if (sublots == null || sublots.length == 0) {
            return;
        }

        try {
            DPallet dPallet = getServer().getProxyFactory().getPalletHandlingProxy()
                    .removeSublotsFromPalletWithTransition(pallet.getKey(), Converter.getKeys(sublots),
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege), relationshipName, transitionName, staInstance);
            ManagerSupport.setData(pallet, dPallet);

            for (int i = 0; sublots != null && i < sublots.length; i++) {
                sublots[i].refresh();
            }

        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeSublotsFromPallet(" + pallet.getKey() + ")");
            throw toMESException(ex, pallet);
        }
    }
    
    public void removePalletsFromPallet(Time trxTime, User user, Pallet pallet, Pallet[] pallets,
            String comment, AccessPrivilege accessPrivilege) throws MESException {

        // Removes child pallets from the given pallet. An empty input is a no-op, the parent takes
        // the returned data, and each child pallet is refreshed.
        if (pallets == null || pallets.length == 0) {
            return;
        }

        try {
            DPallet dPallet = getServer().getProxyFactory().getPalletHandlingProxy()
                    .removePalletsFromPallet(pallet.getKey(), Converter.getKeys(pallets),
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(pallet, dPallet);

            for (int i = 0; pallets != null && i < pallets.length; i++) {
                pallets[i].refresh();
            }

        } catch (Exception ex) {
            EventLog.logException(ex, this, "removePalletsFromPallet(" + pallet.getKey() + ")");
            throw toMESException(ex, pallet);
        }
    }

    public void removePalletsFromPalletWithTransition(Time trxTime, User user, Pallet pallet, Pallet[] pallets,
            String comment, AccessPrivilege accessPrivilege, String relationshipName, String transitionName,
            DSTAInstance staInstance) throws MESException {

        // Transition form of removePalletsFromPallet, with the same guard, write-back and refresh
        // of each child pallet.
        if (pallets == null || pallets.length == 0) {
            return;
        }

        try {
            DPallet dPallet = getServer().getProxyFactory().getPalletHandlingProxy()
                    .removePalletsFromPalletWithTransition(pallet.getKey(), Converter.getKeys(pallets),
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege), relationshipName, transitionName, staInstance);
            ManagerSupport.setData(pallet, dPallet);

            for (int i = 0; pallets != null && i < pallets.length; i++) {
                pallets[i].refresh();
            }

        } catch (Exception ex) {
            EventLog.logException(ex, this, "removePalletsFromPallet(" + pallet.getKey() + ")");
            throw toMESException(ex, pallet);
        }
    }    
    
    public Pallet getPallet(long palletKey) throws MESException {
        // Typed wrapper over the inherited key lookup.
        return (Pallet) getObject(palletKey);
    }
    
    public Pallet getHdbPallet(long palletKey, int siteNum) throws MESException {
        // Builds a pallet filter for object source 3, limited to one site number and one pallet
        // key, capped at one row. It then runs the filter through the inherited getObjects.
        PalletFilter filter = new PalletFilter(getServer());
        filter.setObjectSource((short) 3);
        filter.forSiteNumberEqualTo(siteNum);
        Vector keys = new Vector();
        keys.add(Long.valueOf(palletKey));
        filter.addSearchBy((short) 2, (short) 2, keys);
        filter.setMaxRows(1);
        List pallets = getObjects(filter);
        // A result is returned only when exactly one pallet comes back; an empty or null list
        // gives null. The filter constrains both the site number and the pallet key.
        if (pallets != null && pallets.size() == 1) {
            return (Pallet)pallets.get(0);
        } else {
            return null;
        }
    }
    
}
