/*
 * A master row that creates, lists and purges detail rows grouped by detail table, and hands save,
 * delete and refresh to the ATManager registered for its definition. getDetailRows first reloads
 * from the database when the instanceRefreshed flag has been cleared, and setPurgeStatus walks
 * those details recursively. Serialization pushes cached values into the inner data before writing
 * and registers the row in the default server's manager cache after reading. Public operations
 * return a Response that holds either a result or the response of a caught MESException.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Vector;

public class UTRow extends UTRowBase implements ISupportStateProxy {

    /**
     * Using this Flag to mark the instance has been refreshed from database
     *  since instantiation.  While it is not set, getDetailRows() refreshes
     *  the instance first.
     */
    private boolean instanceRefreshed = true;
    /**
     * The flag starts true, so no refresh happens until a caller clears it; refresh() sets it back
     * to true only when it actually calls the manager.
     */
    public void setInstanceRefreshed (boolean aFlag)
    { instanceRefreshed = aFlag;}
    public boolean isInstanceRefreshed() { return instanceRefreshed;}

    protected UTRow(DATDefinition pDATDefinition, Server pServer) { super(pDATDefinition, pServer); }

    protected UTRow(UTDefinition pATDefinition, Server pServer) { super(pATDefinition, pServer); }

    protected UTRow(DATRow pDATRow, Server pServer) { super(pDATRow, pServer); }

    /**
     * Read the non-transient state from the stream and register the row
     * in the manager's cache.
     * The transient cached variables are not read.
     */
    private void readObject(ObjectInputStream s)
        throws ClassNotFoundException, IOException {

        s.defaultReadObject();
        // The row is registered with the default server's manager for its definition, not with the
        // server it was created with, so a deserialized copy is found through that cache.
        ServerImpl.getDefaultServer().getATManager(getUTDefinition()).addObjectToCache( this );
    }//end readObject()

    /**
     * Write all non-transient variables to the stream.
     * The cached objects are first parsed into the inner data.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {

        //Just calls any methods that would parse the cached data into datum.
        getInnerData();

        s.defaultWriteObject();
    }//end writeObject()

    /**
     * The detail table is the parent of the given foreign-key column, and that column must
     * reference this table's key. A new, unsaved master has no key to store, so the Response
     * result is null. Otherwise the new detail gets this row's key in its foreign-key column and
     * is added to the support for its table, so getDetailRows returns it even before it is saved.
     */
    public synchronized Response createDetailRow(UTColumnDefinition aColumnDefinition) throws IllegalArgumentException {
        Response r = new Response();
        if (aColumnDefinition.getReferencedKey() != atDefinition.getKey()) {
            throw new IllegalArgumentException("The foreign key column in the details table "
                    + aColumnDefinition + " does not refer to this table as the Master Table.");
        }
        UTRow newDetailRow = null;
        if (isNew()) {
            r.setResult(null); //I.e. do nothing.
        } else {
            UTDefinition atDefDetail = (UTDefinition) aColumnDefinition.getParent();
            ATManager detailRowATFactory = getServerImpl().getATManager(atDefDetail);
            newDetailRow = detailRowATFactory.createATRow(null);
            newDetailRow.setValue(aColumnDefinition, new Long(getKey()));
            DetailRowSupport detailRowSupport = getDetailRowSupport(atDefDetail.getKey());
            detailRowSupport.addObject(newDetailRow);
            r.setResult(newDetailRow);
        }
        return r;
    }

    /**
     * This only marks the row; unlike the three-argument delete, it does not call the manager.
     */
    public synchronized void delete() {
        markAsDeleted();
    }

    public synchronized Response delete(Time aTrxTime, String aComment, AccessPrivilege aPrivilege) {
        Response r = new Response();
        try {
            delete_(aTrxTime, aComment, aPrivilege);
        } catch (MESException e) {
            // Failures are not rethrown; the caller receives the exception's own Response instead.
            r = e.getResponse();
        }
        return r;
    }

    protected synchronized void delete_(Time aTrxTime, String aComment, AccessPrivilege aPrivilege) throws MESException {
        getServerImpl().getATManager(getUTDefinition()).delete(this, aTrxTime, aComment, aPrivilege);
    }

    public synchronized Response getDetailRows() {
        Response r = new Response();
        Vector allDetails = new Vector();
        // The below code is for calling refresh()
        // so that the details stored in the database are included.
        try {
            // If the refresh fails, that error Response is returned and no details are collected.
            if (!isInstanceRefreshed()) refresh();
        } catch (MESException de) {return de.getResponse();}

        Iterator iter = null;
        // With no detail map the result is an empty Vector, not null.
        if (detailRowMap != null) {
        	iter = detailRowMap.values().iterator();
        	while (iter.hasNext()) {
        		DetailRowSupport detailRowSupport = (DetailRowSupport) iter.next();
        		allDetails.addAll(detailRowSupport.getAllObjects());
        	}
        }
        r.setResult(allDetails);
        return r;
    }

    public synchronized Response getDetailRows(UTDefinition atDefDetails) {
        Response r = new Response();
        try {
            if (!isInstanceRefreshed()) refresh();
        } catch (MESException de) {return de.getResponse();}
        // Only the support keyed by this detail definition is read, so details of other tables are
        // left out.
        DetailRowSupport detailRowSupport = getDetailRowSupport(atDefDetails.getKey());
        r.setResult(detailRowSupport.getAllObjects());
        return r;
    }

    public synchronized boolean isDetailRowsFetched() {
        // A non-null but empty detail list still counts as fetched.
        if (datRow.getDetailRows() != null) return true;
        else return false;
    }

    public synchronized boolean isPurgeStatus() {
        return datRow.isPurgeStatus();
    }

    public synchronized void refresh() throws MESException {
        // New and historical rows are never reloaded, and the flag is left as it was for them.
        if (!isNew() && !isHistorical()) {
            getServerImpl().getATManager(getUTDefinition()).refresh(this);
            setInstanceRefreshed(true);
        }
    }

    public synchronized Response save(Time aTrxTime, String aComment, AccessPrivilege aPrivilege) {
        Response r = new Response();
        try {
            save_(aTrxTime, aComment, aPrivilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    protected synchronized void save_(Time aTrxTime, String aComment, AccessPrivilege aPrivilege) throws MESException {
        getServerImpl().getATManager(getUTDefinition()).save(this, aTrxTime, aComment, aPrivilege);
    }

    public synchronized void setPurgeStatus(boolean aPurgeStatus) {
        boolean oldValue = datRow.isPurgeStatus();
        datRow.setPurgeStatus(aPurgeStatus);
        firePropertyChange("PurgeStatus", oldValue, datRow.isPurgeStatus());
        //also set purge to all its detail rows
        Vector details = (Vector) getDetailRows().getResult();
        if (details != null && !details.isEmpty()) {
        	for (int i=0; i<details.size(); i++) {
        		UTRow detailRow = (UTRow)details.get(i);
        		detailRow.setPurgeStatus(aPurgeStatus);
        	}
        }
    }

    @Override
    public synchronized StateProxy getStateProxy() {
        try {
            // Asks the state proxy manager for the owner of this key and type; a failure is logged
            // and yields null, the same result as a row that is not a member.
            return getServerImpl().getStateProxyManager().getOwnerOfStateProxyMember(getKey(),getObjectType());
        }catch (MESException exc) {
            exc.printStackTrace();
            EventLog.logException(exc,this,"getStateProxy");
        }
        //Not a member
        return null;
    }

    @Override
    public long getObjectKey() {
        return getKey();
    }

    @Override
    public short getObjectType() {
        // A fixed type code, sent with the key when looking up the owning state proxy.
        return 64;
    }

}
