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
 * This class provides methods for manipulating Unit objects.
 * 
 */

public class UnitManager extends TrackableManager {
	
	
	// constructor

	public UnitManager(ServerImpl server) {
		// The shared site Unit cache backs every cached lookup in this manager.
		super(server, server.getSiteCache().getUnitCache());
	}
  
	
	// ----- Object Loading -----

	/**
	 * Creates a Unit object from a specified DUnit object.
	 *
	 * @param data a DUnit or its extension object.
	 *
	 * @return a Unit object.
	 */
	 
	protected Keyed createObject(Object data) {
		// Step history and queue history rows also come through this method, so the result is not
		// always a plain Unit. A null input gives null, and any other type is rejected.
		if (data instanceof DUnit)   	 {
			return ManagerSupport.createUnit((DUnit) data, getServer());
		}
		else if (data instanceof DTrackedObjectStepHistory)	{
			return ManagerSupport.createUnitHistory((DTrackedObjectStepHistory) data, getServer());
		}
		else if (data instanceof DTrackedObjectQueueHistory)	{
			return ManagerSupport.createUnitQueueHistory((DTrackedObjectQueueHistory) data, getServer());
		}
		else if (data != null) 	{
			throw new IllegalArgumentException(data.getClass().getName());
		}
		return null;
	}


