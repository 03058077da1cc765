/*
 * Handles checklist definitions in the site's checklist cache, together with their audit history,
 * cross references and check-in/check-out access control. Every read path (by key, by name and by
 * filter) runs the returned definitions through isCheckedOut. When access control is enabled and
 * the logged-in user holds the checkout, the read swaps in the checked-out copy from
 * _retrieveCheckoutObject, so that user sees their working version. The key-list read builds a
 * ChecklistFilter and reuses the filter read, which accepts only type 6; revision counts and cross
 * references use the same code. checkIn, checkOut and undoCheckOut go through the access control
 * proxy and load the returned definition into the client object.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.ChecklistFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ChecklistManager extends ObjectManager implements IAuditManager, IAccessControlManager {
    //--------------------------------------------------------------------------
	public ChecklistManager(ServerImpl server) {
        super(server, server.getSiteCache().getChecklistCache());
    }

    //--------------------------------------------------------------------------
	public ChecklistDefinition create(String checklistName) {
        // The definition starts without server data and is named. It then gets a local key from
        // getNextNewKey and is cached, so it exists only locally until saveToDB.
        ChecklistDefinition checklistDefinition = ManagerSupport.createChecklistDefinition(null, getServer());

        checklistDefinition.setName(checklistName);
        ManagerSupport.getData(checklistDefinition).setKey(getNextNewKey());

        addObjectToCache(checklistDefinition);

        return checklistDefinition;
    }

    //--------------------------------------------------------------------------
	protected Keyed createObject(Object obj) {
        if (obj instanceof DChecklistDefinition) {
            return ManagerSupport.createChecklistDefinition((DChecklistDefinition) obj, getServer());
        }
        else if (obj == null) {
            return null;
        }
        else {
            throw new IllegalArgumentException(obj.getClass().getName());
        }
    }
    // true when access control is on and the object is checked out by the logged-in user
    private boolean isCheckedOut(IAccessControlled obj) {
        // A null object counts as not checked out, which lets a missing definition flow on to
        // createObject and come back as null.
        return (getServer().isAccessControlEnabled() && (obj != null) &&
            (obj.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser));
    }
    // returns the checked-out copy if one exists, otherwise the given object
    private DChecklistDefinition _retrieveCheckoutObject(DChecklistDefinition obj) throws Exception {
        // Each checked-out definition costs one extra retrieval call. If that call returns
        // nothing, the original record is kept.
        DChecklistDefinition result = getServer().getProxyFactory().getObjectRetrievalProxy().
            getCheckoutChecklistDefinitionByKey(obj.getKey(), null);
        return (result != null ? result : obj);
    }
    //--------------------------------------------------------------------------
	protected void deleteFromDB(Keyed object, Calendar timestamp, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Removal is by key only. The cached client object is not changed here.
            getServer().getProxyFactory().getObjectStorageProxy().removeChecklistDefinition(
				object.getKey(), toTimestamp(timestamp), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
            throw toMESException(e,object);
        }
    }

    //--------------------------------------------------------------------------
	public Class getType() {
        return ChecklistDefinition.class;
    }

    //--------------------------------------------------------------------------
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DChecklistDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getChecklistDefinitionByKey(
               key, null);
            // The checkout check runs before createObject, so the client object is built from the
            // checked-out copy whenever this user holds the checkout.
            if (isCheckedOut(data)) data = _retrieveCheckoutObject(data);
            return createObject(data);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DChecklistDefinition data = getServer().getProxyFactory().getObjectRetrievalProxy().getChecklistDefinitionByName(
               name, null);
            // The name lookup gets the same checkout substitution as the key lookup.
            if (isCheckedOut(data)) data = _retrieveCheckoutObject(data);
            return createObject(data);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check. Any type other than 6 is refused, and the catch
            // wraps that refusal.
            if ((filter != null) && (filter.getObjectType() != 6)) {
               throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            DChecklistDefinition[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getChecklistDefinitions(
               FilterSupport.getData(filter), null);
            // Checked-out entries are replaced in place, so the result keeps the server's order.
            // For example, with three definitions where only the second is checked out by this
            // user, one extra fetch replaces index 1.
            for (int i=0; i<data.length; i++)
                if (isCheckedOut(data[i])) data[i] = _retrieveCheckoutObject(data[i]);
            return createObjects(data);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(...)");
            throw toMESException(e, filter);
        }
    }

    //--------------------------------------------------------------------------
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector with no server call.
        if ((keys == null) || (keys.isEmpty() == true)) {
            return new Vector();
        }

        Filter filter = new ChecklistFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    //--------------------------------------------------------------------------
	public long saveToDB(Keyed object, Calendar timestamp, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // The -1 is never returned, because a failed save throws before the return is reached.
        long id = -1;

        try {
            DChecklistDefinition checklistDefn = ManagerSupport.getData((ChecklistDefinition) object);

            id = getServer().getProxyFactory().getObjectStorageProxy().saveChecklistDefinition(
				checklistDefn, toTimestamp(timestamp), comment, getCurrentTrxInfo(accessPrivilege));

            // The returned id always becomes the key, with no positivity check. For example, with
            // a local key of 7 and a server result of 120, the data is rekeyed to 120 and 120 is
            // returned.
            if (checklistDefn.getKey() != id) {
                checklistDefn.setKey(id);
            }

            return id;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
            throw toMESException(e, object);
        }
    }

    //--------------------------------------------------------------------------
	protected void updateObject(Keyed dst, Keyed src) {
        // Gives dst the data held by src. If either one is not a ChecklistDefinition, nothing
        // happens.
        if ((dst instanceof ChecklistDefinition) && (src instanceof ChecklistDefinition)) {
            DChecklistDefinition data = ManagerSupport.getData((ChecklistDefinition) src);
            ManagerSupport.setData((ChecklistDefinition) dst, data);
        }
    }

    //--------------------------------------------------------------------------
	public long getAuditRevisionCount(long checklistKey) throws MESException {
        // Revision counts use type code 6, matching the filter check and xref.
        return getObjectRevisionCount(checklistKey, (short) 6);
    }

    //--------------------------------------------------------------------------
	public List getAuditRevisions(long checklistKey, int numRevisions) throws MESException {
        try {
            DChecklistDefinition[] checklists = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getChecklistDefinitionRevisions(
				checklistKey, (short) 1, numRevisions, null);

            // Each revision record becomes a client object, kept in the order the revision proxy
            // returned them.
            List definitions = createObjects(checklists);

            // the active revision is replaced by the cached object
            for (int i = 0; i < definitions.size(); i++) {
                Keyed definition = (Keyed) definitions.get(i);
                if (definition.isActive()) {
                    definitions.set(i, getObject(checklistKey));
                    break;
                }
            }

            return definitions;
        }
        catch (Exception e) {
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	public void changeAccessLevel(Keyed obj, short accessLevel, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Only the server is updated. The client object's data is not reloaded here, unlike
            // checkIn and checkOut with refresh set.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelChecklist(obj.getKey(),
               toTimestamp((java.util.Calendar) null), accessLevel, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e) {
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	public void checkIn(Keyed obj, boolean refresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The definition the proxy returns after check-in is used only when refresh is set.
            DChecklistDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkinChecklist(
				obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // With refresh false, the server state changes but obj keeps its old data until it is
            // reloaded.
            if (refresh) {
                ManagerSupport.setData((ChecklistDefinition) obj, data);
            }
        }
        catch (Exception e) {
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	public void checkOut(Keyed obj, boolean refresh, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Same pattern as checkIn: the returned definition replaces obj's data only when
            // refresh is set.
            DChecklistDefinition data = getServer().getProxyFactory().getAccessControlProxy().checkoutChecklist(
				obj.getKey(), toTimestamp((java.util.Calendar) null), getCurrentTrxInfo(accessPrivilege));
            if (refresh) {
                ManagerSupport.setData((ChecklistDefinition) obj, data);
            }
        }
        catch (Exception e) {
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	public void undoCheckOut(Keyed obj, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DChecklistDefinition data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutChecklist(obj.getKey(),
                toTimestamp((java.util.Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // There is no refresh flag here: whenever the call succeeds, obj takes the definition
            // the server returns after the undo.
            ManagerSupport.setData((ChecklistDefinition) obj, data);
        }
        catch (Exception e) {
            throw toMESException(e);
        }
    }

    //--------------------------------------------------------------------------
	public XRefResults xref(Keyed checklist) throws MESException {
        // Cross references are looked up by the checklist's key under type code 6.
        return getCrossReferences(checklist.getKey(), (short) 6);
    }
}
