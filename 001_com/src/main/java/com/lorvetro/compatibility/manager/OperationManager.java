package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.OperationFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class OperationManager 
	extends ObjectManager
	implements IAuditManager, IAccessControlManager {
public OperationManager(ServerImpl server) {
	// Operations share the site's operation cache, unlike ObjectStateHistoryManager, which passes
	// no cache.
	super(server, server.getSiteCache().getOperationCache());
}
/**
 * This method creates an Operation. This routine is made available
 * primarily for use as a callback when an object is obtained by retrieval or import. 
 * Do not call this method from your code! 
 */
protected Keyed createObject(Object data) {

	// Returns null for null input so a failed lookup yields no object; any other type is rejected.
	if (data instanceof DRouteOperation)
		return ManagerSupport.createOperation((DRouteOperation)data, getServer());
	else if (data != null)	
			throw new IllegalArgumentException(data.getClass().getName());
	else
		return null;
}
/**
 * This method creates a new operation with the specified name. 
 * @return a new Operation with the specified name.
 * @param name The name to assign to the Operation
 */
public Operation createOperation(String name) {
	//create a new instance of Operation		
	Operation result = ManagerSupport.createOperation(null, getServer());

	//set the name of the new instance
	result.setName(name);

	//set the key of the new instance
	ManagerSupport.getData(result).setKey(getNextNewKey());

	//add the object to the cache
	addObjectToCache(result);

	return result;
}
/**
 * This method returns true if the specified object (Operation)
 * is currently checked out to the logged-in user.
 */
private boolean isCheckedOut(IAccessControlled data) {

	// Check to see if the object is checked out
	// to the current user
	if (getServer().isAccessControlEnabled()
		&& data != null
		&& data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser)
		return true;
	else
		return false;
}
/**
 * If the object is checked out to the logged
 * in user, then we want to instead retrieve
 * the revision that is actually checked out
 * so that the user may make changes to it.
 */
private DRouteOperation _retrieveCheckoutObject(DRouteOperation data)
	throws Exception {

	// If the server has no checked-out revision, the original data is kept rather than returning
	// null.
	DRouteOperation result =
		getServer().getProxyFactory()
			.getObjectRetrievalProxy()
				.getCheckoutRouteOperationByKey(data.getKey(), null);

	return (result != null ? result : data);
}
/**
 * This method defines how to update an Operation. This routine is made available
 * primarily for use as a callback during the import of XML data.
 * Do not call this method from your code! 
 */
protected void updateObject(Keyed oldObj, Keyed newObj) {
	//set the DBO of the old Operation to be the DBO of the new Operation
	if (oldObj instanceof Operation && newObj instanceof Operation) {

		DRouteOperation data = ManagerSupport.getData((Operation)newObj);
		ManagerSupport.setData((Operation)oldObj, data);
	}
}
/**
 * This method retrieves the specified Operation from the database.
 * 
 * @return com.lorvetro.compatibility.client.Operation
 * @param key the key of the Operation to be retrieved
 * @exception MESException Thrown if an error occurs during retrieval. 
 */
protected Keyed retrieveObjectFromDB(long key) throws MESException {

	try {

		DRouteOperation data =
			getServer().getProxyFactory()
				.getObjectRetrievalProxy()
					.getRouteOperationByKey(key, null);

		// Check to see if the object is checked out
		// to the current user
		if (isCheckedOut(data))
			data = _retrieveCheckoutObject(data);

		// A missing operation gives null from createObject, not an exception.
		return createObject(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
		throw toMESException(ex);
	}
}
/**
 * This method retrieves the specified Operation from the database.
 * This routine is made available primarily for use in import operations.
 * 
 * @return com.lorvetro.compatibility.client.Operation
 * @param name The name of the operation to be retrieved
 * @exception MESException Thrown if an error occurs during retrieval. 
 */
protected Keyed retrieveObjectFromDB(String name) throws MESException {

	try {

		DRouteOperation data =
			getServer().getProxyFactory()
				.getObjectRetrievalProxy()
					.getRouteOperationByName(name, null);

		// Check to see if the object is checked out
		// to the current user
		if (isCheckedOut(data))
			data = _retrieveCheckoutObject(data);

		return createObject(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
		throw toMESException(ex);
	}
}
/**
 * This method retrieves a collection of objects from the Object Storage and Retrieval
 * subsystem. This routine is made available primarily for use in import operations.
 * Do not call this method from your code!
 */
protected Vector retrieveObjectsFromDB(List keys) throws MESException {

	// Returns an empty Vector for null or empty key lists without calling the server.
	if (keys == null || keys.isEmpty())
		return new Vector();

	// Create a new filter
	Filter filter = new OperationFilter(getServer());

	// Add the list of keys to the search criteria.
	filter.addSearchBy((short) 2, (short) 2, keys);

	return retrieveObjectsFromDB(filter);
}
/**
 * This method is the callback used by ManageableObjectBase to store changes to an
 * existing instance of Operation.
 * Do not call this method from your code!
 */
protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {

	try {
		// Casting a non-Operation throws ClassCastException, which is converted to MESException
		// below.
		DRouteOperation dRouteOperation = ManagerSupport.getData((Operation)obj);
		long key =
			getServer().getProxyFactory()
				.getObjectStorageProxy()
					.saveRouteOperation(
				dRouteOperation,
				toTimestamp(trxTime),
				comment,
				getCurrentTrxInfo(accessPrivilege));

		// The key returned by the server overrides the temporary key set by createOperation, so
		// later lookups use the stored key.
		if (dRouteOperation.getKey() != key)
			dRouteOperation.setKey(key);

		return key;
	} catch (Exception ex) {
		// Logs by name, not key, because a new operation may still have a temporary key.
		EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
		throw toMESException(ex, obj);
	}
}
/**
 * This method removes the specified object from the database.  It is used internally
 * by ManageableObjectBase and should not be called by client code.
 */
protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
	throws MESException {

	try {

		getServer().getProxyFactory()
			.getObjectStorageProxy()
				.removeRouteOperation(
			obj.getKey(),
			toTimestamp(trxTime),
			comment,
			getCurrentTrxInfo(accessPrivilege));
	} catch (Exception ex) {
		EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
		throw toMESException(ex, obj);
	}
}
/**
 * This method retrieves a collection of objects by Filter.
 * @return Vector
 * @param filter the filter specifying the search criteria
 * @exception MESException Thrown if an error occurs during retrieval. 
 */
protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {

	try {

		// 32 = operation filter
		if (filter != null && filter.getObjectType() != 32)
			throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

		DRouteOperation[] data =
			getServer().getProxyFactory()
				.getObjectRetrievalProxy()
					.getRouteOperations(FilterSupport.getData(filter), null);

		// Make sure we return the revision of
		// the object that is checked out to the
		// user, if any.
		for (int i = 0; i < data.length; i++) {

			// Check to see if the object is checked out
			// to the current user
			if (isCheckedOut(data[i]))
				data[i] = _retrieveCheckoutObject(data[i]);
		}

		return createObjects(data);
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
		throw toMESException(ex, filter);
	}
}
/**
 * This method returns the runtime class of the object that the
 * manager returns
 * @return Class
 */
public Class getType() {
	return com.lorvetro.compatibility.client.Operation.class;
}
/**
 * Returns the number of revisions for the Operation of the specified key.
 *
 * @return long
 * @param objectKey the key of the object for which revisions are to
 * be retrieved.
 */
public long getAuditRevisionCount(long objectKey) throws MESException {
	// 32 is the operation object type, the same code checked in retrieveObjectsFromDB(Filter).
	return getObjectRevisionCount(objectKey, (short) 32);
}
/**
 * Returns a List containing the Operation revisions that exist for
 * the specified key of the object, up to the specified maximum number
 * of revisions.
 * 
 * @return List of revisions
 * @param objectKey the key of the object for which revisions are to
 * be retrieved.
 * @param numRows the maximum number of revisions to retrieve. 
 * @exception MESException thrown if an error occurs
 */
public java.util.List getAuditRevisions(long objectKey, int numRows) throws MESException {

	try {

		// Fetches at most numRows revisions.
		DRouteOperation[] data =
			getServer().getProxyFactory()
				.getObjectRevisionRetrievalProxy()
					.getRouteOperationRevisions(objectKey, (short)1, numRows, null);

		java.util.List result = createObjects(data);

		// Replace any "active" object in the collection with the active object
		for (int i = 0; i < result.size(); i++) {
			// Only the first active revision is replaced, with the cached or managed instance, so
			// the caller edits the same object that getObject returns.
			if (((Keyed)result.get(i)).isActive()) {
				result.set(i, getObject(objectKey));
				break;
			}
		}

		return result;

	} catch (Exception e) {
		// Unlike the retrieval methods, failures here are not logged before conversion.
		throw toMESException(e);
	}
}
/**
 * Change the access level of the specified object.
 */
public void changeAccessLevel(
	Keyed object,
	short value,
	AccessPrivilege accessPrivilege)
	throws MESException {

	try {

		getServer().getProxyFactory()
			.getAccessControlProxy()
				.changeAccessLevelRouteOperation(
			object.getKey(),
			toTimestamp((Calendar)null),
			value,
			getCurrentTrxInfo(accessPrivilege));

	} catch (Exception e) {
		throw toMESException(e);
	}
}
/**
 * This method checks in the specified object. If bRefresh is set, the
 * object is updated with the data returned by the server.
 */
public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
	throws MESException {

	try {
		DRouteOperation data =
			getServer().getProxyFactory()
				.getAccessControlProxy()
					.checkinRouteOperation(
				object.getKey(),
				toTimestamp((Calendar)null),
				getCurrentTrxInfo(accessPrivilege));

		// Without bRefresh the local object keeps its old data even though the server state has
		// changed.
		if (bRefresh)
			ManagerSupport.setData((Operation)object, data);

	} catch (Exception e) {
		throw toMESException(e);
	}
}
/**
 * This method checks out the specified object. If bRefresh is set, the
 * object is updated with the data returned by the server.
 */
public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
	throws MESException {
	try {

		DRouteOperation data =
			getServer().getProxyFactory()
				.getAccessControlProxy()
					.checkoutRouteOperation(
				object.getKey(),
				toTimestamp((Calendar)null),
				getCurrentTrxInfo(accessPrivilege));

		if (bRefresh)
			ManagerSupport.setData((Operation)object, data);

	} catch (Exception e) {
		throw toMESException(e);
	}
}
/**
 * This method undoes a checkout of the specified object.
 * 
 * @param object the object whose checkout is undone
 * @param accessPrivilege AccessPrivilege
 */
public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {

	try {
		DRouteOperation data =
			getServer().getProxyFactory()
				.getAccessControlProxy()
					.undoCheckoutRouteOperation(
				object.getKey(),
				toTimestamp((Calendar)null),
				getCurrentTrxInfo(accessPrivilege));

		// Always refreshes, since after the undo the local copy no longer matches the server
		// state.
		ManagerSupport.setData((Operation)object, data);

	} catch (Exception e) {
		throw toMESException(e);
	}
}
/**
 * This method returns the cross references for the specified object.
 */
public XRefResults xref(Keyed target) throws MESException {
	// Uses the same operation type code, 32, as the audit calls.
	return getCrossReferences(target.getKey(), (short) 32);
}
}
