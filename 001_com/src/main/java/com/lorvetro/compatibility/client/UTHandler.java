package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Handle all processing on the client side for AssociativeTables.  This
 *  object retains its state during a session.  If the same client wishes to
 *  make changes to a different table then it must create a separate  UTHandler.
 *
 */
public class UTHandler extends AbstractClient {
    private UTDefinition atDef;
    private Map atRowCache;

    /**
     * Creates a handler for the given AssociativeTable.
     *
     * @param atDef the AssociativeTable to be handled
     */
    protected UTHandler(UTDefinition atDef) {
        super((DATDefinition) atDef.getInnerData(), atDef.getServer());
        this.atDef = atDef;
        atRowCache = new HashMap();
    }

    private void readObject(ObjectInputStream aInputStream)
                     throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
                      throws IOException {
        // getInnerData is called before writing to keep the same serialization pattern as the
        // other client classes; here it returns null.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    @Override
    public String getName() {
        return atDef.getName();
    }

    @Override
    public boolean isAudit() {
        return atDef.isAudit();
    }

    @Override
    public boolean isHistorical() {
        return atDef.isHistorical();
    }

    @Override
    public String getClassType() {
        return "ATHandler";
    }

    @Override
    protected Object getInnerData() {
        // This handler has no inner data object of its own.
        return null;
    }

    /**
     * Retrieves single UTRow as UTRow object.
     *
     * @param key key value of UTRow to be retrieved
     * @param getDetails  Whether to get the column values for each row or not
     */
    public UTRow getATRowByKey(long key,
                               boolean getDetails)
                        throws MESException {
        UTRow instance = null;

        // The cache is keyed by the row key boxed as a Long, so every lookup, put and remove must
        // box the same way.
        instance = (UTRow) atRowCache.get(new Long(key));
        // A cached row is reused unless details are asked for and it was fetched without them;
        // then it is refetched and replaces the cached one.
        if ((instance == null) ||
            (getDetails && !instance.isDetailRowsFetched())) {
            instance = (UTRow) getServerImpl().getATManager(atDef)
                                              .getATRow(key, getDetails);
            // A missing row is not cached, so a later call for the same key asks the server again.
            if (instance != null) {
                atRowCache.put(new Long(key), instance);
            }
        }
        return instance;
    }

    /**
     * Retrieves instances of the given AssociativeTable whose top level columns
     *  match the values the in passed in UTRow.
     *
     * @param filter a UTRow object whose values are used to retrieve an UTRow
     * @param getDetails  Whether to get the column values for each row or not
     *
     * @return A Vector containing instances of the given  AssociativeTable
     *
     */
    public Vector getATRowsByFilter(UTRowFilter filter,
                                    boolean getDetails)
                             throws MESException {
        Vector rows = (Vector) getServerImpl().getATManager(atDef)
                                              .getATRows(filter, getDetails);
        // A filtered fetch replaces the whole cache, so rows created or changed but not yet saved
        // are dropped and will not be saved by save().
        clearCache();
        updateCache(rows);
        return rows;
    }

    /**
 * Retrieves additional instances of the given AssociativeTable whose top level
 * columns  match the values the in passed in UTRow.
 *
 * @param filter a UTRowFilter object whose values are used to retrieve an
 *  UTRow objects
 * @param getDetails  Whether to get the column values for each row or not
 *
 * @return A Vector containing instances of the given  AssociativeTable
 *
 */
    public Vector getAdditionalATRowsByFilter(UTRowFilter filter,
                                              boolean getDetails)
                                       throws MESException {
        Vector rows = (Vector) getServerImpl().getATManager(atDef)
                                              .getATRows(filter, getDetails);
        // Unlike getATRowsByFilter, this keeps the existing cache and merges the new rows into it.
        updateCache(rows);
        return rows;
    }

    /**
 * Gets the number of rows matching the attributes defined in the
 * UTRowFilter object
 *
 * @param atRowFilter the UTRowFilter object that contains search criteria to
 *  retrieve a UTRow object
 *
 * @return The number of rows matching the attributes defined in the
 * UTRowFilter object.
 */
    public int getATRowCountByFilter(UTRowFilter atRowFilter)
                              throws MESException {
        return getServerImpl().getATManager(atDef).getATRowCount(atRowFilter);
    }

    /**
 * Remove a list of rows from the cache and perform a delete on rows saved
 *  to the database.
 */
    public void removeATRows(List rows,
                             AccessPrivilege accessPrivilege) {
        UTRow oldRow;
        UTRow cachedRow;
        Iterator iter = rows.iterator();
        Long oldRowKey;

        while (iter.hasNext()) {
            oldRow = (UTRow) iter.next();
            oldRowKey = new Long(oldRow.getKey());
            // modification flags 2 and 3 mark rows to be deleted
            if ((((DATRow) oldRow.getInnerData()).getModificationFlag() ==
                 2) ||
                (((DATRow) oldRow.getInnerData()).getModificationFlag() ==
                 3)) {
                // Only rows flagged 2 or 3 are deleted through the row itself; every other row is
                // only dropped from the cache.
                oldRow.delete(null, null, accessPrivilege);
            }
            cachedRow = (UTRow) atRowCache.get(oldRowKey);
            // The containsKey test is redundant after a non-null get; the row is removed from the
            // cache whether or not it was deleted.
            if ((cachedRow != null) && atRowCache.containsKey(oldRowKey)) {
                atRowCache.remove(oldRowKey);
            }
        }
    }

    /**
 * Remove a list of rows from the cache and perform a delete on rows saved
 *  to the database.
 */
    public void removeATRows(List rows) {
        // Passes a null access privilege to the delete of each flagged row.
        removeATRows(rows, null);
    }

    /**
 * Update associative table rows into the cache.  If the row does not exist in
 *  the cache, it is added.  If the row exists in the cache, its inner data is
 *  replaced with that of the row passed in.
 *
 * @param rows A List containing UTRows to update into the cache.
 */
    private void updateCache(List rows) {
        UTRow newRow;
        UTRow cachedRow;
        Iterator iter;
        Long newRowKey;

        iter = rows.iterator();
        while (iter.hasNext()) {
            newRow = (UTRow) iter.next();
            newRowKey = new Long(newRow.getKey());
            cachedRow = (UTRow) atRowCache.get(newRowKey);
            // An existing cached row keeps its identity and only takes the new inner data, so
            // callers holding that object see the refreshed values.
            if (cachedRow != null) {
                cachedRow.setInnerData((DATRow) newRow.getInnerData());
            } else {
                atRowCache.put(newRowKey, newRow);
            }
        }
    }

    /**
     * Creates a new UTRow instance and adds it to the row cache.
     *
     * @return The create new UTRow instance.
     */
    public UTRow createATRow() {
        UTRow instance = (UTRow) getServerImpl().getATManager(atDef)
                                                .createATRow(null);

        // The new row is cached at once, so the next save() sends it to the server.
        atRowCache.put(new Long(instance.getKey()), instance);
        return instance;
    }

    /**
 * Validates and inserts or updates the modified UTRows of the cache.
 *
 * @return the Response of the save
 *
 */
    public Response save() {
        return save(null, null, null, null);
    }

    /**
     * Validates and inserts or updates the modified UTRows of the cache.
     *
     * Includes timestamp, reason and comment parameter.
     *
     * @return the Response of the save
     *
     */
    public Response save(Time trxTime, String reason,
                         String comment) {
        return save(trxTime, reason, comment, null);
    }

    /**
 * Validates and inserts or updates the modified UTRows of the cache.
 *
 * Includes timestamp, reason and comment parameter.
 *
 * @param trxTime a timestamp for the creation time of the row
 * @param reason the reason the row is modified
 * @param comment the comment entered into the database
 * @param accessPrivilege simple attribute to guard against un-privileged use
 *  of insert methods
 *
 * @return the Response of the save
 *
 */
    public Response save(Time trxTime, String reason, String comment,
                         AccessPrivilege accessPrivilege) {
        // An empty Response means success; a failure is reported through the exception's Response
        // rather than thrown.
        Response r = new Response();
        try {
            save_(trxTime, reason, comment, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    private void save_(Time trxTime, String reason, String comment,
                        AccessPrivilege accessPrivilege)
                 throws MESException {
        Iterator iter;
        List atRowsToSave = new ArrayList();
        List keys = new ArrayList();
        UTRow instance, instanceSaved;
        Long iterNewKey;
        Iterator iterSaved;
        Iterator iterNew;

        // Every cached row not flagged 1 is collected in one batch, along with its key at
        // collection time.
        iter = atRowCache.values().iterator();
        while (iter.hasNext()) {
            instance = (UTRow) iter.next();
            // modification flag 1 marks an unmodified row
            if (((DATRow) instance.getInnerData()).getModificationFlag() !=
                1) {
                atRowsToSave.add(instance);
                keys.add(new Long(instance.getKey()));
            }
        }
        // Nothing in the cache changes before this call returns, so a failed save leaves every
        // pending row still pending for a retry.
        getServerImpl().getATManager(atDef)
                       .saveATRows((trxTime == null) ? null
                                                     : trxTime.getCalendar(),
                                   atRowsToSave, reason, comment,
                                   accessPrivilege);
        // Reset cache, but only after save is known to be successful
        iterNew = keys.iterator();
        iterSaved = atRowsToSave.iterator();
        // The two lists run in step: keys.get(i) is the key atRowsToSave.get(i) had before the
        // save.
        while (iterNew.hasNext()) {
            instanceSaved = (UTRow) iterSaved.next();
            iterNewKey = (Long) iterNew.next();
            // The row is removed under its old key and put back under its current key, since the
            // save may have given it a new key.
            atRowCache.remove(iterNewKey);
            instanceSaved.setInstanceRefreshed(false);
            instanceSaved.markUnchanged();
            // Add this instance
            atRowCache.put(new Long(instanceSaved.getKey()), instanceSaved);
        }
    }

    /**
     * Clears internal row cache
     */
    public void clearCache() {
        // The null check covers an instance whose cache was never built, such as one restored by
        // deserialization.
        if (atRowCache != null) {
            atRowCache.clear();
        }
    }
}
