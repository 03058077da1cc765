package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ObjectStateHistory;
import com.lorvetro.compatibility.client.ObjectStateHistoryFilter;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.client.State;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * This class represents a Factory for ObjectStateHistory objects and STAInstance objects.
 */

public class ObjectStateHistoryManager extends ObjectManager {
public ObjectStateHistoryManager(ServerImpl server) {
	super(server, null);
}
/**
 * This method creates an ObjectStateHistory or STAInstance. This routine is made available
 * primarily for use as a callback when an object is obtained by retrieval. 
 * Do not call this method from your code! 
 */
protected Keyed createObject(Object data) {

	// Returns null for null input; any other data type is rejected with its class name so an
	// unexpected retrieval result fails loudly instead of being dropped.
	if (data instanceof DObjectStateHistory)
		return ManagerSupport.createObjectStateHistory((DObjectStateHistory)data, getServer());
	else if (data instanceof DSTAInstance)
		return ManagerSupport.createSTAInstance((DSTAInstance)data, getServer());
	else if (data != null)	
		throw new IllegalArgumentException(data.getClass().getName());
	else
		return null;
}
/**
 * Creates a new instance of an STAInstance that is associated with the
 * specified definition.
 * 
 * @return com.lorvetro.compatibility.client.STAInstance
 * @param definition com.lorvetro.compatibility.client.STADefinition
 */
public STAInstance createSTAInstance(STADefinition definition) {

	// The instance is built from the definition alone with no data object and no server, and is
	// neither keyed nor cached here, unlike createOperation.
	STAInstance staInstance = ManagerSupport.createSTAInstance(null, definition);

	return staInstance;
}
/**
 * This method retrieves the specified ObjectStateHistory from the database.
 * 
 * @return com.lorvetro.compatibility.client.ObjectStateHistory
 * @param objectStateHistoryKey the key of the ObjectStateHistory to be retrieved
 * @exception MESException Thrown if an error occurs during retrieval. 
 */
public ObjectStateHistory getObjectStateHistoryByKey(long objectStateHistoryKey) throws MESException {

	ObjectStateHistoryFilter filter = new ObjectStateHistoryFilter(getServer());
	filter.forObjectStateHistoryKeyEqualTo(objectStateHistoryKey);

	// Retrieval goes through the filter overload below, so the result holds ObjectStateHistory
	// objects only; an unknown key yields null, not an exception.
	Vector objectStateHistories = retrieveObjectsFromDB(filter);

	return (ObjectStateHistory)(objectStateHistories.isEmpty() ? null : objectStateHistories.get(0));
}
/**
 * This method retrieves the specified STAInstance from the database.
 * 
 * @return the STAInstance corresponding to the specified FlexibleStateModel
 *         and key.
 * @param fsm the FlexibleStateModel that owns the requested STAInstance
 * @param staInstanceKey the key of the STAInstance to be retrieved
 * @exception MESException thrown if an error occurs
 */
public STAInstance getSTAInstanceByKey(FlexibleStateModel fsm, long staInstanceKey) throws MESException {

	// The filter comes from the owning state model, so the key is only looked up among that
	// model's instances.
	STAInstanceFilter filter = fsm.createSTAInstanceFilter_();
	filter.forKeyEqualTo(staInstanceKey);

	Vector instances = retrieveObjectsFromDB(filter);

	// Reset the definition to the server version
	for (int i = 0; i < instances.size(); i++)
		ManagerSupport.setDefinition(fsm.getSTADefinition(), (STAInstance)instances.get(i));

	// Every retrieved instance, not just the first, has its definition replaced before returning;
	// only the first is handed back.
	return (STAInstance)(instances.isEmpty() ? null : instances.get(0));
}
/**
 * This method defines how to update an ObjectStateHistory or STAInstance. This routine
 * is made available primarily for use as a callback during the import of XML data.
 * Do not call this method from your code! 
 */
protected void updateObject(Keyed oldObj, Keyed newObj) {

	// The branch is chosen if either side has the type, but both are then cast, so a mixed pair
	// throws ClassCastException.
	if (oldObj instanceof ObjectStateHistory
		|| newObj instanceof ObjectStateHistory) {
		DObjectStateHistory data = ManagerSupport.getData((ObjectStateHistory)newObj);
		ManagerSupport.setData((ObjectStateHistory)oldObj, data);
	} else if (oldObj instanceof STAInstance || newObj instanceof STAInstance) {
		DSTAInstance data = ManagerSupport.getData((STAInstance)newObj);
		ManagerSupport.setData((STAInstance)oldObj, data);
	}
}
/**
 * This method defines how to retrieve an ObjectStateHistory or STAInstance from the database
 * using a long. This routine is made available primarily for use in import operations.
 * Do not call this method from your code!
 */
protected Keyed retrieveObjectFromDB(long key) throws MESException {
	// Key and name lookups cannot work here because an STAInstance also needs its
	// FlexibleStateModel; callers must use the typed getters.
	throw new RuntimeException(
		"This method was not implemented.  Call getObjectStateHistoryByKey or getSTAInstanceByKey instead.");
}
/**
 * This method defines how to retrieve an ObjectStateHistory or STAInstance from the database
 * using a String. This routine is made available primarily for use in import operations.
 * Do not call this method from your code!
 */
protected Keyed retrieveObjectFromDB(String name) throws MESException {
	throw new RuntimeException(
		"This method was not implemented.  Call getObjectStateHistoryByKey or getSTAInstanceByKey instead.");
}
/**
 * Retrieval by a list of keys is not supported by this manager.
 * Do not call this method from your code!
 */
protected Vector retrieveObjectsFromDB(List keys) throws MESException {
	throw new RuntimeException("This method was not implemented.");
}
/**
 * This method is the callback used by ManageableObjectBase to store changes to an
 * existing instance of ObjectStateHistory subclass. Do not call this method 
 * from your code!
 */
protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
	try {

		// Only ObjectStateHistory can be saved; STAInstance objects are rejected and the
		// IllegalArgumentException is converted to MESException below.
		if (!(obj instanceof ObjectStateHistory)) {
			throw new IllegalArgumentException(obj.getClass().getName());
		}

		DObjectStateHistory osh = ManagerSupport.getData((ObjectStateHistory)obj);
		DObjectStateHistory result =
			getServer().getProxyFactory()
				.getObjectStorage2Proxy()
				.saveObjectStateHistory(
				osh,
				toTimestamp(trxTime),
				comment,
				(short) 1,
				getCurrentTrxInfo(accessPrivilege));

		// Reset the data object in the ObjectStateHistory to the value returned by 
		// the server (in order to pick up any modifications that were made from the 
		// data object that was sent).  
		ManagerSupport.setData((ObjectStateHistory)obj, result);

		//return the key of the saved object
		return obj.getKey();
	} catch (Exception ex) {
		// A null obj makes both the type check and this log call throw NullPointerException.
		EventLog.logException(ex, this, "saveToDB(" + obj.getKey() + ")");
		// Every failure, including the type check, reaches the caller as MESException.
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

		// Only ObjectStateHistory records can be removed through this manager.
		if (!(obj instanceof ObjectStateHistory))
			throw new IllegalArgumentException(obj.getClass().getName());

		getServer().getProxyFactory().getObjectStorage2Proxy()
			.removeObjectStateHistory(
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
 * 
 * @return the Vector of objects
 * @param filter The filter specifying the search criteria
 * @exception MESException thrown if an error occurs 
 */
protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
	try {

		// 144 = object state history filter, 186 = STA instance filter
		if (filter != null
			&& filter.getObjectType() != 144
			&& filter.getObjectType() != 186)
			throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

		// A null filter passes the type check and then fails here with NullPointerException, which
		// becomes MESException.
		if (filter.getObjectType() == 144) {
			DObjectStateHistory[] data =
				getServer().getProxyFactory()
					.getObjectRetrieval2Proxy()
						.getObjectStateHistories(FilterSupport.getData(filter), null);
			return createObjects(data);
		} else {
			// Any type other than 144 reaching this branch has already been checked to be 186.
			DSTAInstance[] data =
				getServer().getProxyFactory()
					.getObjectRetrieval2Proxy()
						.getSTAInstances(FilterSupport.getData(filter), null);
			return createObjects(data);
		}
	} catch (Exception ex) {
		EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
		throw toMESException(ex, filter);
	}
}
/**
 * This method creates a split operation on the provided time and state
 * for the specified object. It also creates a new record. It returns
 * the second object state history.
 */
public ObjectStateHistory split(
	Keyed obj,
	Time splitTime,
	State successorState,
	String comment,
	AccessPrivilege accessPrivilege)
	throws MESException {

	try {

		if (successorState == null) {
			// A missing successor state is reported as a MESException before the object type is
			// checked.
			throw ErrorHandling.createMESException("0127", new String[] { "successor State" }, getServer());
		}

		if (!(obj instanceof ObjectStateHistory))
			throw new IllegalArgumentException(obj.getClass().getName());

		// The server returns two records: index 0 is the original record shortened at the split
		// time, index 1 is the new record that starts there.
		DObjectStateHistory[] results =
			getServer().getProxyFactory()
				.getFlexibleStateModelProxy()
					.splitObjectStateHistory(
			obj.getKey(),
			successorState.getKey(),
			toTimestamp(splitTime),
			comment,
			(short) 1,
			getCurrentTrxInfo(accessPrivilege));

		// Reset the data object in the ObjectStateHistory to the value returned by 
		// the server (in order to pick up any modifications that were made from the 
		// data object that was sent from the client).  
		ManagerSupport.setData((ObjectStateHistory)obj, results[0]);

		// The new record is built with the original object's server, not this manager's.
		ObjectStateHistory splitOSH = ManagerSupport.createObjectStateHistory(results[1], obj.getServer());

		//return the newly split OSH
		return splitOSH;
	} catch (Exception ex) {
		EventLog.logException(ex, this, "split(" + obj.getKey() + ")");
		throw toMESException(ex, obj);
	}
}
}