	protected void updateObject(Keyed oldObj, Keyed newObj)	{
		// Data is copied only when both objects are Units; for other Keyed types this does
		// nothing.
		if (oldObj instanceof Unit && newObj instanceof Unit) {
			DUnit data = ManagerSupport.getData((Unit) newObj);
			ManagerSupport.setData((Unit) oldObj, data);
		}
	}

	
	/**
	 * Retrieves a specified Unit object from the database.
	 *
	 * @param key the identifier of the Unit object being requested.
	 *
	 * @return a Unit object loaded from the database or null, if not found.
	 *
	 * @throws MESException thrown if an error occurs while retrieving the Unit object.
	 */
	protected Keyed retrieveObjectFromDB(long key)
		throws MESException {
		try	{
			// Loads the Unit by primary key; a missing row gives null from createObject.
			DUnit data = getServer().getProxyFactory().getObjectRetrievalProxy().getUnitByKey(key, (short) 2, null);
			return createObject(data);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	
	/**
	 * Retrieves a specified Unit object from the database using its secondary key.
	 *
	 * @param name the Unit serial number and part number composite combination.
	 *
	 * @return a Unit object loaded from the database or null, if not found.
	 *
	 * @throws MESException thrown if an error occurs while retrieving the Unit object.
	 */
	protected Keyed retrieveObjectFromDB(String name)
		throws MESException	{
		try	{
			// The name must split into exactly two parts, serial number then part number; any
			// other count gives null without querying.
			String[] arrNameParts = ManagerSupport.splitName(name);
			if (arrNameParts.length != 2) { return null; }
			
			UnitFilter filter = new UnitFilter(getServer());
			filter = filter.forSerialNumberEqualTo(arrNameParts[0]);
			filter = filter.forPartNumberEqualTo(arrNameParts[1]);
			// At most one row is requested, and anything other than exactly one result yields
			// null.
			filter.setMaxRows(1);
			List units = getObjects(filter);
			
			if (units != null && units.size() == 1)	{ return (Keyed) units.get(0); }
			
			return null;
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}	}

	
	/**
	 * Retrieves specified Unit objects from the database.
	 *
	 * @param keys a collection of identifiers of Unit objects being requested.
	 *
	 * @return a list of Unit objects loaded from the database.
	 *
	 * @throws MESException thrown if an error occurs while retrieving the Unit objects.
	 */
	protected Vector retrieveObjectsFromDB(List keys)
		throws MESException {
		// A null or empty key list returns an empty vector without a database call.
		if (keys == null || keys.isEmpty()) {
			return new Vector();
		}

		Filter filter = new UnitFilter(getServer());
		// Searches by the given key list; the two short arguments select the search field and the
		// match mode for UnitFilter.
		filter.addSearchBy((short) 2, (short) 2, keys);

		return retrieveObjectsFromDB(filter);
	}


	/**
	 * Saves any changes made to the given Unit object to the database.
	 *
	 * @param obj the Unit to be saved.
	 *
	 * @return the key of the Unit object being saved.
	 *
	 * @throws MESException thrown if an error occurs while saving the Unit object.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment)
		throws MESException {
		// Saves with no explicit access privilege.
		return (saveToDB(obj, trxTime, comment, (AccessPrivilege) null));
	}


	/**
	 * Saves any changes made to the given Unit object to the database.
	 *
	 * @param obj the Unit to be saved.
	 *
	 * @return the key of the Unit object being saved.
	 *
	 * @throws MESException thrown if an error occurs while saving the Unit object.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = ManagerSupport.getData((Unit) obj);
			// The saved data returned by the proxy supplies the key, so a newly saved Unit gets
			// the key that the database assigned.
			dUnit = getServer().getProxyFactory().getUnitHandlingProxy().save(dUnit, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			return dUnit.getKey();
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
			throw toMESException(ex, obj);
		}
	}


	/**
	 * Deletes the specified Unit object from the database. Note that once a Unit
	 * object is created it cannot be deleted.
	 *
	 * @param obj the Unit object to be deleted.
	 *
	 * @throws MESException thrown if an error occurs while deleting the Unit object.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment)
		throws MESException {
			deleteFromDB(obj, trxTime, comment, (AccessPrivilege) null);
	}


	/**
	 * Deletes the specified Unit object from the database. Note that once a Unit
	 * object is created it cannot be deleted.
	 *
	 * @param obj the Unit object to be deleted.
	 *
	 * @throws MESException thrown if an error occurs while deleting the Unit object.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		// Units cannot be deleted; every delete path ends here with an exception and the database
		// is never touched.
		throw new UnsupportedOperationException("unit object once created cannot be deleted");
	}

	
	
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try {
			// Only a filter of object type 47 is accepted, and any other type is rejected before
			// querying. A null filter passes this check and is handed on to FilterSupport.
			if (filter != null && filter.getObjectType() != 47) { throw new  IllegalArgumentException("Invalid type: " + filter.getObjectType()); }
			DUnit[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getUnits(FilterSupport.getData(filter), (short) 2, null);
			return createObjects(data);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		} }

	
	protected void validateObjectNameLength(Keyed obj)
	        throws MESException {
	        String objName = getObjectName(obj);
	        
	        // An empty or all-blank name is rejected before the length checks.
	        if (objName == null || (objName != null && objName.trim().length() == 0)) {
	            throw ErrorHandling.createMESException(obj, "9104", null);
			}
			
			String namePart = ((Unit) obj).getSerialNumber();
			// The serial number may be up to 128 characters, so a 129-character serial number
			// fails with error 0432.
			int maxSize = 128;
			
			if (namePart.length() > maxSize) { throw ErrorHandling.createMESException(obj, "0432", new String[] {namePart, Integer.toString(maxSize)}); }
			
			namePart = ((Unit) obj).getPartNumber();
			// The part number may be up to 64 characters and is checked only when it is present.
			maxSize = 64;
			
			if (namePart != null && namePart.length() > maxSize) { throw ErrorHandling.createMESException(obj, "0432", new String[] {namePart, Integer.toString(maxSize)}); }

		}
	

	// ----- Object Manipulation -----



	/**
	 * Add Unit to specified queue. Creates a ThreadContextInfo record for the current access privilege and
	 * executes the database procedure that adds Unit to the specified queue.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit to be added to the queue.
	 *
	 * @param queue the Queue to which the Unit will be added.
	 *
	 * @param comment the comment string that describes the reason for adding Unit to queue.
	 *
	 * @throws MESException thrown if an error occurs while adding Unit to the queue.
	 */

	public void addToQueue(Time trxTime, Unit unit, Queue queue, String comment)
		throws MESException {
		addToQueue(trxTime, unit, queue, comment, (AccessPrivilege) null);
	}


	/**
	 * Add Unit to specified queue. Creates a ThreadContextInfo record for the specified access privilege
	 * and executes the database procedure that adds Unit to the specified queue.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit to be added to the queue.
	 *
	 * @param queue the Queue to which the Unit will be added.
	 *
	 * @param comment the comment string that describes the reason for adding Unit to queue.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while adding Unit to the queue.
	 */

	public void addToQueue(Time trxTime, Unit unit, Queue queue, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try	{
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().addToQueue(unit.getKey(), 
				queue.getName(), toTimestamp(trxTime), comment, (short) 2, 
				getCurrentTrxInfo(accessPrivilege));
			// Queue placement is reflected in the returned data, which replaces the Unit's data in
			// place.
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "addToQueue(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Add Unit to specified queue. Creates a ThreadContextInfo record for the specified access privilege
	 * and executes the database procedure that adds Unit to the specified queue.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit to be added to the queue.
	 *
	 * @param queueName the queue name to which the Unit will be added.
	 *
	 * @param comment the comment string that describes the reason for adding Unit to queue.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while adding Unit to the queue.
	 */
	
	public void addToQueue(Time trxTime, Unit unit, String queueName, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try	{
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().addToQueue(unit.getKey(), 
				queueName, toTimestamp(trxTime), comment, (short) 2, 
				getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "addToQueue(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Changes the bill of materials associated with Unit by executing the stored procedure that applies
	 * an ECO associated with a bill of materials to the Unit. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param bomName the name of the bill of materials which contains the ECO.
	 *
	 * @param bomRevision the revision of the bill of materials.
	 *
	 * @param comment the comment string that describes the reason for applying ECO.
	 *
	 * @param updateOption specifies how the ECO is applied to Unit.
	 *
	 * @return a Response object containing new BOM ECO deltas.
	 */
	
	public Response applyECOFromBom(Time trxTime, Unit unit, String bomName, String bomRevision, String comment, short updateOption)
		{
		return (applyECOFromBom(trxTime, unit, bomName, bomRevision, comment, updateOption, (AccessPrivilege) null));
	}


	/**
	 * Changes the bill of materials associated with Unit by executing the stored procedure that applies
	 * an ECO associated with a bill of materials to the Unit. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param bomName the name of the bill of materials which contains the ECO.
	 *
	 * @param bomRevision the revision of the bill of materials.
	 *
	 * @param comment the comment string that describes the reason for applying ECO.
	 *
	 * @param updateOption specifies how the ECO is applied to Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing new BOM ECO deltas.
	 */
	
	public Response applyECOFromBom(Time trxTime, Unit unit, String bomName, String bomRevision, String comment, short updateOption, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try	{
			Vector v = new Vector();
			DECODelta[] dECODeltas = getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromBom(unit.getKey(), bomName, bomRevision, updateOption, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			for (int i = 0; i < dECODeltas.length; i++)	{ v.add(ManagerSupport.createEcoDelta(dECODeltas[i], getServer())); }
			response.setResult(v);
			// The ECO changes the Unit on the server without returning it, so the Unit is reloaded
			// and its cached TBOM is evicted to avoid serving the old BOM.
			refresh(unit);
			// The TBOM key is read after refresh, so the key of the Unit's current BOM is the one
			// evicted.
			getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
			return response;
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "applyECOFromBom(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
			
	}


	/**
	 * Change Unit's consumed part by executing the stored procedure that applies an ECO from a bill of materials
	 * item. Creates a ThreadContextInfo record for the current access privilege. Sending a value of null for the
	 * newBomItem parameter passes no new BOM item to the ECO.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param tbomKey the key of the Unit's TBOM record.
	 *
	 * @param oldBomItem the BomItem for the part to be replaced.
	 *
	 * @param newBomItem the BomItem for the new part replacing the old part.
	 *
	 * @param copyAdjustableAttributes specifies whether or not the new BomItem should have the same
	 * 		adjustable attributes as the old BomItem.
	 *
	 * @param removeConsumedPart specifies whether the consumed part is removed.
	 *
	 * @param comment the comment string that describes the reason for applying ECO.
	 *
	 * @return a Response object.
	 */
	
	public Response applyECOFromBomItem(Time trxTime, Unit unit, long tbomKey, BomItem oldBomItem, BomItem newBomItem,
			boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment)
		{
		return (applyECOFromBomItem(trxTime, unit, tbomKey, oldBomItem, newBomItem, copyAdjustableAttributes, removeConsumedPart, comment, (AccessPrivilege) null));
	}


	/**
	 * Change Unit's consumed part by executing the stored procedure that applies an ECO from a bill of materials
	 * item. Creates a ThreadContextInfo record for the specified access privilege. Sending a value of null for the
	 * newBomItem parameter passes no new BOM item to the ECO.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param tbomKey the key of the Unit's TBOM record.
	 *
	 * @param oldBomItem the BomItem for the part to be replaced.
	 *
	 * @param newBomItem the BomItem for the new part replacing the old part.
	 *
	 * @param copyAdjustableAttributes specifies whether or not the new BomItem should have the same
	 * 		adjustable attributes as the old BomItem.
	 *
	 * @param removeConsumedPart specifies whether the consumed part is removed.
	 *
	 * @param comment the comment string that describes the reason for applying ECO.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response applyECOFromBomItem(Time trxTime, Unit unit, long tbomKey, BomItem oldBomItem, BomItem newBomItem,
			boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try	{
			// The cast to DBomItem assumes the BomItem's data object is of that type.
			DBomItem dbomItem = (newBomItem == null ? null : (DBomItem) ManagerSupport.getData(newBomItem));
			// A null old item is sent as key -1, and a null new item as a null data object; the
			// proxy is left to decide what those mean.
			getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromBomItem(unit.getKey(), tbomKey, (oldBomItem == null ? (long) -1 : oldBomItem.getKey()), dbomItem, copyAdjustableAttributes, removeConsumedPart, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			refresh(unit);
			getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "applyECOFromBomItem(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
	}


	/**
	 * Change BOM by executing the stored procedure that applies ECO changes given in a vector
	 * of ECO deltas. The part number and part revision are sent along with the deltas.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param ecoDeltaVector the deltas from the ECO to be executed.
	 *
	 * @param partNumber the part number of the BomItem which is being replaced.
	 *
	 * @param partRevision the part revision of the BomItem being replaced.
	 *
	 * @param updateOption specifies how the ECO should replace BomItems.
	 *
	 * @param removeConsumedPart specifies whether the consumed part is removed.
	 *
	 * @param comment the comment string that describes the reason for applying ECO.
	 *
	 * @return a Response object.
	 */
	
	public Response applyECOFromECODelta(Time trxTime, Unit unit, Vector ecoDeltaVector, String partNumber, String partRevision, short updateOption, boolean removeConsumedPart, String comment)
		{
		return (applyECOFromECODelta(trxTime, unit, ecoDeltaVector, partNumber, partRevision, updateOption, removeConsumedPart, comment, (AccessPrivilege) null));
	}


	/**
	 * Change BOM by executing the stored procedure that applies ECO changes given in a vector
	 * of ECO deltas. The part number and part revision are sent along with the deltas.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param ecoDeltaVector the deltas from the ECO to be executed.
	 *
	 * @param partNumber the part number of the BomItem which is being replaced.
	 *
	 * @param partRevision the part revision of the BomItem being replaced.
	 *
	 * @param updateOption specifies how the ECO should replace BomItems.
	 *
	 * @param removeConsumedPart specifies whether the consumed part is removed.
	 *
	 * @param comment the comment string that describes the reason for applying ECO.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response applyECOFromECODelta(Time trxTime, Unit unit, Vector ecoDeltaVector, String partNumber, String partRevision, short updateOption, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try	{
			DECODelta[] ecoDeltaArray = null;
			// A null or empty vector is passed to the proxy as a null array, not as an empty one.
			if (ecoDeltaVector != null && !ecoDeltaVector.isEmpty()) {
				ecoDeltaArray = new DECODelta[ecoDeltaVector.size()];
				// Each element must be an ECODelta; any other type fails the cast and is reported
				// through the Response.
				for (int i = 0; i < ecoDeltaVector.size(); i++) { ecoDeltaArray[i] = ManagerSupport.getData((ECODelta) ecoDeltaVector.elementAt(i)); }
			}
			getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromECODelta(unit.getKey(), ecoDeltaArray, partNumber, partRevision, updateOption, removeConsumedPart, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			refresh(unit);
			getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "applyECOFromECODelta(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
			
	}


	/**
	 * Changes the part associated with Unit by executing the stored procedure that applies
	 * a part revision update to the Unit. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param partNumber the part number to which the Unit is being updated.
	 *
	 * @param partRevision the part revision to which the Unit is being updated.
	 *
	 * @param comment the comment string that describes the reason for applying ECO.
	 *
	 * @param updateOption specifies how the ECO is applied to Unit.
	 *
	 * @return a Response object containing new BOM ECO deltas.
	 */
	
	public Response applyECOFromPart(Time trxTime, Unit unit, String partNumber, String partRevision, String comment, short updateOption)
		{
		return (applyECOFromPart(trxTime, unit, partNumber, partRevision, comment, updateOption, (AccessPrivilege) null));
	}


	/**
	 * Changes the part associated with Unit by executing the stored procedure that applies
	 * a part revision update to the Unit. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param partNumber the part number to which the Unit is being updated.
	 *
	 * @param partRevision the part revision to which the Unit is being updated.
	 *
	 * @param comment the comment string that describes the reason for applying ECO.
	 *
	 * @param updateOption specifies how the ECO is applied to Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing new BOM ECO deltas.
	 */
	
	public Response applyECOFromPart(Time trxTime, Unit unit, String partNumber, String partRevision, String comment, short updateOption, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try	{
			Vector v = new Vector();
			DECODelta[] dECODeltas = getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromPart(unit.getKey(), partNumber, partRevision, updateOption, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// Each returned delta is wrapped in a client ECODelta, in the order returned.
			for (int i = 0; i < dECODeltas.length; i++)	{ v.add(ManagerSupport.createEcoDelta(dECODeltas[i], getServer())); }
			response.setResult(v);
			refresh(unit);
			getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
			return response;
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "applyECOFromPart(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
			
	}

	
    /**
     * Change BOM by executing the stored procedure that applies an ECO from a template bill of
     * materials, replacing each old BomItem of the given pairs with its new BomItem.
     * Creates a ThreadContextInfo record for the current access privilege.
     *
     * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 * 
     * @param unit the Unit for which the ECO is being applied.
     *
     * @param templateBom the template of the bill of materials.
	 *
	 * @param bomItemPairs a vector of oldBomItem - newBomItem pairs.
	 *
	 * @param copyAdjustableAttributes specifies whether or not the new BomItem should have the same
	 * 		adjustable attributes as the old BomItem.
	 *
	 * @param removeConsumedPart specifies whether the consumed part is removed.
     *
     * @param comment the comment string that describes the reason for applying ECO.
     *
     * @return a Response object.
     */
    public Response applyECOFromTemplateBom(Time trxTime, User user, Unit unit, BillOfMaterials templateBom, Vector bomItemPairs, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment)
    {
        return (applyECOFromTemplateBom(trxTime, user, unit, templateBom, bomItemPairs, copyAdjustableAttributes, removeConsumedPart, comment, (AccessPrivilege) null));
    }


    /**
     * Change BOM by executing the stored procedure that applies an ECO from a template bill of
     * materials, replacing each old BomItem of the given pairs with its new BomItem.
     * Creates a ThreadContextInfo record for the specified access privilege.
     *
     * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 * 
     * @param unit the Unit for which the ECO is being applied.
     *
     * @param templateBom the template of the bill of materials.
	 *
	 * @param bomItemPairs a vector of oldBomItem - newBomItem pairs.
	 *
	 * @param copyAdjustableAttributes specifies whether or not the new BomItem should have the same
	 * 		adjustable attributes as the old BomItem.
	 *
	 * @param removeConsumedPart specifies whether the consumed part is removed.
     *
     * @param comment the comment string that describes the reason for applying ECO.
     *
     * @param accessPrivilege an access privilege under which the transaction is executed.
     *
     * @return a Response object.
     */
    public Response applyECOFromTemplateBom(Time trxTime, User user, Unit unit, BillOfMaterials templateBom, Vector bomItemPairs, 
			boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege)
    {
        Response response = new Response();
        try	{
			// collect the old and new BOM item keys from the pairs
			Iterator iterBomItemPair = bomItemPairs.iterator();
			// Both arrays are sized from the vector before iterating, so the vector must not
			// change while the keys are collected.
			long[] oldBomItemKeys = new long[bomItemPairs.size()];
			long[] newBomItemKeys = new long[bomItemPairs.size()];
			int counter = 0;
			Object[] bomItemPair = null;

			while(iterBomItemPair.hasNext()) {
				bomItemPair = (Object[])iterBomItemPair.next();
				oldBomItemKeys[counter] = ((BomItem)bomItemPair[0]).getKey();
				newBomItemKeys[counter] = ((BomItem)bomItemPair[1]).getKey();
				counter++;
			}

				
            getServer().getProxyFactory().getUnitHandlingProxy().applyECOFromTemplateBom(unit.getKey(), templateBom.getTemplateHandleKey(), oldBomItemKeys, newBomItemKeys, copyAdjustableAttributes, removeConsumedPart, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            refresh(unit);
            getServer().getTBomManager().removeObjectFromCache(unit.getTBomKey());
        }
        catch (Exception ex){
            EventLog.logException(ex, this, "applyECOFromTemplateBom(" + unit.getKey() + ")");
            response = toResponse(ex, unit);
        }
        return (response);
    }
	
	
	/**
	 * Replaces a Unit's runtime BOM with a runtime BOM for the specified part.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which the runtime BOM is applied.
	 *
	 * @param partNumber the part number of runtime BOM being requested.
	 *
	 * @param partRevision the part revision of the runtime BOM being requested.
	 *
	 * @param bom the bill of materials being applied.
	 *
	 * @param comment the comment string that describes the reason for applying the bom.
	 *
	 * @return a Response object.
	 */
	
	public Response applyRuntimeBom(Time trxTime, User user, Unit unit, String partNumber, String partRevision, BillOfMaterials bom, String comment)
		{
		return (applyRuntimeBom(trxTime, user, unit, partNumber, partRevision, bom, comment, (AccessPrivilege) null));
	}


	/**
	 * Replaces a Unit's runtime BOM with a runtime BOM for the specified part.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which the runtime BOM is applied.
	 *
	 * @param partNumber the part number of runtime BOM being requested.
	 *
	 * @param partRevision the part revision of the runtime BOM being requested.
	 *
	 * @param bom the bill of materials being applied.
	 *
	 * @param comment the comment string that describes the reason for applying the bom.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response applyRuntimeBom(Time trxTime, User user, Unit unit, String partNumber, String partRevision, BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			// The bom is unwrapped and cast to DBom without a null check, unlike the create calls.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeBomFromPart(unit.getKey(), partNumber, partRevision, (DBom)ManagerSupport.getData(bom), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			response.setResult(unit);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "applyRuntimeBom(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
	}
		

	/**
	 * Removes all hold reservations of a Unit, regardless of the Unit's current queue.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose hold reservations are being removed.
	 *
	 * @param comment the comment string that describes the reason for removing hold reservations.
	 *
	 * @return a Response object.
	 */
	
	public Response cancelAllHoldReservations(Time trxTime, User user, Unit unit, String comment)
		{
		return (cancelAllHoldReservations(trxTime, user, unit, comment, (AccessPrivilege) null));
	}


	/**
	 * Removes all hold reservations of a Unit, regardless of the Unit's current queue.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose hold reservations are being removed.
	 *
	 * @param comment the comment string that describes the reason for removing hold reservations.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response cancelAllHoldReservations(Time trxTime, User user, Unit unit, String comment, AccessPrivilege accessPrivilege)
		{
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
		return (response);
	}
		

	/**
	 * Removes all hold reservations of a Unit at the given queue.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose hold reservations are being removed.
	 *
	 * @param comment the comment string that describes the reason for removing hold reservations.
	 *
	 * @param routeKey For canceling hold reservations at a step on specific route
	 * 
	 * @param queueName The current queue
	 * 
	 * @return a Response object.
	 */
	public Response cancelAllHoldReservationsAtQueueByName(Time trxTime, User user, Unit unit, long routeKey, String queueName, String comment)
	{
		return (cancelAllHoldReservationsAtQueueByName(trxTime, user, unit, routeKey, queueName, comment, (AccessPrivilege) null));
	}


	/**
	 * Removes all hold reservations of a Unit at the given queue.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose hold reservations are being removed.
	 *
	 * @param comment the comment string that describes the reason for removing hold reservations.
	 *
	 * @param routeName For canceling hold reservations at a step on specific route
	 * 
	 * @param queueName The current queue
	 * 
	 * @return a Response object.
	 */		
	public Response cancelAllHoldReservationsAtQueueByName(Time trxTime, User user, Unit unit, String routeName, String queueName, String comment)
	{
		return (cancelAllHoldReservationsAtQueueByName(trxTime, user, unit, routeName, queueName, comment, (AccessPrivilege) null));
	}

	
	public Response cancelAllHoldReservationsAtQueueByName(Time trxTime, User user, Unit unit, String routeName, String queueName, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			// Canceling by route name returns the updated Unit, which becomes the result.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().cancelAllHoldReservationsAtQueue(unit.getKey(), routeName, queueName, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			response.setResult(unit);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "cancelAllHoldReservationsAtQueueByName(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
	}

	public Response cancelAllHoldReservationsAtQueueByName(Time trxTime, User user, Unit unit, long routeKey, String queueName, String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try {
			// This uses the route-key variant of the proxy call; the Unit is updated in place.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().cancelAllHoldReservationsAtQueueWithRouteKey(unit.getKey(), routeKey, queueName, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			response.setResult(unit);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "cancelAllHoldReservationsAtQueueByName(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
	}
	
	/**
	 * Cancels the hold reservations of the given Units that are at the specified queue for the given
	 * hold reason, then refreshes the Units. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param units the Units for which hold reservations will be canceled.
	 *
	 * @param routeName the name of the route for which hold reservations are being canceled.
	 *
	 * @param queueName the name of the current queue where hold reservations are being canceled.
	 *
	 * @param holdReason the name of the reason code for which hold reservations are being canceled.
	 *
	 * @param comment the comment string that describes the reason for canceling hold reservations.
	 *
	 * @return a Response object.
	 */

	public Response cancelHoldAtQueueByName(Time trxTime, User user, Vector units, String routeName, String queueName, String holdReason, String comment)
		{
		return (cancelHoldAtQueueByName(trxTime, user, units, routeName, queueName, holdReason, comment, (AccessPrivilege) null));
	}

	public Response cancelHoldAtQueueByName(Time trxTime, User user, Vector units, Route route, String queueName, String holdReason, String comment)
		{
		// route must not be null; its key selects the route-key overload.
		return (cancelHoldAtQueueByName(trxTime, user, units, route.getRouteKey(), queueName, holdReason, comment, (AccessPrivilege) null));
	}

	/**
	 * Cancels the hold reservations of the given Units that are at the specified queue for the given
	 * hold reason, then refreshes the Units. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param units the Units for which hold reservations will be canceled.
	 *
	 * @param routeName the name of the route for which hold reservations are being canceled.
	 *
	 * @param queueName the name of the current queue where hold reservations are being canceled.
	 *
	 * @param holdReason the name of the reason code for which hold reservations are being canceled.
	 *
	 * @param comment the comment string that describes the reason for canceling hold reservations.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response cancelHoldAtQueueByName(Time trxTime, User user, Vector units, String routeName, String queueName, String holdReason, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			long[] unitKeys = null;
			Iterator iterUnits = null;
			// The key array is built before the call and the Units are refreshed afterwards,
			// because the proxy returns no Unit data for this operation.
			unitKeys = Converter.keyedVectorToLongArray(units);
			getServer().getProxyFactory().getUnitHandlingProxy().cancelHoldAtQueue(unitKeys, routeName, queueName, holdReason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			iterUnits = units.iterator();
			while (iterUnits.hasNext())	{
				refresh((Unit) iterUnits.next());
			}
			// The same vector that was passed in is returned as the result, now holding refreshed
			// Units.
			response.setResult(units);
			return response;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "cancelHoldAtQueueByName(...)");
		    // On failure the Response is built without a Unit, since the failure may concern any
		    // Unit in the batch.
		    response = toResponse(ex);
		}
		return (response);
	}
	
	public Response cancelHoldAtQueueByName(Time trxTime, User user, Vector units, long routeKey, String queueName, String holdReason, String comment, AccessPrivilege accessPrivilege)
	{
		Response response = new Response();
		try {
			long[] unitKeys = null;
			Iterator iterUnits = null;
			unitKeys = Converter.keyedVectorToLongArray(units);
			// This is the route-key variant of the cancel; the Units are refreshed after it in the
			// same way.
			getServer().getProxyFactory().getUnitHandlingProxy().cancelHoldAtQueueWithRouteKey(unitKeys, routeKey, queueName, holdReason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			iterUnits = units.iterator();
			while (iterUnits.hasNext())	{
				refresh((Unit) iterUnits.next());
			}
			response.setResult(units);
			return response;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "cancelHoldAtQueueByName(...)");
            response = toResponse(ex);
		}
		return (response);
	}

	
	/**
	 * Updates the Unit's BOM name and revision. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which BOM is being changed.
	 *
	 * @param bomName the name of the BOM name being applied to the Unit.
	 *
	 * @param bomRevision the revision of the BOM that is being applied to the Unit.
	 *
	 * @param comment the comment string that describes the reason for applying the bom.
	 *
	 * @return a Response object.
	 */
	
	public Response changeBom(Time trxTime, User user, Unit unit, String bomName, String bomRevision, String comment)
		{
		return (changeBom(trxTime, user, unit, bomName, bomRevision, comment, (AccessPrivilege) null));
	}


	/**
	 * Updates the Unit's BOM name and revision. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which BOM is being changed.
	 *
	 * @param bomName the name of the BOM name being applied to the Unit.
	 *
	 * @param bomRevision the revision of the BOM that is being applied to the Unit.
	 *
	 * @param comment the comment string that describes the reason for applying the bom.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response changeBom(Time trxTime, User user, Unit unit, String bomName, String bomRevision, String comment, AccessPrivilege accessPrivilege)
		{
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
		return (response);
	}

	
	/**
	 * Changes the expiration time of a Unit to the specified time. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit whose expiration time is being changed.
	 *
	 * @param expirationTime the new expiration time for Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the expiration time.
	 *
	 * @return a Response object.
	 */
	
	public Response changeExpirationTime(Time trxTime, Unit unit, Time expirationTime, String comment)
		{
		return (changeExpirationTime(trxTime, unit, expirationTime, comment, (AccessPrivilege) null));
	}


	/**
	 * Changes the expiration time of a Unit to the specified time. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit whose expiration time is being changed.
	 *
	 * @param expirationTime the new expiration time for Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the expiration time.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response changeExpirationTime(Time trxTime, Unit unit, Time expirationTime, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			// A null expiration time is passed as null, not converted; toTimestamp is applied only
			// to a value that is present.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeExpirationTime(unit.getKey(), (expirationTime != null ? toTimestamp(expirationTime) : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			response.setResult(unit);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "changeExpirationTime(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
	}

	
	/**
	 * Update individual Unit's lot information with the specified lot. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which lot information is being updated.
	 *
	 * @param lotKey the key of the new Lot record.
	 *
	 * @param comment the comment string that describes the reason for changing the lot.
	 *
	 * @throws MESException thrown if an error occurs while updating the Unit's lot.
	 */
	
	public void changeLot(Time trxTime, User user, Unit unit, long lotKey, String comment)
		throws MESException
		{
		changeLot(trxTime, user, unit, lotKey, comment, (AccessPrivilege) null);
	}


	/**
	 * Update individual Unit's lot information with the specified lot. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which lot information is being updated.
	 *
	 * @param lotKey the key of the new Lot record.
	 *
	 * @param comment the comment string that describes the reason for changing the lot.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while updating the Unit's lot.
	 */
	
	public void changeLot(Time trxTime, User user, Unit unit, long lotKey, String comment, AccessPrivilege accessPrivilege)
		throws MESException
		{
		try {
			// The lot key is read before the change because setData overwrites it; both the old
			// and the new lot must be refreshed so that each shows its changed set of Units.
			long originalLotKey = unit.getLotKey();
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeLot(unit.getKey(), lotKey, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Refreshing the old lot first and the new lot second keeps both cached lots in step
			// with the move; if the keys are equal, the same lot is refreshed twice.
			getServer().getLotManager().refreshIfLoaded(originalLotKey);
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "changeLot(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	
	/**
	 * Updates the on-hand status of the Unit. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose on-hand status is being changed.
	 *
	 * @param onHandStatus the new on-hand status value for Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the on-hand status.
	 *
	 * @return a Response object.
	 */
	
	public Response changeOnHandStatus(Time trxTime, User user, Unit unit, int onHandStatus, String comment)
		{
		return (changeOnHandStatus(trxTime, user, unit, onHandStatus, comment, (AccessPrivilege) null));
	}


	/**
	 * Updates the on-hand status of the Unit. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose on-hand status is being changed.
	 *
	 * @param onHandStatus the new on-hand status value for Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the on-hand status.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response changeOnHandStatus(Time trxTime, User user, Unit unit, int onHandStatus, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			// The int status is narrowed to short, so values outside -32768..32767 wrap; for
			// example 40000 becomes -25536.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeOnHandStatus(unit.getKey(), (short) onHandStatus, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			response.setResult(unit);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "changeOnHandStatus(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
	}

	
	/**
	 * Updates the Unit's part number and revision. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit on which the part revision update is being applied.
	 *
	 * @param partNumber the new part number for the Unit.
	 *
	 * @param partRevision the new part revision for the Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the part.
	 *
	 * @return a Response object.
	 */
	
	public Response changePart(Time trxTime, User user, Unit unit, String partNumber, String partRevision, String comment)
		{
		return (changePart(trxTime, user, unit, partNumber, partRevision, comment, (AccessPrivilege) null));
	}


	/**
	 * Updates the Unit's part number and revision. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit on which the part revision update is being applied.
	 *
	 * @param partNumber the new part number for the Unit.
	 *
	 * @param partRevision the new part revision for the Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the part.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response changePart(Time trxTime, User user, Unit unit, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changePart(unit.getKey(), partNumber, partRevision, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			response.setResult(unit);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "changePart(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
	}

	
	/**
	 * Updates only the Unit's part number and revision. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit on which the part revision update is being applied.
	 *
	 * @param partNumber the new part number for the Unit.
	 *
	 * @param partRevision the new part revision for the Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the part.
	 *
	 * @return a Response object.
	 */
	
	public Response changePartOnly(Time trxTime, User user, Unit unit, String partNumber, String partRevision, String comment)
		{
		return (changePartOnly(trxTime, user, unit, partNumber, partRevision, comment, (AccessPrivilege) null));
	}


	/**
	 * Updates only the Unit's part number and revision. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit on which the part revision update is being applied.
	 *
	 * @param partNumber the new part number for the Unit.
	 *
	 * @param partRevision the new part revision for the Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the part.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response changePartOnly(Time trxTime, User user, Unit unit, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege)
		{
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
		return (response);
	}

	
	/**
	 * Update individual Unit's priority with the specified priority. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit on which the priority is being updated.
	 *
	 * @param priority the new priority for the Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the priority.
	 *
	 * @throws MESException thrown if an error occurs while updating the new priority.
	 */
	
	public void changePriority(Time trxTime, User user, Unit unit, int priority, String comment)
		throws MESException	{
		changePriority(trxTime, user, unit, priority, comment, (AccessPrivilege) null);
	}


	/**
	 * Update individual Unit's priority with the specified priority. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit on which the priority is being updated.
	 *
	 * @param priority the new priority for the Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the priority.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while updating the new priority.
	 */
	
	public void changePriority(Time trxTime, User user, Unit unit, int priority, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changePriority(unit.getKey(), priority, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "changePriority(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Changes the production line association of a Unit to the new production line.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose production line is being changed.
	 *
	 * @param productionLineName the new production line for Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the production line.
	 *
	 * @throws MESException thrown if an error occurs while changing the production line.
	 */
	
	public void changeProductionLine(Time trxTime, User user, Unit unit, String productionLineName, String comment)
		throws MESException {
		changeProductionLine(trxTime, user, unit, productionLineName, comment, (AccessPrivilege) null);
	}


	/**
	 * Changes the production line association of a Unit to the new production line.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose production line is being changed.
	 *
	 * @param productionLineName the new production line for Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the production line.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while changing the production line.
	 */
	
	public void changeProductionLine(Time trxTime, User user, Unit unit, String productionLineName, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeProductionLine(unit.getKey(), productionLineName, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "changeProductionLine(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Changes a Unit's current route. Creates a ThreadContextInfo record for the 
	 * current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose route is being changed.
	 *
	 * @param routeName the name of the new route being applied to the Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the route.
	 *
	 * @param forceChangeRoute if the value is true, this will force change route even if the Unit is not having a route yet.
	 *
	 * @throws MESException thrown if an error occurs while changing the route.
	 */
	
	public void changeRoute(Time trxTime, User user, Unit unit, String routeName, String comment, boolean forceChangeRoute)
		throws MESException {
		changeRoute(trxTime, user, unit, routeName, comment, forceChangeRoute, (AccessPrivilege) null);
	}

	public void changeRoute(Time trxTime, User user, Unit unit, long route, String comment, boolean forceChangeRoute)
		throws MESException {
		changeRoute(trxTime, user, unit, route, comment, forceChangeRoute, (AccessPrivilege) null);
	}


	/**
	 * Changes a Unit's current route. Creates a ThreadContextInfo record for the specified 
	 * access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose route is being changed.
	 *
	 * @param routeName the name of the new route being applied to the Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the route.
	 *
	 * @param forceChangeRoute if the value is true, this will force change route even if the Unit is not having a route yet.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while changing the route.
	 */
	
	public void changeRoute(Time trxTime, User user, Unit unit, String routeName, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeRoute(unit.getKey(), routeName, forceChangeRoute, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "changeRoute(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}
	
	public void changeRoute(Time trxTime, User user, Unit unit, long route, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			// Route by key uses a separate proxy method; force behaves as in the name variant.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeRouteWithRouteKey(unit.getKey(), route, forceChangeRoute, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "changeRoute(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Changes the serial number of the Unit to the new serial number. Creates a ThreadContextInfo record
	 * for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose serial number is being changed.
	 *
	 * @param newSerialNumber the new serial number for Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the serial number.
	 *
	 * @throws MESException thrown if an error occurs while changing the serial number.
	 */
	
	public void changeSerialNumber(Time trxTime, User user, Unit unit, String newSerialNumber, String comment)
		throws MESException {
		changeSerialNumber(trxTime, user, unit, newSerialNumber, comment, (AccessPrivilege) null);
	}


	/**
	 * Changes the serial number of the Unit to the new serial number. Creates a ThreadContextInfo record
	 * for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose serial number is being changed.
	 *
	 * @param newSerialNumber the new serial number for Unit.
	 *
	 * @param comment the comment string that describes the reason for changing the serial number.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while changing the serial number.
	 */
	
	public void changeSerialNumber(Time trxTime, User user, Unit unit, String newSerialNumber, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().changeSerialNumber(unit.getKey(), newSerialNumber, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "changeSerialNumber(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	
	/**
	 * Changes the Unit to RIP. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose part type is being changed.
	 *
	 * @param comment the comment string that describes the reason for changing to RIP part type.
	 *
	 * @return a Response object.
	 */
	
	public Response changeToRIP(Time trxTime, User user, Unit unit, String comment)
		{
		return (changeToRIP(trxTime, user, unit, comment, (AccessPrivilege) null));
	}


	/**
	 * Changes the Unit to RIP. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose part type is being changed.
	 *
	 * @param comment the comment string that describes the reason for changing to RIP part type.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response changeToRIP(Time trxTime, User user, Unit unit, String comment, AccessPrivilege accessPrivilege)
		{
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
		return (response);
	}
		
	
	/**
	 * Changes the Unit to WIP. Creates a ThreadContextInfo
	 * record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose part type is being changed.
	 *
	 * @param comment the comment string that describes the reason for changing to WIP part type.
	 *
	 * @return a Response object.
	 */
	
	public Response changeToWIP(Time trxTime, User user, Unit unit, String comment)
		{
		return (changeToWIP(trxTime, user, unit, comment, (AccessPrivilege) null));
	}


	/**
	 * Changes the Unit to WIP. Creates a ThreadContextInfo
	 * record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit whose part type is being changed.
	 *
	 * @param comment the comment string that describes the reason for changing to WIP part type.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response changeToWIP(Time trxTime, User user, Unit unit, String comment, AccessPrivilege accessPrivilege)
		{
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
		return (response);
	}
		
	
	/**
	 * Returns a vector of ECODeltas by executing the stored procedure that returns new BOM ECO deltas.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param bomName the name of the bill of materials which contains the ECO.
	 *
	 * @param bomRevision the revision of the bill of materials.
	 *
	 * @return a Response object containing the ECODeltas.
	 */
	
	public Response checkECOFromBom(Unit unit, String bomName, String bomRevision)
		{
		return (checkECOFromBom(unit, bomName, bomRevision, (AccessPrivilege) null));
	}


	/**
	 * Returns a vector of ECODeltas by executing the stored procedure that returns new BOM ECO deltas.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param bomName the name of the bill of materials which contains the ECO.
	 *
	 * @param bomRevision the revision of the bill of materials.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing the ECODeltas.
	 */
	
	public Response checkECOFromBom(Unit unit, String bomName, String bomRevision, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try	{
			Vector v = new Vector();
			DECODelta[] dECODeltas = getServer().getProxyFactory().getUnitHandlingProxy().checkECOFromBom(unit.getKey(), bomName, bomRevision, getCurrentTrxInfo(accessPrivilege));
			for (int i = 0; i < dECODeltas.length; i++)	{ v.add(ManagerSupport.createEcoDelta(dECODeltas[i], getServer())); }
			// The check returns deltas for preview, and the Unit is still refreshed afterwards.
			response.setResult(v);
			refresh(unit);
			return response;
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "checkECOFromBom(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
			
	}


	/**
	 * Returns a vector of ECODeltas by executing the stored procedure that returns new BOM ECO deltas.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param partNumber the part number the Unit is being updated to.
	 *
	 * @param partRevision the part revision the Unit is being updated to.
	 *
	 * @return a Response object containing the ECODeltas.
	 */
	
	public Response checkECOFromPart(Unit unit, String partNumber, String partRevision)
		{
		return (checkECOFromPart(unit, partNumber, partRevision, (AccessPrivilege) null));
	}


	/**
	 * Returns a vector of ECODeltas by executing the stored procedure that returns new BOM ECO deltas.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param unit the Unit for which the ECO is being applied.
	 *
	 * @param partNumber the part number the Unit is being updated to.
	 *
	 * @param partRevision the part revision the Unit is being updated to.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing the ECODeltas.
	 */
	
	public Response checkECOFromPart(Unit unit, String partNumber, String partRevision, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try	{
			Vector v = new Vector();
			DECODelta[] dECODeltas = getServer().getProxyFactory().getUnitHandlingProxy().checkECOFromPart(unit.getKey(), partNumber, partRevision, getCurrentTrxInfo(accessPrivilege));
			for (int i = 0; i < dECODeltas.length; i++)	{ v.add(ManagerSupport.createEcoDelta(dECODeltas[i], getServer())); }
			// As with the BOM check, the Unit is refreshed after the deltas are collected.
			response.setResult(v);
			refresh(unit);
			return response;
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "checkECOFromPart(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
			
	}


	/**
	 * Closes the Unit by executing the stored procedure that closes the Unit.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being closed.
	 *
	 * @param reason code associated with the Close for the Unit.
	 *
	 * @param comment the comment string that describes the reason for closing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while closing Unit.
	 */
	
	public void close(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement)
		throws MESException {
		close(trxTime, user, unit, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Closes the Unit by executing the stored procedure that closes the Unit.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being closed.
	 *
	 * @param reason code associated with the Close for the Unit.
	 *
	 * @param comment the comment string that describes the reason for closing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while closing Unit.
	 */
	
	public void close(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException	{
		try {
			// The proxy takes the inverse of validateRouteEnforcement, so passing true here means
			// enforcement is checked; keep the negation when adding new calls that take this flag.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().close(unit.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// A close can change the counts held by the owning lot and order, so both are
			// refreshed when loaded. This must follow setData so the keys come from the updated
			// Unit.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "close(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	
	/**
	 * Completes the given Unit at the given operation. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being completed.
	 *
	 * @param operationName the name of the operation that is being completed.
	 *
	 * @param reason the reason code for completing the Unit.
	 *
	 * @param comment the comment string that describes the reason for completing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while completing Unit.
	 */
	
	public void completeAtOperation(Time trxTime, User user, Unit unit, String operationName, String reason, String comment, boolean validateRouteEnforcement)
		throws MESException	{
		completeAtOperation(trxTime, user, unit, operationName, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Completes the given Unit at the given operation. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being completed.
	 *
	 * @param operationName the name of the operation that is being completed.
	 *
	 * @param reason the reason code for completing the Unit.
	 *
	 * @param comment the comment string that describes the reason for completing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while completing Unit.
	 */
	public void completeAtOperation(Time trxTime, User user, Unit unit, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			// This call goes through the compatibility proxy, not the unit handling proxy, and
			// receives the negated enforcement flag like the other start and complete calls.
			DUnit dUnit = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForUnit(unit.getKey(), operationName, reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "completeAtOperation(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Completes the given Unit at the given route step. Creates a ThreadContextInfo record for
	 * the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being completed.
	 *
	 * @param routeStepName the name of the route step that is being completed.
	 *
	 * @param reason the reason code for completing the Unit.
	 *
	 * @param comment the comment string that describes the reason for completing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while completing Unit.
	 */
	
	public void completeAtRouteStep(Time trxTime, User user, Unit unit, String routeStepName, String reason, String comment, boolean validateRouteEnforcement)
		throws MESException	{
		completeAtRouteStep(trxTime, user, unit, routeStepName, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Completes the given Unit at the given route step. Creates a ThreadContextInfo record for
	 * the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being completed.
	 *
	 * @param routeStepName the name of the route step that is being completed.
	 *
	 * @param reason the reason code for completing the Unit.
	 *
	 * @param comment the comment string that describes the reason for completing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while completing Unit.
	 */
	
	public void completeAtRouteStep(Time trxTime, User user, Unit unit, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().completeAtRouteStep(unit.getKey(), routeStepName, reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "completeAtRouteStep(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Completes the given Unit at the given route step at the given work center, using the given
	 * equipment and production queue. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being completed.
	 *
	 * @param routeStepName the name of the route step that is being completed.
	 *
	 * @param workCenterName the name of the work center for the route step.
	 *
	 * @param equipments the collection of equipment for the route step.
	 *
	 * @param productionQueueName the name of the production queue for the route step.
	 *
	 * @param reason the reason code for completing the Unit.
	 *
	 * @param comment the comment string that describes the reason for completing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while completing Unit.
	 */
	
	public void completeAtStepAtWorkCenter(Time trxTime, User user, Unit unit, String routeStepName, String workCenterName,
			Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement)
		throws MESException	{
		completeAtStepAtWorkCenter(trxTime, user, unit, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Completes the given Unit at the given route step at the given work center, using the given
	 * equipment and production queue. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being completed.
	 *
	 * @param routeStepName the name of the route step that is being completed.
	 *
	 * @param workCenterName the name of the work center for the route step.
	 *
	 * @param equipments the collection of equipment for the route step.
	 *
	 * @param productionQueueName the name of the production queue for the route step.
	 *
	 * @param reason the reason code for completing the Unit.
	 *
	 * @param comment the comment string that describes the reason for completing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while completing Unit.
	 */
	
	public void completeAtStepAtWorkCenter(Time trxTime, User user, Unit unit, String routeStepName, String workCenterName,
			Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			long[] equipmentKeys = null;
			Iterator iterEquipments = null;
			// Equipment Units are reduced to their keys before the call.
			equipmentKeys = Converter.keyedVectorToLongArray(equipments);
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().completeAtStepAtWorkCenter(unit.getKey(), routeStepName, workCenterName, equipmentKeys, productionQueueName, reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "completeAtStepAtWorkCenter(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Complete Unit's route by executing the stored procedure that completes the Unit's route.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which the route is being completed.
	 *
	 * @param reason the reason code for completing the route.
	 *
	 * @param comment the comment string that describes the reason for completing the route.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while completing the route.
	 */
	
	public void completeRoute(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement)
		throws MESException	{
		completeRoute(trxTime, user, unit, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Complete Unit's route by executing the stored procedure that completes the Unit's route.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which the route is being completed.
	 *
	 * @param reason the reason code for completing the route.
	 *
	 * @param comment the comment string that describes the reason for completing the route.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while completing the route.
	 */
	
	public void completeRoute(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException	{
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().completeRoute(unit.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "completeRoute(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Creates one stand-alone Unit for the specified part number and part revision
	 * by executing the stored procedure that creates one stand-alone Unit. Creates a 
	 * ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the unique serial number identifier of the new Unit.
	 *
	 * @param partNumber the part number of Unit.
	 *
	 * @param partRevision the part revision of Unit.
	 *
	 * @param bomName the name of Unit's bill of materials.
	 *
	 * @param bomRevision the revision of Unit's bill of materials.
	 *
	 * @param routeName the name of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @return a Response object containing the new Unit object.
	 *
	 * @throws MESException thrown if an error occurs while creating Unit.
	 */
	
	public Response createOneStandAloneUnit(Time trxTime, User user, String serialNumber, String partNumber,
			String partRevision, String bomName, String bomRevision, String routeName, int priority,
			Time promisedTime, String comment)
		throws MESException	{
		return (createOneStandAloneUnit(trxTime, user, serialNumber, partNumber, partRevision, bomName, bomRevision, routeName, priority, promisedTime, comment, (AccessPrivilege) null));
	}


	/**
	 * Creates one stand-alone Unit for the specified part number and part revision
	 * by executing the stored procedure that creates one stand-alone Unit. Creates a 
	 * ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the unique serial number identifier of the new Unit.
	 *
	 * @param partNumber the part number of Unit.
	 *
	 * @param partRevision the part revision of Unit.
	 *
	 * @param bomName the name of Unit's bill of materials.
	 *
	 * @param bomRevision the revision of Unit's bill of materials.
	 *
	 * @param routeName the name of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing the new Unit object.
	 *
	 * @throws MESException thrown if an error occurs while creating Unit.
	 */
	
	public Response createOneStandAloneUnit(Time trxTime, User user, String serialNumber, String partNumber,
			String partRevision, String bomName, String bomRevision, String routeName, int priority,
			Time promisedTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		Response response = new Response();
		try	{
			// promisedTime is optional and is sent as null when absent; trxTime is always
			// converted.
			DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnit(serialNumber, partNumber, partRevision, bomName, bomRevision, routeName, priority, (promisedTime != null ? toTimestamp(promisedTime) : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// A newly created Unit is put in the cache, and the cached instance is returned as the
			// result.
			response.setResult(addObjectToCache(createObject(data)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
			response = toResponse(ex);
		}
		return (response);
			
	}


	/**
	 * Creates one stand-alone Unit for the specified part number and part revision
	 * by executing the stored procedure that creates one stand-alone Unit. Creates a 
	 * ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the unique serial number identifier of the new Unit.
	 *
	 * @param partNumber the part number of Unit.
	 *
	 * @param partRevision the part revision of Unit.
	 *
	 * @param bomName the name of Unit's bill of materials.
	 *
	 * @param bomRevision the revision of Unit's bill of materials.
	 *
	 * @param routeKey the key of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing the new Unit object.
	 *
	 * @throws MESException thrown if an error occurs while creating Unit.
	 */
	
	public Response createOneStandAloneUnit(Time trxTime, User user, String serialNumber, String partNumber,
			String partRevision, String bomName, String bomRevision, long routeKey, int priority,
			Time promisedTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		Response response = new Response();
		try	{
			DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithRouteKey(serialNumber, partNumber, partRevision, bomName, bomRevision, routeKey, priority, (promisedTime != null ? toTimestamp(promisedTime) : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			response.setResult(addObjectToCache(createObject(data)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
			response = toResponse(ex);
		}
		return (response);
			
	}


	/**
	 * Creates one stand-alone Unit whose BOM is instantiated from the given BOM template, 
	 * using the specified BOM items from the template. A null template BOM is passed on as
	 * a key of -1. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the unique serial number identifier of the new Unit.
	 *
	 * @param templateBOM the BOM template to be used by the Unit.
	 *
	 * @param bomItems the BomItems that should be used on the Unit for the given BOM.
	 *
	 * @param routeName the name of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @return a Response object containing the new Unit object.
	 *
	 * @throws MESException thrown if an error occurs while creating Unit.
	 */
	
	public Response createOneStandAloneUnit(Time trxTime, User user, String serialNumber, BillOfMaterials templateBOM, Vector bomItems,
			String routeName, int priority, Time promisedTime, String comment)
		throws MESException	{
		return (createOneStandAloneUnit(trxTime, user, serialNumber, templateBOM, bomItems, routeName, priority, promisedTime, comment, (AccessPrivilege) null));
	}


	/**
	 * Creates one stand-alone Unit whose BOM is instantiated from the given BOM template, 
	 * using the specified BOM items from the template. A null template BOM is passed on as
	 * a key of -1. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the unique serial number identifier of the new Unit.
	 *
	 * @param templateBOM the BOM template to be used by the Unit.
	 *
	 * @param bomItems the BomItems that should be used on the Unit for the given BOM.
	 *
	 * @param routeName the name of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing the new Unit object.
	 *
	 * @throws MESException thrown if an error occurs while creating Unit.
	 */
	
	public Response createOneStandAloneUnit(Time trxTime, User user, String serialNumber, BillOfMaterials templateBOM, Vector bomItems,
			String routeName, int priority, Time promisedTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		Response response = new Response();
		try	{
			long[] bomItemKeys = null;
			Iterator iterBomItems = null;
			bomItemKeys = Converter.keyedVectorToLongArray(bomItems);
			// A null template is sent as key -1 so that the proxy always receives a long.
			DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithTemplateSubBOM(serialNumber, (templateBOM == null ? -1 : templateBOM.getTemplateHandleKey()), bomItemKeys, routeName, priority, (promisedTime != null ? toTimestamp(promisedTime) : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			response.setResult(addObjectToCache(createObject(data)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
			response = toResponse(ex);
		}
		return (response);
			
	}

	
	/**
	 * Creates one stand-alone Unit whose BOM is instantiated from the given BOM template, 
	 * using the specified BOM items from the template. A null template BOM is passed on as
	 * a key of -1. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the unique serial number identifier of the new Unit.
	 *
	 * @param templateBOM the BOM template to be used by the Unit.
	 *
	 * @param bomItems the BomItems that should be used on the Unit for the given BOM.
	 *
	 * @param routeKey the key of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing the new Unit object.
	 *
	 * @throws MESException thrown if an error occurs while creating Unit.
	 */
	
	public Response createOneStandAloneUnit(Time trxTime, User user, String serialNumber, BillOfMaterials templateBOM, Vector bomItems,
			long routeKey, int priority, Time promisedTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		Response response = new Response();
		try	{
			long[] bomItemKeys = null;
			Iterator iterBomItems = null;
			bomItemKeys = Converter.keyedVectorToLongArray(bomItems);
			DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithTemplateSubBOMWithRouteKey(serialNumber, (templateBOM == null ? -1 : templateBOM.getTemplateHandleKey()), bomItemKeys, routeKey, priority, (promisedTime != null ? toTimestamp(promisedTime) : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			response.setResult(addObjectToCache(createObject(data)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
			response = toResponse(ex);
		}
		return (response);
			
	}

	
	/**
	 * Creates one stand-alone Unit for the specified part number and part revision
	 * using the given bill of materials. Creates a ThreadContextInfo 
	 * record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the unique serial number identifier of the new Unit.
	 *
	 * @param partNumber the part number of Unit.
	 *
	 * @param partRevision the part revision of Unit.
	 *
	 * @param bom the bill of materials of the Unit.
	 *
	 * @param routeName the name of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @return a Response object containing the new Unit object.
	 */
	
	public Response createOneStandAloneUnit(Time trxTime, User user, String serialNumber, String partNumber, String partRevision,
			BillOfMaterials bom, String routeName, int priority, Time promisedTime, String comment)
		{
		return (createOneStandAloneUnit(trxTime, user, serialNumber, partNumber, partRevision, bom, routeName, priority, promisedTime, comment, (AccessPrivilege) null));
	}


	/**
	 * Creates one stand-alone Unit for the specified part number and part revision
	 * using the given bill of materials. Creates a ThreadContextInfo 
	 * record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the unique serial number identifier of the new Unit.
	 *
	 * @param partNumber the part number of Unit.
	 *
	 * @param partRevision the part revision of Unit.
	 *
	 * @param bom the bill of materials of the Unit.
	 *
	 * @param routeName the name of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing the new Unit object.
	 */
	
	public Response createOneStandAloneUnit(Time trxTime, User user, String serialNumber, String partNumber, String partRevision,
			BillOfMaterials bom, String routeName, int priority, Time promisedTime, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try	{
			// A null bom is passed on as null rather than being unwrapped.
			DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithBOM(serialNumber, partNumber, partRevision, (bom == null ? null : (DBom) ManagerSupport.getData(bom)), routeName, priority, (promisedTime != null ? toTimestamp(promisedTime) : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			response.setResult(addObjectToCache(createObject(data)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
			response = toResponse(ex);
		}
		return (response);
			
	}

		
	/**
	 * Creates one stand-alone Unit for the specified part number and part revision
	 * using the given bill of materials. Creates a ThreadContextInfo 
	 * record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the unique serial number identifier of the new Unit.
	 *
	 * @param partNumber the part number of Unit.
	 *
	 * @param partRevision the part revision of Unit.
	 *
	 * @param bom the bill of materials of the Unit.
	 *
	 * @param routeKey the key of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing the new Unit object.
	 */
	
	public Response createOneStandAloneUnit(Time trxTime, User user, String serialNumber, String partNumber, String partRevision,
			BillOfMaterials bom, long routeKey, int priority, Time promisedTime, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try	{
			DUnit data = getServer().getProxyFactory().getUnitHandlingProxy().createOneStandAloneUnitWithBOMWithRouteKey(serialNumber, partNumber, partRevision, (bom == null ? null : (DBom) ManagerSupport.getData(bom)), routeKey, priority, (promisedTime != null ? toTimestamp(promisedTime) : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			response.setResult(addObjectToCache(createObject(data)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "createOneStandAloneUnit(" + serialNumber + ")");
			response = toResponse(ex);
		}
		return (response);
	}


	/**
	 * Create the specified quantity of stand-alone Units for the specified part
	 * by executing the stored procedure that creates the Units. Creates a 
	 * ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param quantity the number of Units to create.
	 *
	 * @param partNumber the part number of Unit.
	 *
	 * @param partRevision the part revision of Unit.
	 *
	 * @param bomName the name of the BOM.
	 *
	 * @param bomRevision the revision of the BOM.
	 *
	 * @param routeName the name of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @return a Response object containing a vector of Unit Objects.
	 *
	 * @throws MESException thrown if an error occurs while creating Units.
	 */
	
	public Response createStandAloneUnits(Time trxTime, User user, int quantity, String partNumber,
			String partRevision, String bomName, String bomRevision, String routeName, int priority, Time promisedTime, String comment)
		throws MESException	{
		return (createStandAloneUnits(trxTime, user, quantity, partNumber, partRevision, bomName, bomRevision, routeName, priority, promisedTime, comment, (AccessPrivilege) null));
	}


	/**
	 * Create the specified quantity of stand-alone Units for the specified part
	 * by executing the stored procedure that creates the Units. Creates a 
	 * ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param quantity the number of Units to create.
	 *
	 * @param partNumber the part number of Unit.
	 *
	 * @param partRevision the part revision of Unit.
	 *
	 * @param bomName the name of the BOM.
	 *
	 * @param bomRevision the revision of the BOM.
	 *
	 * @param routeName the name of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing a vector of Unit Objects.
	 *
	 * @throws MESException thrown if an error occurs while creating Units.
	 */
	
	public Response createStandAloneUnits(Time trxTime, User user, int quantity, String partNumber,
			String partRevision, String bomName, String bomRevision, String routeName, int priority, Time promisedTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		Response response = new Response();
		try {
			DUnit[] data = getServer().getProxyFactory().getUnitHandlingProxy().createStandAloneUnits(quantity, partNumber, partRevision, bomName, bomRevision, routeName, priority, (promisedTime != null ? toTimestamp(promisedTime) : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// All created Units are added to the cache in one step; the result is the vector
			// returned by addObjectsToCache.
			response.setResult(addObjectsToCache(createObjects(data)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "createStandAloneUnits(...)");
			response = toResponse(ex);
		}
		return response;
	}


	/**
	 * Create the specified quantity of stand-alone Units for the specified part
	 * by executing the stored procedure that creates the Units. Creates a 
	 * ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param quantity the number of Units to create.
	 *
	 * @param partNumber the part number of Unit.
	 *
	 * @param partRevision the part revision of Unit.
	 *
	 * @param bomName the name of the BOM.
	 *
	 * @param bomRevision the revision of the BOM.
	 *
	 * @param routeKey the key of Unit's route.
	 *
	 * @param priority the priority of the Unit being created.
	 *
	 * @param promisedTime the promised time for the Unit.
	 *
	 * @param comment the comment string that describes the reason for creating Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing a vector of Unit Objects.
	 *
	 * @throws MESException thrown if an error occurs while creating Units.
	 */
	
	public Response createStandAloneUnits(Time trxTime, User user, int quantity, String partNumber,
			String partRevision, String bomName, String bomRevision, long routeKey, int priority, Time promisedTime, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		Response response = new Response();
		try {
			DUnit[] data = getServer().getProxyFactory().getUnitHandlingProxy().createStandAloneUnitsWithRouteKey(quantity, partNumber, partRevision, bomName, bomRevision, routeKey, priority, (promisedTime != null ? toTimestamp(promisedTime) : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			response.setResult(addObjectsToCache(createObjects(data)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "createStandAloneUnits(...)");
			response = toResponse(ex);
		}
		return response;
	}


	/**
	 * Marks the Unit as consumed due to being tested destructively.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 * @param trxTime the time at which the transaction is executed.
 	 * @param unit the Unit being consumed.
	 * @param reason the reason for consuming the Unit.
     * @param comment the comment string supplied with the transaction.
	 *
	 * @return a Response object.
	 */
	
	public Response destructiveSample(Time trxTime, Unit unit, String reason, String comment)
		throws MESException {
		return(destructiveSample(trxTime, unit, reason, comment, (AccessPrivilege) null));
	}
	
	/**
	 * Marks the Unit as consumed due to being tested destructively.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 * @param trxTime the time at which the transaction is executed.
 	 * @param unit the Unit being consumed.
	 * @param reason the reason for consuming the Unit.
     * @param comment the comment string supplied with the transaction.
     * @param accessPrivilege access privilege used by the calling client.
	 *
	 * @return a Response object.
	 */
	
	public Response destructiveSample
		(Time trxTime, Unit unit, String reason, String comment,
		                  AccessPrivilege accessPrivilege)
	throws MESException {
		Response response = new Response();
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().destructiveSample(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Destructive sampling changes lot and order state, so both are refreshed after the
			// Unit data is replaced.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "destructiveSample(" + unit.getKey() + ")");
			// Failures are returned in the Response even though the method also declares
			// MESException.
			response = toResponse(ex, unit);
		}
		return (response);
	}

	
	/**
	 * Finishes the Unit by executing the stored procedure that marks the Unit as finished.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being finished.
	 *
	 * @param reason code associated with the finish for the Unit.
	 *
	 * @param comment the comment string that describes the reason for finishing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while finishing Unit.
	 */
	
	public void finish(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement)
		throws MESException {
		finish(trxTime, user, unit, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Finishes the Unit by executing the stored procedure that marks the Unit as finished.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being finished.
	 *
	 * @param reason code associated with the finish for the Unit.
	 *
	 * @param comment the comment string that describes the reason for finishing Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while finishing Unit.
	 */
	
	public void finish(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException	{
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().finish(unit.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Finish changes lot and order state, so both are refreshed after setData.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "finish(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Retrieve an HDB Unit for the specified site number from the HDB data.
	 *
	 * @param unitKey Unit key.
	 *
	 * @param siteNum site number of the Unit.
	 *
	 * @return a Unit object, or null if none or more than one was found.
	 *
	 * @throws MESException thrown if an error occurs while retrieving HDB object.
	 */
	
	public Unit getHdbUnit(long unitKey, int siteNum)
		throws MESException	{
		return (getHdbUnit(unitKey, siteNum, (AccessPrivilege) null));
	}


	/**
	 * Retrieve an HDB Unit for the specified site number from the HDB data.
	 *
	 * @param unitKey Unit key.
	 *
	 * @param siteNum site number of the Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Unit object, or null if none or more than one was found.
	 *
	 * @throws MESException thrown if an error occurs while retrieving HDB object.
	 */
	
	public Unit getHdbUnit(long unitKey, int siteNum, AccessPrivilege accessPrivilege)
			throws MESException {
		UnitFilter filter = new UnitFilter(getServer());
		// Source 3 selects the site-number query path used for HDB lookups; only one row is
		// requested.
		filter.setObjectSource((short) 3);
		filter.forSiteNumberEqualTo(siteNum);
		Vector keys = new Vector();
		keys.add(new Long(unitKey));
		filter.addSearchBy((short) 2, (short) 2, keys);
		filter.setMaxRows(1);
		List units = getObjects(filter);
		
		// Null is returned unless exactly one Unit matched.
		if (units != null && units.size() == 1)	{
			return (Unit) units.get(0);
		}
		return null;
	}

	
	/**
	 * Returns the cached Units that belong to the specified Lot key.
	 *
	 * @param lotKey the Lot from which a list of Units should be retrieved.
	 *
	 * @return a vector of loaded Units; empty if the key is not positive.
	 */
	
	public Vector getLoadedUnitsForLot(long lotKey) {
		Vector units = new Vector();
		// Keys of zero or below return an empty vector without scanning the cache.
		if (lotKey > 0) {
			Unit unit = null;
			// Only Units already in the cache are scanned; nothing is loaded from the database.
			List cacheObjects = getCachedObjects();
			Iterator i = cacheObjects.iterator();
			while (i.hasNext()) {
				unit = (Unit) i.next();
				if (unit.getLotKey() == lotKey)
					units.addElement(unit);
			}
			return units;
		}
		else {
			return (units);
		}
	}
	
	
	/**
	 * Returns the cached Units that belong to the specified Order key.
	 *
	 * @param orderKey the Order from which a list of Units should be retrieved.
	 *
	 * @return a vector of loaded Units; empty if the key is not positive.
	 */
	
	public Vector getLoadedUnitsForOrder(long orderKey) {
		Vector units = new Vector();
		// As with lots, keys of zero or below give an empty vector, and only cached Units are
		// checked.
		if (orderKey > 0) {
			Unit unit = null;
			List cacheObjects = getCachedObjects();
			Iterator i = cacheObjects.iterator();
			while (i.hasNext()) {
				unit = (Unit) i.next();
				if (unit.getOrderKey() == orderKey)
					units.addElement(unit);
			}
			return units;
		}
		else {
			return (units);
		}
	}
	

	/**
	 * Retrieves the Unit with the specified serial number and part number and starts it at the
	 * given operation. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param serialNumber the Unit's serial number.
	 *
	 * @param partNumber the Unit's part number.
	 *
	 * @param operationName the name of the operation for the Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @return a Response object containing a Unit object.
	 */
	
	public Response getUnitAndStartAtOperation(String serialNumber, String partNumber,
			String operationName, boolean validateRouteEnforcement)
		{
		return (getUnitAndStartAtOperation(serialNumber, partNumber, operationName, validateRouteEnforcement, (AccessPrivilege) null));
	}


	/**
	 * Retrieves the Unit with the specified serial number and part number and starts it at the
	 * given operation. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param serialNumber the Unit's serial number.
	 *
	 * @param partNumber the Unit's part number.
	 *
	 * @param operationName the name of the operation for the Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing a Unit object.
	 */
	
	public Response getUnitAndStartAtOperation(String serialNumber, String partNumber,
			String operationName, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			// The two null arguments take the place of a transaction time and comment, so this
			// call passes neither, unlike the start calls that take a Unit.
			DUnit dUnit = getServer().getProxyFactory().getCompatibilityProxy().getUnitAndStartAtOperation(serialNumber, partNumber, operationName, !validateRouteEnforcement, null, null, (short) 2, getCurrentTrxInfo(accessPrivilege));
			response.setResult(addObjectToCache(createObject(dUnit)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "getUnitAndStartAtOperation(" + serialNumber + ")");
			response = toResponse(ex);
		}
		return (response);
			
	}


	/**
	 * Retrieves the Unit with the specified serial number and part number and starts it at the
	 * given route step. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param serialNumber the Unit's serial number.
	 *
	 * @param partNumber the Unit's part number.
	 *
	 * @param routeStepName the name of the route step that a Unit is being retrieved for.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @return a Response object containing a Unit object.
	 */
	
	public Response getUnitAndStartAtRouteStep(String serialNumber, String partNumber,
			String routeStepName, boolean validateRouteEnforcement)
		{
		return (getUnitAndStartAtRouteStep(serialNumber, partNumber, routeStepName, validateRouteEnforcement, (AccessPrivilege) null));
	}


	/**
	 * Retrieves the Unit with the specified serial number and part number and starts it at the
	 * given route step. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param serialNumber the Unit's serial number.
	 *
	 * @param partNumber the Unit's part number.
	 *
	 * @param routeStepName the name of the route step that a Unit is being retrieved for.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing a Unit object.
	 */
	
	public Response getUnitAndStartAtRouteStep(String serialNumber, String partNumber,
			String routeStepName, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			// The Unit is loaded and started in one proxy call, and the result is added to the
			// cache as a new object, not merged into an existing Unit instance.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().startAtRouteStepAndGetUnit(serialNumber, partNumber, routeStepName, !validateRouteEnforcement, null, null, (short) 2, getCurrentTrxInfo(accessPrivilege));
			response.setResult(addObjectToCache(createObject(dUnit)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "getUnitAndStartAtRouteStep(" + serialNumber + ")");
			response = toResponse(ex);
		}
		return (response);
			
	}


	/**
	 * Places the Unit on hold by executing the stored procedure that changes a Unit to be in a
	 * hold. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit being placed on hold.
	 *
	 * @param reason code associated with the Hold for the Unit.
	 *
	 * @param comment the comment string that describes the reason for placing Unit on hold.
	 *
	 * @throws MESException thrown if an error occurs while placing Unit on hold.
	 */
	
	public void hold(Time trxTime, Unit unit, String reason, String comment)
		throws MESException {
		hold(trxTime, unit, reason, comment, (AccessPrivilege) null);
	}


	/**
	 * Places the Unit on hold by executing the stored procedure that changes a Unit to be in a
	 * hold. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param unit the Unit being placed on hold.
	 *
	 * @param reason code associated with the Hold for the Unit.
	 *
	 * @param comment the comment string that describes the reason for placing Unit on hold.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while placing Unit on hold.
	 */
	
	public void hold(Time trxTime, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().hold(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "hold(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}



	/**
	 * Creates hold reservations for the given Units at the specified queue for the given hold reason,
	 * then updates each Unit from the returned data. Creates a ThreadContextInfo record for the 
	 * current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param units the Units for which hold reservations will be created.
	 *
	 * @param routeName the name of the route for which hold reservations are being created.
	 *
	 * @param queueName the name of the queue where hold reservations are being created.
	 *
	 * @param holdReason the name of the reason code for which hold reservations are being created.
	 *
	 * @param comment the comment string that describes the reason for creating hold reservations.
	 *
	 * @return a Response object.
	 */
	
	public Response holdAtQueueByName(Time trxTime, User user, Vector units, String routeName, String queueName, String holdReason, String comment)
		{
		return (holdAtQueueByName(trxTime, user, units, routeName, queueName, holdReason, comment, (AccessPrivilege) null));
	}

	public Response holdAtQueueByName(Time trxTime, User user, Vector units, long routeKey, String queueName, String holdReason, String comment)
		{
		return (holdAtQueueByName(trxTime, user, units, routeKey, queueName, holdReason, comment, (AccessPrivilege) null));
	}

	/**
	 * Creates hold reservations for the given Units at the specified queue for the given hold reason,
	 * then updates each Unit from the returned data. Creates a ThreadContextInfo record for the 
	 * specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param units the Units for which hold reservations will be created.
	 *
	 * @param routeName the name of the route for which hold reservations are being created.
	 *
	 * @param queueName the name of the queue where hold reservations are being created.
	 *
	 * @param holdReason the name of the reason code for which hold reservations are being created.
	 *
	 * @param comment the comment string that describes the reason for creating hold reservations.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object.
	 */
	
	public Response holdAtQueueByName(Time trxTime, User user, Vector units, String routeName, String queueName, String holdReason, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			long[] unitKeys = null;
			Iterator iterUnits = null;
			unitKeys = Converter.keyedVectorToLongArray(units);
			DUnit[] arrDUnit = getServer().getProxyFactory().getUnitHandlingProxy().holdAtQueue(unitKeys, routeName, queueName, holdReason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// The empty check comes after the proxy call, so an empty or null vector still reaches
			// the proxy; only the matching step is skipped.
			if (units == null || units.size() <= 0) { return response; }
			
			iterUnits = units.iterator();
			Unit unit = null;
			long unitKey = 0;
			
			// Returned rows are matched to Units by key, not by position, so the proxy may return
			// them in any order. A Unit with no matching row keeps its old data. With n Units and
			// m rows this is up to n times m comparisons, for example 50 by 50 gives 2500.
			while (iterUnits.hasNext())	{
				unit = (Unit) iterUnits.next();
				unitKey = unit.getKey();
				for (int i = 0; i < arrDUnit.length; i++)	{
					if (arrDUnit[i].getKey() == unitKey)	{
						ManagerSupport.setData(unit, arrDUnit[i]);
						// Stops at the first row with a matching key, so duplicate rows for one
						// key after the first are ignored.
						break;
					}
				}
			}
			response.setResult(units);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "holdAtQueueByName(...)");
			response = toResponse(ex);
		}
		return (response);
	}
	
	public Response holdAtQueueByName(Time trxTime, User user, Vector units, long routeKey, String queueName, String holdReason, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try {
			long[] unitKeys = null;
			Iterator iterUnits = null;
			unitKeys = Converter.keyedVectorToLongArray(units);
			// This is the route-key variant of the hold, with the same matching by key.
			DUnit[] arrDUnit = getServer().getProxyFactory().getUnitHandlingProxy().holdAtQueueWithRouteKey(unitKeys, routeKey, queueName, holdReason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			if (units == null || units.size() <= 0) { return response; }
			
			iterUnits = units.iterator();
			Unit unit = null;
			long unitKey = 0;
			
			while (iterUnits.hasNext())	{
				unit = (Unit) iterUnits.next();
				unitKey = unit.getKey();
				for (int i = 0; i < arrDUnit.length; i++)	{
					if (arrDUnit[i].getKey() == unitKey)	{
						ManagerSupport.setData(unit, arrDUnit[i]);
						break;
					}
				}
			}
			response.setResult(units);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "holdAtQueueByName(...)");
			response = toResponse(ex);
		}
		return (response);
	}
	
	/**
	 * Places the Unit in pause by executing the stored procedure that pauses the Unit.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being placed on pause.
	 *
	 * @param reason the reason code for pausing the Unit.
	 *
	 * @param comment the comment string that describes the reason for pausing Unit.
	 *
	 * @throws MESException thrown if an error occurs while placing Unit on pause.
	 */
	
	public void pause(Time trxTime, User user, Unit unit, String reason, String comment)
		throws MESException {
		pause(trxTime, user, unit, reason, comment, (AccessPrivilege) null);
	}

	
	/**
	 * Places the Unit in pause by executing the stored procedure that pauses the Unit.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being placed on pause.
	 *
	 * @param reason the reason code for pausing the Unit.
	 *
	 * @param comment the comment string that describes the reason for pausing Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while placing Unit on pause.
	 */
	
	public void pause(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
		throws MESException	{
		try
		{
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().pause(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "pause(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}
	
	/**
	 * Places the Unit in quarantine by executing the stored procedure that changes a Unit to be in a
	 * quarantine. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being placed on quarantine.
	 *
	 * @param reason the reason code for quarantining the Unit.
	 *
	 * @param comment the comment string that describes the reason for placing Unit on quarantine.
	 *
	 * @throws MESException thrown if an error occurs while placing Unit on quarantine.
	 */
	
	public void quarantine(Time trxTime, User user, Unit unit, String reason, String comment)
		throws MESException {
		quarantine(trxTime, user, unit, reason, comment, (AccessPrivilege) null);
	}


	/**
	 * Places the Unit in quarantine by executing the stored procedure that changes a Unit to be in a
	 * quarantine. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being placed on quarantine.
	 *
	 * @param reason the reason code for quarantining the Unit.
	 *
	 * @param comment the comment string that describes the reason for placing Unit on quarantine.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while placing Unit on quarantine.
	 */
	
	public void quarantine(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().quarantine(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "quarantine(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	
	/**
	 * Receives a Unit with the given serial number. Creates a ThreadContextInfo
	 * record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the serial number of the Unit being received.
	 *
	 * @param part the part of the Unit, or null.
	 *
	 * @param instantiateBOM indicates whether the receiving process should instantiate the Unit BOM.
	 *
	 * @param route the route that should be applied to the Unit, or null.
	 *
	 * @param carrier the carrier of the Unit, or null.
	 *
	 * @param comment the comment string that describes the reason for receiving the Unit.
	 *
	 * @return a Response object containing the received Unit.
	 */
	
	public Response receiveUnit(Time trxTime, User user, String serialNumber, Part part, boolean instantiateBOM,
			Route route, Carrier carrier, String comment)
		{
		return (receiveUnit(trxTime, user, serialNumber, part, instantiateBOM, route, carrier, comment, (AccessPrivilege) null));
	}


	/**
	 * Receives a Unit with the given serial number. Creates a ThreadContextInfo
	 * record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param serialNumber the serial number of the Unit being received.
	 *
	 * @param part the part of the Unit, or null.
	 *
	 * @param instantiateBOM indicates whether the receiving process should instantiate the Unit BOM.
	 *
	 * @param route the route that should be applied to the Unit, or null.
	 *
	 * @param carrier the carrier of the Unit, or null.
	 *
	 * @param comment the comment string that describes the reason for receiving the Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return a Response object containing the received Unit.
	 */
	
	public Response receiveUnit(Time trxTime, User user, String serialNumber, Part part, boolean instantiateBOM,
			Route route, Carrier carrier, String comment, AccessPrivilege accessPrivilege)
		{
		Response response = new Response();
		try	{
			// Missing part, route or carrier values are sent as null, or as -1 for the route key,
			// so the receiving side can tell which were left out.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().receiveUnitWithRouteKey(serialNumber, (part != null ? part.getPartNumber() : null), (part != null ? part.getPartRevision() : null), instantiateBOM, (route != null ? route.getKey() : -1), (carrier != null ? carrier.getName() : null), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			response.setResult(addObjectToCache(createObject(dUnit)));
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "receiveUnit(" + serialNumber + ")");
			response = toResponse(ex);
		}
		return (response);
			
	}

	
	/**
	 * Releases the Unit by executing the stored procedure that changes a Unit to be not in a
	 * hold. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being released.
	 *
	 * @param reason the reason code for releasing the Unit.
	 *
	 * @param comment the comment string that describes the reason for releasing Unit.
	 *
	 * @throws MESException thrown if an error occurs while releasing Unit.
	 */
	
	public void release(Time trxTime, User user, Unit unit, String reason, String comment)
		throws MESException	{
		release(trxTime, user, unit, reason, comment, (AccessPrivilege) null);
	}


	/**
	 * Releases the Unit by executing the stored procedure that changes a Unit to be not in a
	 * hold. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being released.
	 *
	 * @param reason the reason code for releasing the Unit.
	 *
	 * @param comment the comment string that describes the reason for releasing Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while releasing Unit.
	 */
	
	public void release(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().release(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Releasing can affect lot and order state, so both are refreshed after setData.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "release(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	
	/**
	 * Restarts the Unit. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being restarted.
	 *
	 * @param comment the comment string that describes the reason for restarting Unit.
	 *
	 * @throws MESException thrown if an error occurs while restarting Unit.
	 */
	
	public void restart(Time trxTime, User user, Unit unit, String comment)
		throws MESException {
		restart(trxTime, user, unit, comment, (AccessPrivilege) null);
	}


	/**
	 * Restarts the Unit. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being restarted.
	 *
	 * @param comment the comment string that describes the reason for restarting Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while restarting Unit.
	 */
	
	public void restart(Time trxTime, User user, Unit unit, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().restart(unit.getKey(), toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "restart(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Retrieve the keys of the loaded Units for the specified lot.
	 *
	 * @param lotKey a lot identifier.
	 *
	 * @return a vector of Unit keys for the specified lot.
	 *
	 * @throws MESException thrown if an error occurs while retrieving Unit list.
	 */
	
	public Vector retrieveLotList(long lotKey)
		throws MESException	{
		Vector unitKeys = new Vector();
		// A lot key of -1 returns an empty list immediately; other keys are passed to the cached
		// scan, which itself ignores keys of zero or below.
		if (lotKey == -1) { return unitKeys; }
		
		Vector units = getLoadedUnitsForLot(lotKey);
		Iterator iterUnits = units.iterator();
		Unit unit = null;
		
		while (iterUnits.hasNext())	{
			unit = (Unit) iterUnits.next();
			// The keys are boxed as Long, so callers get a Vector of Long, not of Unit.
			unitKeys.add(new Long(unit.getKey()));
		}
		return unitKeys;
	}
		

	/**
	 * Revive a unit with a new lifecycle. Creates a ThreadContextInfo
	 * record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being revived.
	 *
	 * @param siteId the site identifier.
	 *
	 * @param lifecycle the new life cycle for the unit reference.
	 *
	 * @param comment the comment string that describes the reason for reviving Unit.
	 *
	 * @return the revived Unit.
	 *
	 * @throws MESException thrown if an error occurs while reviving Unit.
	 */
	
	public Unit revive(Time trxTime, User user, Unit unit, String siteId, String lifecycle, String comment)
		throws MESException {
		return (revive(trxTime, user, unit, siteId, lifecycle, comment, (AccessPrivilege) null));
	}


	/**
	 * Revive a unit with a new lifecycle. Creates a ThreadContextInfo
	 * record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being revived.
	 *
	 * @param siteId the site identifier.
	 *
	 * @param lifecycle the new life cycle for the unit reference.
	 *
	 * @param comment the comment string that describes the reason for reviving Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @return the revived Unit.
	 *
	 * @throws MESException thrown if an error occurs while reviving Unit.
	 */
	
	public Unit revive(Time trxTime, User user, Unit unit, String siteId, String lifecycle, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().revive(ManagerSupport.getData(unit), lifecycle, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			// The revived Unit is a new object added to the cache; the Unit passed in is not
			// updated.
			Unit revivedUnit = (Unit) addObjectToCache(createObject(dUnit));
			return (revivedUnit);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "revive(...)");
			throw toMESException(ex, unit);
		}
	}

		
	/**
	 * Scraps the Unit by executing the stored procedure that marks the Unit as scrapped. Creates a ThreadContextInfo
	 * record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being scrapped.
	 *
	 * @param reason the reason code associated with the scrap for the Unit.
	 *
	 * @param comment the comment string that describes the reason for scrapping Unit.
	 *
	 * @throws MESException thrown if an error occurs while scrapping Unit.
	 */
	
	public void scrap(Time trxTime, User user, Unit unit, String reason, String comment)
		throws MESException {
		scrap(trxTime, user, unit, reason, comment, (AccessPrivilege) null);
	}
	
	
	/**
	 * Scraps the Unit by executing the stored procedure that marks the Unit as scrapped. Creates a ThreadContextInfo
	 * record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being scrapped.
	 *
	 * @param reason the reason code associated with the scrap for the Unit.
	 *
	 * @param comment the comment string that describes the reason for scrapping Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while scrapping Unit.
	 */
	
	public void scrap(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
		throws MESException	{
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().scrap(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Scrap changes lot and order totals, so both are refreshed when they are loaded.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "scrap(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Ships the Unit by executing the stored procedure that changes a Unit to be shipped. Creates a ThreadContextInfo
	 * record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being shipped.
	 *
	 * @param reason the reason code associated with the ship for the Unit.
	 *
	 * @param comment the comment string that describes the reason for shipping Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while shipping Unit.
	 */
	
	public void ship(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement)
		throws MESException	{
		ship(trxTime, user, unit, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}
	
	
	/**
	 * Ships the Unit by executing the stored procedure that changes a Unit to be shipped. Creates a ThreadContextInfo
	 * record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being shipped.
	 *
	 * @param reason the reason code associated with the ship for the Unit.
	 *
	 * @param comment the comment string that describes the reason for shipping Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while shipping Unit.
	 */
	
	public void ship(Time trxTime, User user, Unit unit, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().ship(unit.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Shipping changes lot and order state in the same way as scrap.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "ship(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	
	/**
	 * Starts a Unit at the given operation. Creates a ThreadContextInfo 
	 * record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being started.
	 *
	 * @param operationName the name of the operation being started.
	 *
	 * @param comment the comment string that describes the reason for starting Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while starting Unit.
	 */
	
	public void startAtOperation(Time trxTime, User user, Unit unit, String operationName, String comment, boolean validateRouteEnforcement)
		throws MESException	{
		startAtOperation(trxTime, user, unit, operationName, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Starts a Unit at the given operation. Creates a ThreadContextInfo 
	 * record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being started.
	 *
	 * @param operationName the name of the operation being started.
	 *
	 * @param comment the comment string that describes the reason for starting Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while starting Unit.
	 */
	
	public void startAtOperation(Time trxTime, User user, Unit unit, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			// This call also goes through the compatibility proxy; the enforcement flag is negated
			// before it is passed on.
			DUnit dUnit = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForUnit(unit.getKey(), operationName, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "startAtOperation(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Starts a unit at the given route step.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being started.
	 *
	 * @param routeStepName the name of the route step that is being started.
	 *
	 * @param comment the comment string that describes the reason for starting Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while starting Unit.
	 */
	
	public void startAtRouteStep(Time trxTime, User user, Unit unit, String routeStepName, String comment, boolean validateRouteEnforcement)
		throws MESException	{
		startAtRouteStep(trxTime, user, unit, routeStepName, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Starts a unit at the given route step.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being started.
	 *
	 * @param routeStepName the name of the route step that is being started.
	 *
	 * @param comment the comment string that describes the reason for starting Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while starting Unit.
	 */
	
	public void startAtRouteStep(Time trxTime, User user, Unit unit, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().startAtRouteStep(unit.getKey(), routeStepName, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "startAtRouteStep(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	
	/**
	 * Starts the Unit at the given route step at the given work center.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being started.
	 *
	 * @param routeStepName the name of the route step that is being started.
	 *
	 * @param workCenterName the name of the work center for the route step.
	 *
	 * @param comment the comment string that describes the reason for starting Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while starting Unit.
	 */
	
	public void startAtStepAtWorkCenter(Time trxTime, User user, Unit unit, String routeStepName,
			String workCenterName, String comment, boolean validateRouteEnforcement)
		throws MESException	{
		startAtStepAtWorkCenter(trxTime, user, unit, routeStepName, workCenterName, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Starts the Unit at the given route step at the given work center.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being started.
	 *
	 * @param routeStepName the name of the route step that is being started.
	 *
	 * @param workCenterName the name of the work center for the route step.
	 *
	 * @param comment the comment string that describes the reason for starting Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while starting Unit.
	 */
	
	public void startAtStepAtWorkCenter(Time trxTime, User user, Unit unit, String routeStepName,
			String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException	{
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().startAtStepAtWorkCenter(unit.getKey(), routeStepName, workCenterName, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "startAtStepAtWorkCenter(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	/**
	 * Starts a Unit on the given route.
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being started.
	 *
	 * @param route the route that the unit will be routed on.
	 *
	 * @param comment the comment string that describes the reason for starting Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @throws MESException thrown if an error occurs while starting Unit.
	 */
	
	public void startRoute(Time trxTime, User user, Unit unit, Route route, String comment, boolean validateRouteEnforcement)
		throws MESException {
		startRoute(trxTime, user, unit, route, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}


	/**
	 * Starts a Unit on the given route.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being started.
	 *
	 * @param route the route that the unit will be routed on.
	 *
	 * @param comment the comment string that describes the reason for starting Unit.
	 *
	 * @param validateRouteEnforcement flag that indicates whether route enforcement is active or not.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while starting Unit.
	 */
	
	public void startRoute(Time trxTime, User user, Unit unit, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			// The route is sent by key, so route must not be null here.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().startRouteWithRouteKey(unit.getKey(), route.getKey(), !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "startRoute(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}
	

	/**
	 * Substitutes one Unit with another by executing the database procedure that substitutes two units.
	 * When the procedure returns data for both units, both Unit objects are updated from it.
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 **/
	public void substitute(Time trxTime, User user, Unit thisUnit, Unit otherUnit, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			DUnit[] dUnits = getServer().getProxyFactory().getUnitHandlingProxy().substitute(thisUnit.getKey(),
					otherUnit.getKey(), toTimestamp(trxTime), comment, (short) 2,
					getCurrentTrxInfo(accessPrivilege));

			// Both Units are updated only when exactly two rows come back; the first row goes to
			// thisUnit and the second to otherUnit. With any other count, neither object is
			// changed.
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
	 * Reopens a Unit that was previously closed. Creates a ThreadContextInfo record for the 
	 * current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being reopened.
	 *
	 * @param reason the reason code for undoing the close.
	 *
	 * @param comment the comment string that describes the reason for reopening Unit.
	 *
	 * @throws MESException thrown if an error occurs while reopening Unit.
	 */
	
	public void undoClose(Time trxTime, User user, Unit unit, String reason, String comment)
		throws MESException	{
		undoClose(trxTime, user, unit, reason, comment, (AccessPrivilege) null);
	}


	/**
	 * Reopens a Unit that was previously closed. Creates a ThreadContextInfo record for the 
	 * specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being reopened.
	 *
	 * @param reason the reason code for undoing the close.
	 *
	 * @param comment the comment string that describes the reason for reopening Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while reopening Unit.
	 */
	
	public void undoClose(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoClose(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Reopening affects the owning lot and order, so both are refreshed after setData.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "undoClose(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}
	

	/**
	 * Undoes the given Unit's destructive sample. Creates a ThreadContextInfo record 
	 * for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
 	 * @param unit the Unit being consumed.
	 * @param reason the reason for undoing the consuming of the Unit.
     * @param comment the comment string supplied with the transaction.
	 *
	 * @return a Response object.
	 */
	
	public Response undoDestructiveSample(Time trxTime, Unit unit, String reason, String comment)
		throws MESException {
		return(undoDestructiveSample(trxTime, unit, reason, comment, (AccessPrivilege) null));
	}
	
	
	/**
	 * Undoes the given Unit's destructive sample. Creates a ThreadContextInfo record 
	 * for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
 	 * @param unit the Unit being consumed.
	 * @param reason the reason for undoing the consuming of the Unit.
     * @param comment the comment string supplied with the transaction.
     * @param accessPrivilege access privilege used by the calling client.
	 *
	 * @return a Response object.
	 */
	
	public Response undoDestructiveSample
		(Time trxTime, Unit unit, String reason, String comment,
			AccessPrivilege accessPrivilege)
	throws MESException {
		Response response = new Response();
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoDestructiveSample(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Undoing the sample restores lot and order state, so both are refreshed.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "undoDestructiveSample(" + unit.getKey() + ")");
			response = toResponse(ex, unit);
		}
		return (response);
	}

	
	/**
	 * Undoes marking of the unit as finished. 
	 * Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being undo finished.
	 *
	 * @param reason the reason code for undoing the finish.
	 *
	 * @param comment the comment string that describes the reason for undoing finishing Unit.
	 *
	 * @throws MESException thrown if an error occurs while being undo finished.
	 */
	
	public void undoFinish(Time trxTime, User user, Unit unit, String reason, String comment)
		throws MESException	{
		undoFinish(trxTime, user, unit, reason, comment, (AccessPrivilege) null);
	}


	/**
	 * Undoes marking of the unit as finished. 
	 * Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being undo finished.
	 *
	 * @param reason the reason code for undoing the finish.
	 *
	 * @param comment the comment string that describes the reason for undoing finishing Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while being undo finished.
	 */
	
	public void undoFinish(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoFinish(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Undoing the finish refreshes lot and order in the same way as finish.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "undoFinish(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	/**
	 * Undoes a unit that has been previously revived. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit reference to be undone.
	 *
	 * @throws MESException thrown if an error occurs while undoing the revive.
	 */
	
	public void undoRevive(User user, Unit unit)
		throws MESException {
		undoRevive(user, unit, (AccessPrivilege) null);
	}


	/**
	 * Undoes a unit that has been previously revived. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit reference to be undone.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while undoing the revive.
	 */
	
	public void undoRevive(User user, Unit unit, AccessPrivilege accessPrivilege)
		throws MESException {
		
		try {
			// No transaction time or comment is passed here, since this overload takes neither;
			// both positions are sent as null.
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoRevive(unit.getKey(), null, null, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Undoing the revive refreshes the lot and order the Unit now belongs to.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "undoRevive(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	
	/**
	 * Undoes the scrapping of the Unit by executing the stored procedure that undoes the marking
	 * of a Unit that was previously scrapped. Creates a ThreadContextInfo record for the current 
	 * access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being undo scrapped.
	 *
	 * @param reason the reason code associated with the undo of the scrap for the Unit.
	 *
	 * @param comment the comment string that describes the reason for undoing the scrap.
	 *
	 * @throws MESException thrown if an error occurs while undoing the scrap.
	 */
	
	public void undoScrap(Time trxTime, User user, Unit unit, String reason, String comment)
		throws MESException {
		undoScrap(trxTime, user, unit, reason, comment, (AccessPrivilege) null);
	}


	/**
	 * Undoes the scrapping of the Unit by executing the stored procedure that undoes the marking
	 * of a Unit that was previously scrapped. Creates a ThreadContextInfo record for the specified 
	 * access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit being undo scrapped.
	 *
	 * @param reason the reason code associated with the undo of the scrap for the Unit.
	 *
	 * @param comment the comment string that describes the reason for undoing the scrap.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while undoing the scrap.
	 */
	
	public void undoScrap(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try	{
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoScrap(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Undoing the scrap restores lot and order totals.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "undoScrap(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}

	
	/**
	 * Undoes the ship status of the Unit by executing the stored procedure that undoes the marking
	 * of the Unit as having been shipped. Creates a ThreadContextInfo record for the current access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which the ship is being undone.
	 *
	 * @param reason the reason code associated with the undo ship for the Unit.
	 *
	 * @param comment the comment string that describes the reason for undoing the shipping of the Unit.
	 *
	 * @throws MESException thrown if an error occurs while undoing shipping the Unit.
	 */
	
	public void undoShip(Time trxTime, User user, Unit unit, String reason, String comment)
		throws MESException	{
		undoShip(trxTime, user, unit, reason, comment, (AccessPrivilege) null);
	}


	/**
	 * Undoes the ship status of the Unit by executing the stored procedure that undoes the marking
	 * of the Unit as having been shipped. Creates a ThreadContextInfo record for the specified access privilege.
	 *
	 * @param trxTime the time at which the transaction is executed.
	 *
	 * @param user the user executing the transaction.
	 *
	 * @param unit the Unit for which the ship is being undone.
	 *
	 * @param reason the reason code associated with the undo ship for the Unit.
	 *
	 * @param comment the comment string that describes the reason for undoing the shipping of the Unit.
	 *
	 * @param accessPrivilege an access privilege under which the transaction is executed.
	 *
	 * @throws MESException thrown if an error occurs while undoing shipping the Unit.
	 */
	
	public void undoShip(Time trxTime, User user, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
		throws MESException {
		try {
			DUnit dUnit = getServer().getProxyFactory().getUnitHandlingProxy().undoShip(unit.getKey(), reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(unit, dUnit);
			// Undoing the shipment refreshes lot and order.
			getServer().getLotManager().refreshIfLoaded(unit.getLotKey());
			getServer().getOrderManager().refreshIfLoaded(unit.getOrderKey());
		}
		catch (Exception ex){
			EventLog.logException(ex, this, "undoShip(" + unit.getKey() + ")");
			throw toMESException(ex, unit);
		}
	}


	
	/**
	 * Attempts to purge the specified Unit from the ObjectManager cache.
	 *
	 * @param unit object to be purged from the cache.
	 *
	 * @return true if the Unit was removed from the cache.
	 */
	public boolean unloadObject(Unit unit) {
		// True only when the Unit was present in the cache and removed.
		if (getAndRemoveObjectFromCache(unit) != null) {
				return true;
		}
		else {
			return false;
		}
	}



	public Unit retrieveHdbUnitWithLatestLifecycle(String serialNumber, String partNumber)
	{
		try {
			// A null serial number returns null without querying; a null part number is still
			// passed to the filter.
			if (serialNumber == null) { return null; }
			
			UnitFilter filter = new UnitFilter(getServer());
			filter.setObjectSource((short) 3);
			filter.forSerialNumberEqualTo(serialNumber);
			filter.forPartNumberEqualTo(partNumber);
			// Sorting by lifecycle with false and taking one row returns the single Unit chosen by
			// that order.
			filter.orderByLifecycle(false);
			filter.setMaxRows(1);
			List units = getObjects(filter);

			if (units != null && units.size() == 1)	{
				return (Unit) units.get(0);
			}
			else {
				return null;
			}
		}
		catch (MESException mesEx) {
			// a failed lookup is reported as no unit found
		}
		// Reached when the lookup throws an MESException, so callers cannot tell an error from no
		// match.
		return (null);
	}
}
