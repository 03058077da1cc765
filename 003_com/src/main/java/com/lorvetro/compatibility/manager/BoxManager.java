package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBox;
import com.lorvetro.shopflow.common.dataobjects.DBoxContents;
import com.lorvetro.shopflow.common.dataobjects.DLiteLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;
import com.lorvetro.shopflow.common.dataobjects.DUnit;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Manager for Box objects. It caches them in the site's box cache and sends each box transaction
 * to the box handling proxy. After a transaction it copies the returned DBox back into the
 * caller's Box, so cached state follows the server's result.
 */
public class BoxManager extends TrackableManager {
	/**
	 * @param server         an instance of the server from which to get other managers if needed
	 */
	public BoxManager(ServerImpl server) {
		// The box cache comes from the server's site cache, so every BoxManager on the same server
		// shares the same cached boxes.
		super(server, server.getSiteCache().getBoxCache());
	}

	/**
	 * Creates an object containing the given data
	 *
	 * @param data DBox, DTrackedObjectStepHistory or DTrackedObjectQueueHistory
	 */
	@Override
	protected Keyed createObject(Object data) {
		// The three data types give a box, a step history entry and a queue history entry. Any
		// other non-null type is a programming error and is thrown at once.
		if (data instanceof DBox) {
			return (ManagerSupport.createBox((DBox)data, getServer()));
		} else if (data instanceof DTrackedObjectStepHistory) {
			return (ManagerSupport.createBoxHistory((DTrackedObjectStepHistory)data, getServer()));
		} else if (data instanceof DTrackedObjectQueueHistory) {
			return (ManagerSupport.createBoxQueueHistory((DTrackedObjectQueueHistory)data, getServer()));
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		// Null data gives null. A key or name lookup that finds nothing therefore returns null
		// rather than throwing.
		return (null);
	}

	/**
	 * Updates an existing object with the data from the given object
	 *
	 * @param oldObj     the Box in the cache
	 * @param newObj     the Box holding the new data
	 */
	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// If either object is not a Box, nothing is copied and no error is raised.
		if (oldObj instanceof Box && newObj instanceof Box) {
			// Only the data holder is moved across, so references to the cached Box stay valid and
			// now show the new values.
			DBox data = ManagerSupport.getData((Box)newObj);
			ManagerSupport.setData((Box)oldObj, data);
		}
	}

	/**
	 * Gets the object from the database
	 *
	 * @param key the unique key of the object
	 *
	 * @return the object obtained from the database
	 *
	 * @throws MESException If unable to get the object.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			// Lookups by key and by name return null, not an exception, when the server returns no
			// box, because createObject maps null to null.
			DBox data = getServer().getProxyFactory().getObjectRetrievalProxy().getBoxByKey(key, (short)2, null);
			return (createObject(data));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Gets the object from the database
	 *
	 * @param name the name of the object
	 *
	 * @return the object obtained from the database
	 *
	 * @throws MESException If unable to get the object.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DBox data = getServer().getProxyFactory().getObjectRetrievalProxy().getBoxByName(name, (short)2, null);
			return (createObject(data));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Gets the objects with the given keys from the database
	 *
	 * @param keys the set of Long, each having the unique key of the object to get
	 *
	 * @return the set of objects obtained from the database
	 *
	 * @throws MESException If unable to get the objects.
	 */
	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		Filter filter;

