/*
 * Moves label designs, identified by key or by a name and revision pair, between the server's
 * retrieval and storage proxies and the site's label design cache held by ObjectManager. Reads
 * swap in the current user's checked-out working copy when access control is on, and lookups by
 * combined name split it into name and revision and search the cache before asking the server.
 * saveToDB writes the server's key back and, when the saved data's modification flag is 0, marks
 * the object unchanged and refreshes it. deleteFromDB refuses a locked design before any server
 * call, and the access-control methods may overwrite the wrapped object's data with the server's
 * reply.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelDesignFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.exceptions.MESClientException;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class LabelDesignManager extends ObjectManager implements IAuditManager, IAccessControlManager {
    protected LabelDesignManager(ServerImpl server) {
        super(server, server.getSiteCache().
              getLabelDesignCache());
    }

    /**
     * Builds an unsaved design with a key from getNextNewKey and caches it at once; saveToDB
     * replaces that key whenever the server returns a different one.
     */
    public LabelDesign createLabelDesign(String name, String revision) {
        LabelDesign labelDesign = ManagerSupport.createLabelDesign( null,
                this.getServer() );
        labelDesign.setLabelDesignName(name);
        labelDesign.setLabelDesignRevision(revision);
        ManagerSupport.getData(labelDesign).setKey(
                getNextNewKey());
        addObjectToCache(labelDesign);
        return labelDesign;
    }

    /**
     * Only DLabelDesign is wrapped; null returns null, so a missing record yields null, and any
     * other class throws IllegalArgumentException naming it.
     */
    @Override
    protected Keyed createObject(Object data) {
        if (data instanceof DLabelDesign) {
            return ManagerSupport.createLabelDesign(
                    (DLabelDesign) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        } else {
            return null;
        }
    }
    /**
     * True only when access control is enabled, data is non-null and the checkout user key equals
     * the logged-in user.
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

    /**
     * Falls back to the record passed in when the server has no checkout copy, so the result is
     * never null.
     */
    private DLabelDesign _retrieveCheckoutObject(
            DLabelDesign data) throws Exception {
        DLabelDesign result =
                getServer().getProxyFactory().getObjectRetrieval2Proxy()
                       .getCheckoutLabelDesignByKey(data.getKey(), null);
        return result != null ? result : data;
    }
    /**
     * Copies the new wrapper's data into the old wrapper so existing references see the refreshed
     * state; other type pairs are ignored.
     */
    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof LabelDesign)
                && (newObj instanceof LabelDesign)) {
            DLabelDesign data = ManagerSupport.getData(
                    (LabelDesign) newObj);
            ManagerSupport.
                    setData((LabelDesign) oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DLabelDesign data =
                     this.getServer().getProxyFactory().
                     getObjectRetrieval2Proxy().
                     getLabelDesignByKey(key, null);
            // isCheckedOut accepts null, so a missing key skips the checkout lookup and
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

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            // ManagerSupport.splitName supplies the name as part 0 and the revision as part 1; for
            // example parts {"A", "1"} look up design A at revision 1, checking the cache before
            // the server.
            String[] nameParts = ManagerSupport.splitName(name);
            return getLabelDesign(nameParts[0],
                      nameParts[1]);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,
                    "retrieveObjectFromDB("+name+")");
            throw toMESException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector without a server call.
        if ((keys == null) || keys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = new LabelDesignFilter(this.getServer());
            filter.addSearchBy((short) 2, (short) 2,
                    keys );
            return retrieveObjectsFromDB(filter);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter
            ) throws MESException {
        try {
            // Only filters of type 101 or a null filter are accepted; unlike the data definition
            // manager, there is no second object type here.
            if ((filter != null)
                    && (filter.getObjectType() != 101)) {
                throw new IllegalArgumentException(
                        "Invalid type: "
                        + filter.getObjectType());
            }
            DLabelDesign data[] =
                     this.getServer().getProxyFactory().
                     getObjectRetrieval2Proxy().getLabelDesigns(FilterSupport.getData(
                             filter), null);

            // Each design checked out by the current user is replaced in place with its working
            // copy before wrapping.
            for (int i=0; i < data.length; i++) {
                    if (isCheckedOut(data[i])) {
                        data[i] = _retrieveCheckoutObject(data[i]); 
                    }
                }
            return createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this,
                    "retrieveObjectFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime,
            String comment, AccessPrivilege accessPrivilege) throws MESException {
        long result = -1;
        try {
            DLabelDesign data = ManagerSupport.getData(
                    (LabelDesign) obj);

            // The storage proxy returns the design's key directly, and it is copied onto the data
            // object if it differs, for example when a new design's key is replaced by the stored
            // one.
            result = getServer().getProxyFactory().getObjectStorage2Proxy().
                    saveLabelDesign(data, toTimestamp(
                    trxTime), comment, getCurrentTrxInfo( accessPrivilege ));
            if (data.getKey() != result)
                data.setKey(result);
            // A modification flag of 0 after the save marks the wrapper unchanged and refreshes
            // it; any other flag leaves the wrapper's state as it is.
            if(data.getModificationFlag()==0){
                ManagerSupport.markUnchanged(obj);
                ((LabelDesign)obj).refresh();
            }
            return result;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,
                    "saveToDB("+obj.getName()+")");
            throw toMESException(ex,obj);
        }
    }

    @Override
    protected void deleteFromDB(Keyed obj,
            Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
            throws MESException {
        if (obj instanceof LabelDesign) {
            LabelDesign lblDesObj = (LabelDesign) obj;

            // A locked design is refused before any server call by throwing a MESException built
            // from a client error; objects that are not LabelDesign skip this check.
            if (lblDesObj.isLocked()) {
                String estring =
                        "LabelDesign "
                        +
                        lblDesObj.getName()
                        +
                        " could not be deleted, because it is locked.";
                DError derror = new DError();
                derror.setFormattedMessage(estring);
                throw toMESException(
                        new MESClientException(
                        derror), obj);
            }
        }

        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().
                       removeLabelDesign( obj.getKey(), toTimestamp(
                    trxTime
                    ), comment, getCurrentTrxInfo( accessPrivilege ) );
        }
        catch (Exception ex) {
            EventLog.logException(ex, this,
                    "deleteFromDB("+obj.getKey()+")");
            throw toMESException(ex, obj);
        }
    }

    @Override
    protected String getObjectName(Keyed obj) {
        // Returns the design name alone, without the revision.
        return ((LabelDesign) obj).
                getLabelDesignName();
    }

    @Override
    public Class getType() {
        return LabelDesign.class;
    }

    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Revisions are counted under object type code 101, the same code the filter check
        // accepts.
        return getObjectRevisionCount(objectKey, (short) 101);
    }

    /**
     * Fetches up to numRows revisions and replaces the first active entry with the object from
     * getObject, so callers see that entry's in-memory state; failures are converted without being
     * logged.
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DLabelDesign[] data =
                this.getServer().getProxyFactory()
                        .getObjectRevisionRetrievalProxy()
                        .getLabelDesignRevisions(objectKey,
                        (short) 1, numRows, null);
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

    public LabelDesign getLabelDesign(long labelDesignKey) throws MESException {
        return (LabelDesign)getObject(labelDesignKey);
    }

    /**
     * Scans the cached objects first and returns the first one whose name and revision both match
     * by the base class's equals helper. Failing that, it asks the server with a one-row filter
     * and returns the first result, or null when nothing matches.
     */
    public LabelDesign getLabelDesign(String labelDesignName, String labelDesignRevision)
            throws MESException {

        //
        // See if the object is already in the cache.
        //
        for (ListIterator iter = getCachedObjects().listIterator(); iter.hasNext(); ) {
            LabelDesign labelDesign = (LabelDesign)iter.next();
            if ( equals(labelDesignName,labelDesign.getLabelDesignName()) &&
                 equals(labelDesignRevision,labelDesign.getLabelDesignRevision()) ) {
                return labelDesign;
            }
        }

        //
        // Query the database.
        //
        LabelDesignFilter filter = new LabelDesignFilter(getServer());
        filter.setMaxRows(1);
        filter.forLabelDesignNameEqualTo(labelDesignName);
        filter.forLabelDesignRevisionEqualTo(labelDesignRevision);
        try {
            List labelDesigns = getObjects(filter);

            if ( (labelDesigns != null) && (labelDesigns.size()>0) ) {
                return (LabelDesign) labelDesigns.get(0);
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {

            //
            // Log the exception and throw a MESException.
            //
            EventLog.logException(ex, this , "getLabelDesign(" + labelDesignName +
                            "," + labelDesignRevision + ")");
            // The failure is logged with both search values and converted to MESException together
            // with the filter.
            throw toMESException(ex, filter);
        }
    }
    public void changeAccessLevel(Keyed object,
             short value, AccessPrivilege accessPrivilege) throws MESException
    {
        try{
            // A null Calendar is passed to toTimestamp as the transaction time, as in the other
            // access-control calls below.
            getServer().getProxyFactory().getAccessControlProxy()
            .changeAccessLevelLabelDesign(object.getKey(),toTimestamp((Calendar) null), value,
                     getCurrentTrxInfo( accessPrivilege ));
        }
        catch(Exception ex){

            throw toMESException(ex);
        }
    }

    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
            throws MESException {
        try {
            DLabelDesign data = getServer().getProxyFactory().getAccessControlProxy()
                       .checkinLabelDesign(object.getKey(), toTimestamp((Calendar) null),
                       getCurrentTrxInfo( accessPrivilege ));
            // With bRefresh false the server's reply is discarded and the local object keeps its
            // data.
            if (bRefresh)
                ManagerSupport.setData((LabelDesign)object, data);
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void checkOut(Keyed object, boolean bRefresh,
            AccessPrivilege accessPrivilege) throws MESException {
        try {
            DLabelDesign data = getServer().getProxyFactory().getAccessControlProxy()
                       .checkoutLabelDesign(object.getKey(), toTimestamp((Calendar) null),
                       getCurrentTrxInfo( accessPrivilege ));
            if (bRefresh)
                ManagerSupport.setData((LabelDesign)object, data);
        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DLabelDesign data = getServer().getProxyFactory().getAccessControlProxy()
                       .undoCheckoutLabelDesign(object.getKey(), toTimestamp((Calendar) null),
                       getCurrentTrxInfo( accessPrivilege ));
            // This always overwrites the local data with the server's reply, which drops local
            // edits.
            ManagerSupport.setData((LabelDesign)object, data);

        }
        catch (Exception ex) {
            throw toMESException(ex);
        }
    }
    public XRefResults xref(Keyed target) throws MESException{
        // Cross references are looked up under object type code 101.
        return getCrossReferences(target.getKey(),(short) 101);

    }
}