		// A null or empty key list returns an empty Vector without calling the server.
		if ((keys == null) || (keys.isEmpty())) {
			return (new Vector());
		} else {
			filter = new BoxFilter(getServer());
			// The keys are turned into a filter search so that all boxes come back in one server
			// call instead of one call per key.
			filter.addSearchBy((short)2, (short)2, keys);
			return (retrieveObjectsFromDB(filter));
		}
	}

	/**
	 * Saves the given object to the database.
	 *
	 * @param obj                the object to save
	 * @param trxTime            identifies the time when the transaction was performed; the implementation of this method may choose to
	 *                           ignore this if it does not apply
	 * @param comment            a free text comment associated with the transaction; the implementation of this method may choose to
	 *                           ignore this if it does not apply
	 * @param accessPrivilege    identifies the access privilege to verify
	 *
	 * @return obj key  the object key that is assigned by the database logic
	 *
	 * @throws MESException If unable to save the object.
	 */
	@Override
	public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox;
			long key;

			// obj must be a Box. Other Keyed types fail the cast, and that failure is reported as
			// an MESException.
			dBox = ManagerSupport.getData((Box)obj);

			key = getServer().getProxyFactory().getBoxHandlingProxy().saveBox(dBox, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

			// Take over the key assigned by the database
			if (dBox.getKey() != key) {
				// The DBox taken from obj is updated in place, which is what lets a box created
				// with a temporary key carry the real key after its first save.
				dBox.setKey(key);
			}

			return (key);
		} catch (Exception ex) {
			// The whole object is logged through toString here, while the other methods log only a
			// key.
			EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Deletes the given object from the database.
	 *
	 * @param obj             to delete
	 * @param trxTime         identifies the time when the transaction was performed; the implementation of this method may choose
	 *                        to ignore this if it does not apply
	 * @param comment         a free text comment associated with the transaction; the implementation of this method may choose
	 *                        to ignore this if it does not apply
	 * @param accessPrivilege a flag that indicates if the access should be verified for the transaction
	 *
	 * @throws MESException If unable to delete the object.
	 */
	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Only the key is sent, so deletion works on whatever the server holds under that key,
			// not on the cached field values.
			getServer().getProxyFactory().getBoxHandlingProxy().removeBox(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Gets the collection of objects which match the given criteria
	 *
	 * @param filter criteria to search by
	 *
	 * @return collection of object which match the search criteria
	 *
	 * @throws MESException If unable to get the objects.
	 */
	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			// Per the object type comment in getContentsByType, 4 is the box type, so a filter for
			// any other type is refused. A null filter is let through and passed on to the server
			// as-is.
			if ((filter != null) && (filter.getObjectType() != 4)) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
			// The IllegalArgumentException above is thrown inside the try block, so it is logged
			// and converted to an MESException like any proxy failure.
			DBox[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getBoxes(FilterSupport.getData(filter), (short)2, null);
			return (createObjects(data));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	/**
	 * Validates the length of an object's name.
	 *
	 * @param obj the object
	 *
	 * @throws MESException If the name is missing or longer than the maximum allowed
	 */
	@Override
	protected void validateObjectNameLength(Keyed obj) throws MESException {
		String objName = getObjectName(obj);
		// A null name or one that is only whitespace is rejected with the missing name error
		// before the length check runs.
		if (objName == null || ((objName != null) && (objName.trim().length() == 0))) {
			throw ErrorHandling.createMESException(obj, "9104", null);
		}

		int maxSize = 128;

		// The length is measured on the untrimmed name. For example, 128 characters pass, but 129
		// characters fail even if some of them are trailing spaces.
		if (objName.length() > maxSize) {
			// The message arguments are the name and the limit as a string, for example "128".
			throw ErrorHandling.createMESException(obj, "0432",
					new String[]{objName, maxSize + ""});
		}
	}

	/**
	 * Adds a box to a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param container       the container box
	 * @param box             the box to add to the container
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the access should be verified for the transaction
	 *
	 * @throws MESException if unable to add the box to the container
	 */
	public void addBoxToBox(Time trxTime, User user, Box container, Box box, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addBoxToBox(
					container.getKey(), box.getKey(), toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			// The container takes the DBox returned by the server. The added box is then refreshed
			// on its own because its state also changed on the server side. If the refresh fails,
			// the whole call reports failure even though the add has already gone through.
			ManagerSupport.setData(container, dBox);
			box.refresh();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "addBoxToBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Add a lot to a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param container       the container box
	 * @param lot             the lot to add to the container
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the access should be verified for the transaction
	 *
	 * @throws MESException if unable to add the lot to the container
	 */
	public void addLotToBox(Time trxTime, User user, Box container, Lot lot, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			// The lot is sent as a lite copy rather than by key. Any lot fields the server reads
			// must be set on the Lot before this call.
			DLiteLot liteLot = Converter.toDLiteLot(lot);
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addLotToBox2(
					container.getKey(), liteLot, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(container, dBox);
			// The lot is refreshed so that its cached container and quantity state matches the
			// server after the add.
			lot.refresh();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "addLotToBox2(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Add a quantity of a lot to a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param container       the container box
	 * @param lot             the lot to add to the container
	 * @param quantity        amount of the lot to put in the container
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the access should be verified for the transaction
	 *
	 * @throws MESException if unable to add the lot to the container
	 */
	public void addLotQuantityToBox(Time trxTime, User user, Box container, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			// The quantity is passed through unchecked. Zero, negative or too-large amounts are
			// left for the server to reject.
			DLiteLot liteLot = Converter.toDLiteLot(lot);
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addLotQuantityToBox(
					container.getKey(), liteLot, quantity, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(container, dBox);
			lot.refresh();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "addLotQuantityToBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Adds a unit to a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param container       the container box
	 * @param unit            the unit to add to the container
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the access should be verified for the transaction
	 *
	 * @throws MESException if unable to add the unit to the container
	 */
	public void addUnitToBox(Time trxTime, User user, Box container, Unit unit, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addUnitToBox(
					container.getKey(), unit.getKey(), toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(container, dBox);
			// As with boxes and lots, the contained unit is refreshed after the container takes
			// the returned data.
			unit.refresh();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "addUnitToBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Adds a box to a queue
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to add to the queue
	 * @param queue           the queue to add the box to
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the access should be verified for the transaction
	 *
	 * @throws MESException if unable to add the box to the queue
	 */
	public void addToQueue(Time trxTime, User user, Box box, Queue queue, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().addToQueue(
					box.getKey(), queue.getName(), toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			// The box takes the returned data first. Its contents are reloaded afterwards because
			// the transaction can change their state as well.
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "addToQueue(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Changes the production line (Production queue) of this box
	 *
	 * @param trxTime                   time when transaction is done
	 * @param user                      user initiating transaction
	 * @param box                       the box whose production line to change
	 * @param newProductionLineName     the name of the new production line to
	 *                                  change to
	 * @param comment                   comment for the transaction history
	 * @param accessPrivilege           a flag that indicates if the
	 *                                  access should be verified for the transaction
	 * @throws MESException if unable to change production line
	 */
	public void changeProductionLine(Time trxTime, User user, Box box, String newProductionLineName, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().changeProductionLine(
					box.getKey(), newProductionLineName, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "changeProductionLine(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Changes the route of this box
	 *
	 * @param trxTime          time when transaction is done
	 * @param user             user initiating transaction
	 * @param box              the box whose route to change
	 * @param newRouteName     the name of the new route to change to
	 * @param comment          comment for the transaction history
	 * @param forceChangeRoute true to force the change; false to not force the change.
	 * @param accessPrivilege  a flag that indicates if the access should be verified for the transaction
	 *
	 * @throws MESException if unable to change route
	 */
	public void changeRoute(Time trxTime, User user, Box box, String newRouteName, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().changeRoute(
					box.getKey(), newRouteName, forceChangeRoute, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "changeRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Changes the route of this box
	 *
	 * @param trxTime          time when transaction is done
	 * @param user             user initiating transaction
	 * @param box              the box whose route to change
	 * @param route    the new route to change to
	 * @param comment          comment for the transaction history
	 * @param forceChangeRoute true to force the change; false to not force the
	 *                         change.
	 * @param accessPrivilege  a flag that indicates if the access should
	 *                         be verified for the transaction
	 * @throws MESException if unable to change route
	 */
	public void changeRoute(Time trxTime, User user, Box box, Route route, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().changeRouteWithRouteKey(
					box.getKey(), route.getRouteKey(),forceChangeRoute, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "changeRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Changes the route of this box
	 *
	 * @param trxTime          time when transaction is done
	 * @param user             user initiating transaction
	 * @param box              the box whose route to change
	 * @param routeKey         the route key of the new route to change to
	 * @param comment          comment for the transaction history
	 * @param forceChangeRoute true to force the change; false to not force the change.
	 * @param accessPrivilege  a flag that indicates if the access should be verified for the transaction
	 *
	 * @throws MESException if unable to change route
	 */
	public void changeRoute(Time trxTime, User user, Box box, long routeKey, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().changeRouteWithRouteKey(
					box.getKey(), routeKey,forceChangeRoute, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "changeRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Closes the box and all its lots and units and boxes
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to close
	 * @param reason                  reason for the transaction history
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to close the box
	 */
	public void close(Time trxTime, User user, Box box, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			// The caller's flag is inverted before it is sent, so validateRouteEnforcement = true
			// sends false. Keep the negation if the signature changes, or route enforcement will
			// be skipped exactly when it was asked for.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().close(
					box.getKey(), reason, ! validateRouteEnforcement, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "close(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Completes box's current step if it is the operation. This does not
	 * perform any wip tracking. It simply changes the step and updates
	 * tracked object step history if box is currently in the correct step.
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to complete
	 * @param operationName           operation name
	 * @param reason                  reason for the transaction history
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to complete the box
	 */
	public void completeAtOperation(Time trxTime, User user, Box box, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Same inverted route enforcement flag as in close. This call goes through the
			// compatibility proxy rather than the box handling proxy.
			DBox dbox = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForBox(
					box.getKey(),
					operationName,
					reason,
					!validateRouteEnforcement,
					toTimestamp(trxTime),
					comment,
					(short)2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dbox);
			box.refreshContents();

		} catch (Exception ex) {
			EventLog.logException(ex, this, "completeAtOperation(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Completes box's current step if it is the route step.  This does not perform any wip
	 * tracking.  It simply changes the step and updates tracked object step history if
	 * box is currently in the correct step.
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to complete
	 * @param routeStepName           route step name
	 * @param reason                  reason for the transaction history
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to complete the box
	 */
	public void completeAtRouteStep(Time trxTime, User user, Box box, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().completeAtRouteStep(
					box.getKey(), routeStepName,reason, !validateRouteEnforcement,
					toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "completeAtRouteStep(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Completes box's current step if it is the specified route step at the
	 * specified work center.
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to complete
	 * @param routeStepName           route step name
	 * @param workCenterName          work center name
	 * @param equipments              equipment used
	 * @param productionQueueName     name of the production queue the box is run on
	 * @param reason                  reason for the transaction history
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to complete the box
	 */
	public void completeAtStepAtWorkCenter(Time trxTime, User user, Box box, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
		try {
			long[] equipmentKeys = null;
			equipmentKeys = Converter.keyedVectorToLongArray(equipments);
			// The equipment Vector is reduced to keys before the call. The keys are sent in the
			// Vector's order.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().completeAtStepAtWorkCenter(
					box.getKey(), routeStepName, workCenterName, equipmentKeys, productionQueueName, reason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "completeAtStepAtWorkCenter(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Complete a box
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to complete
	 * @param reason                  reason for the transaction history
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to complete the box
	 */
	public void completeRoute(Time trxTime, User user, Box box, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// The route enforcement flag is inverted here as in the other complete, close, finish,
			// ship and start calls.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().completeRoute(
					box.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "completeRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Create a new box in this manager. This is an alternative to
	 * instantiating a Box instance directly.
	 *
	 * @param name the name of the new box
	 *
	 * @return the box in the manager
	 */
	public Box createBox(String name) {
		Box box = ManagerSupport.createBox(null, getServer());
		//assign a new temporary key since a new object will be saved
		ManagerSupport.getData(box).setKey(getNextNewKey());
		// The name is set unvalidated. Length and blank checks happen in validateObjectNameLength.
		box.setBoxName(name);

		// The new box is cached at once, so later lookups find it before it is ever saved.
		addObjectToCache(box);
		return (box);
	}

	/**
	 * Finishes a box and all its lots and units and boxes
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to finish
	 * @param reason                  reason for the transaction history
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to finish the box
	 */
	public void finish(Time trxTime, User user, Box box, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().finish(
					box.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "finish(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Get the contents of the box of the given type
	 *
	 * @param box         get list of contents from this box
	 * @param contentType only get contents of this type
	 *
	 * @return the contained objects in the box
	 *
	 * @throws MESException if unable to get the contents
	 */
	public Vector getContentsByType(Box box, short contentType) throws MESException {
		try {
			Vector v = new Vector();
			// Only one content type is fetched per call. A content type other than 4, 19 or 47
			// leaves all three flags false, so the result is an empty Vector.
			boolean includeBoxes = false;
			boolean includeLots = false;
			boolean includeUnits = false;
			// object types: 4 = box, 19 = lot, 47 = unit
			if (contentType == 4) {
				includeBoxes = true;
			} else if (contentType == 19) {
				includeLots = true;
			} else if (contentType == 47) {
				includeUnits = true;
			}
			DBoxContents dboxContents = getServer().getProxyFactory().getObjectRetrievalProxy().getContentsByType(box.getKey(),
					includeBoxes, includeLots, includeUnits, null);

			// A null result from the server gives an empty Vector rather than an error.
			if (dboxContents != null) {
				if (includeBoxes) {
					// The contained objects are built new for each call and not added to any
					// cache, so they are not the same instances other managers hold.
					DBox[] dboxes = dboxContents.getBoxes();
					for (int i = 0;i < dboxes.length;i++)
						v.add(ManagerSupport.createBox(dboxes[i], getServer()));
				} else if (includeLots) {
					DLot[] dlots = dboxContents.getLots();
					for (int i = 0;i < dlots.length;i++)
						v.add(ManagerSupport.createLot(dlots[i], getServer()));
				} else if (includeUnits) {
					DUnit[] dunits = dboxContents.getUnits();
					for (int i = 0;i < dunits.length;i++)
						v.add(ManagerSupport.createUnit(dunits[i], getServer()));
				}
			}

			return v;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getContentsByType(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Get a collection of all parent containers of an object
	 *
	 * @param contentTObjKey   key of the tracked object
	 * @param contentTObjType  type of the tracked object
	 *
	 * @return Collection of parentBoxes for this tobject of this manager
	 *
	 * @throws MESException
	 */
	public Vector getContainerBoxes(long contentTObjKey, String contentTObjType) throws MESException {
		try {
			DBox[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getContainerBoxes(contentTObjKey, contentTObjType, null);
			// Unlike getContainerBoxHistory, the boxes found here are put into this manager's
			// cache before they are returned.
			return ((Vector)addObjectsToCache(createObjects(data)));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getContainerBoxes(" + contentTObjKey + "," + contentTObjType + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Get a collection of the most recent box history for a given object's
	 * active container boxes.
	 *
	 * @param contentTObjKey        the content trackable object's key
	 * @param contentTObjType       the content trackable object's type
	 *
	 * @return collection of box history
	 *
	 * @throws MESException
	 */
	public Vector getContainerBoxHistory(long contentTObjKey, String contentTObjType) throws MESException {
		try {
			DTrackedObjectStepHistory[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getContainerBoxHistory(contentTObjKey, contentTObjType, null);
			// History entries are created through createObject and returned without being cached.
			return (createObjects(data));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getContainerBoxHistory(" + contentTObjKey + "," + contentTObjType + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * @return the Java class used to represent the MES object type
	 */
	@Override
	public Class getType() {
		return (Box.class);
	}

	/**
	 * Hold a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to hold
	 * @param reason          reason for the transaction history
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to hold the box
	 */
	public void hold(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().hold(
					box.getKey(), reason, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "hold(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Checks whether container box history exists for the given tracked object.
	 *
	 * @param contentTObjKey      key of the tracked object
	 *
	 * @return true if container box history is present
	 *
	 * @throws MESException
	 */
	public boolean isContainerBoxHistoryPresent(long contentTObjKey) throws MESException {
		try {
			// The proxy answer is returned unchanged. Failures are raised as MESException and not
			// turned into false.
			boolean exists = getServer().getProxyFactory().getObjectRetrievalProxy().isContainerBoxHistoryPresent(contentTObjKey, null);
			return exists;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "isContainerBoxHistoryPresent(" + contentTObjKey + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Open a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to open
	 * @param reason          reason for the transaction history
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to open the box
	 */
	public void open(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Unlike the other state transactions, open only replaces the box data and does not
			// reload the contents.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().open(box.getKey(), reason, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "open(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Pause a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to pause
	 * @param reason          reason for the transaction history
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to pause the box
	 */
	public void pause(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().pause(
					box.getKey(), reason, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "pause(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Quarantine a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to quarantine
	 * @param reason          reason for the transaction history
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to quarantine the box
	 */
	public void quarantine(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().quarantine(
					box.getKey(), reason, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "quarantine(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Release a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to release
	 * @param reason          reason for the transaction history
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to release the box
	 */
	public void release(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().release(
					box.getKey(), reason, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "release(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Removes all contents of a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param container       the container box
	 * @param comment         comment for the transaction history
	 * @param lotsToRefresh   (Vector) set of Lots to refresh (in case they are cached). If null, then they are not refreshed. If non-null, then refresh is done AFTER removal is comitted successfully.
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to remove all contents from the container
	 */
	public void removeAll(Time trxTime, User user, Box container, String comment, Vector lotsToRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// The container takes the returned data before any lot refresh, so a failed refresh
			// cannot undo the container update.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeAll(container.getKey(), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(container, dBox);

			// Lots are refreshed only after removeAll has returned and the container data has been
			// replaced. If one refresh throws, the remaining lots are not refreshed. The failure
			// is still reported as an MESException even though the removal has already been
			// committed.
			if (lotsToRefresh != null) {
				Enumeration e = lotsToRefresh.elements();
				while (e.hasMoreElements()) {
					// Every element must be a Lot. Any other element type raises a
					// ClassCastException, which is reported as a failure after the removal has
					// already been committed.
					Lot lot = (Lot)e.nextElement();
					lot.refresh();
				}
			}
		} catch (Exception ex) {
			EventLog.logException(ex, this, "removeAll(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Removes a box from a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param container       the container box
	 * @param box             the box to remove from the container
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to remove the box from the container
	 */
	public void removeBoxFromBox(Time trxTime, User user, Box container, Box box, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeBoxFromBox(
					container.getKey(), box.getKey(), toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(container, dBox);
			// The removed box is refreshed so that it no longer shows the container it was taken
			// out of.
			box.refresh();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "removeBoxFromBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * RemoveLot a lot from a box entirely
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param container       the container box
	 * @param lot             the lot to remove from the container
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to remove the lot from the container
	 */
	public void removeLotFromBox(Time trxTime, User user, Box container, Lot lot, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DLiteLot liteLot = Converter.toDLiteLot(lot);
			// The lot is sent as a lite copy, as in addLotToBox, and is refreshed afterwards so
			// its cached state matches the server.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeLotFromBox2(
					container.getKey(), liteLot, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(container, dBox);
			lot.refresh();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "removeLotFromBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Remove the quantity of a lot from a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param container       the container box
	 * @param lot             the lot to remove from the container
	 * @param quantity        amount of the lot to remove from container
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to remove the quantity of the lot from the container
	 */
	public void removeLotQuantityFromBox(Time trxTime, User user, Box container, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DLiteLot liteLot = Converter.toDLiteLot(lot);
			// The removed quantity is not checked here; the server decides whether it exceeds what
			// the box holds.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeLotQuantityFromBox(
					container.getKey(), liteLot, quantity, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(container, dBox);
			lot.refresh();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "removeLotQuantityFromBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Removes a unit from a box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param container       the container box
	 * @param unit            the unit to remove from the container
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to remove the unit from the container
	 */
	public void removeUnitFromBox(Time trxTime, User user, Box container, Unit unit, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().removeUnitFromBox(
					container.getKey(), unit.getKey(), toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(container, dBox);
			unit.refresh();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "removeUnitFromBox(" + container.getKey() + ")");
			throw toMESException(ex, container);
		}
	}

	/**
	 * Restart this box if it is at start step with a completed status.
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to restart
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to restart the box
	 */
	public void restart(Time trxTime, User user, Box box, String comment, AccessPrivilege accessPrivilege)
			throws MESException {

		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().restart(
					box.getKey(), toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "restart(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Scraps a box and all its lots and units and boxes.  The lots and units
	 * will be changed to the scrap yield.
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to scrap
	 * @param reason          reason for the transaction history
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to scrap the box
	 */
	public void scrap(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege)
			throws MESException {

		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().scrap(
					box.getKey(), reason, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "scrap(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Ship a box
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to ship
	 * @param reason                  reason for the transaction history
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to ship the box
	 */
	public void ship(Time trxTime, User user, Box box, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().ship
					(box.getKey(), reason, ! validateRouteEnforcement, toTimestamp(trxTime), comment,
							(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "ship(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Box Starts at the operation.
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to start
	 * @param operationName			  operation name
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to start the box
	 */
	public void startAtOperation(Time trxTime, User user, Box box, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// Like completeAtOperation, this uses the compatibility proxy and sends the inverted
			// route enforcement flag.
			DBox dbox = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForBox(
					box.getKey(),
					operationName,
					!validateRouteEnforcement,
					toTimestamp(trxTime),
					comment,
					(short)2,
					getCurrentTrxInfo(accessPrivilege));

			ManagerSupport.setData(box, dbox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "startAtOperation(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Start a box
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to start
	 * @param routeStepName           route step name to check box and cancel transaction if it does not match current
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to start the box
	 */
	public void startAtRouteStep(Time trxTime, User user, Box box, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().startAtRouteStep(
					box.getKey(), routeStepName, !validateRouteEnforcement, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "startAtRouteStep(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Box Starts at the step at the work center.
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box started
	 * @param routeStepName           route step name
	 * @param workCenterName          work center name
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to start the box
	 */
	public void startAtStepAtWorkCenter(Time trxTime, User user, Box box, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().startAtStepAtWorkCenter(
					box.getKey(), routeStepName, workCenterName, !validateRouteEnforcement, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "startAtStepAtWorkCenter(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Starts a box at a route
	 *
	 * @param trxTime                 time when transaction is done
	 * @param user                    user initiating transaction
	 * @param box                     the box to start
	 * @param route                   the route to start the box at
	 * @param comment                 comment for the transaction history
	 * @param validateRouteEnforcement true to validate the route enforcement; false to not validate.
	 * @param accessPrivilege         a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to start the box at the route
	 */
	public void startRoute(Time trxTime, User user, Box box, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
			throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().startRoute(
					box.getKey(), route == null ? null : route.getName(), !validateRouteEnforcement,
					toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "startRoute(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Undo the close of box
	 *
	 * @param trxTime               time when transaction is done
	 * @param user                  user initiating transaction
	 * @param box                   the box whose close needs to be undone
	 * @param reason                reason for the transaction history
	 * @param comment               comment for the transaction history
	 * @param bPropagateTransaction if true, will also undo the close of all close lots and boxes within. If false, only box is undone.
	 * @param accessPrivilege       a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to undo close of a box
	 */
	public void undoClose(Time trxTime, User user, Box box, String reason, String comment, boolean bPropagateTransaction, AccessPrivilege accessPrivilege) throws MESException {
		try {
			// The propagate flag is sent before the reason. When it is false, only this box has
			// its close undone.
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().undoClose(
					box.getKey(), bPropagateTransaction, reason, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "undoClose(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Undo the finish of box and all its lots and units and boxes
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to undo finish
	 * @param reason          reason for the transaction history
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to undo the finish of a box
	 */
	public void undoFinish(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().undoFinish(
					box.getKey(), reason, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "undoFinish(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Undo the scrap of a box and all its lots and units and boxes
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to undo scrap
	 * @param reason          reason for the transaction history
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to undo the scrap of a box
	 */
	public void undoScrap(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().undoScrap(
					box.getKey(), reason, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "undoScrap(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Undo the shipping of this box
	 *
	 * @param trxTime         time when transaction is done
	 * @param user            user initiating transaction
	 * @param box             the box to undo shipping
	 * @param reason          reason for the transaction history
	 * @param comment         comment for the transaction history
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @throws MESException if unable to undo shipping of a box
	 */
	public void undoShip(Time trxTime, User user, Box box, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DBox dBox = getServer().getProxyFactory().getBoxHandlingProxy().undoShip(
					box.getKey(), reason, toTimestamp(trxTime), comment,
					(short)2, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(box, dBox);
			box.refreshContents();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "undoShip(" + box.getKey() + ")");
			throw toMESException(ex, box);
		}
	}

	/**
	 * Unload a Box object from the in-memory cache.
	 *
	 * @param box         the box to unload
	 * @param accessPrivilege a flag that indicates if the  access should be verified for the transaction
	 *
	 * @return true if the box was unloaded from the cache, else false
	 */
	public boolean unloadObject(Box box, AccessPrivilege accessPrivilege) {
		// The result is true only when the box was in the cache and has now been removed from it.
		// Nothing is sent to the database.
		return (getAndRemoveObjectFromCache(box) != null);
	}
}
