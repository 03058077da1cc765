package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DLiteLot;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This is the handler for Carrier events.
 *
 * @see Carrier
 */
public class CarrierManager extends ObjectManager implements IAuditManager {

    /**
     * Initializes the carrier handler
     */
    public CarrierManager(final ServerImpl server) {
        super(server, server.getSiteCache().getCarrierCache());
    }

    // *************************************************************************
    // Implement of ObjectManager's abstract methods
    // *************************************************************************

    /**
     * Returns the type of objects this object manager handles.
     *
     * @return the object type handled by this object manager.
     */
    @Override public Class getType() {
        return Carrier.class;
    } // getType

    @Override protected Keyed createObject(final Object data) {
        // Only DCarrier data can build a Carrier; any other non-null type is a programming error
        // and fails fast with its class name. Null data yields null, which is how a not-found
        // lookup surfaces as a null object.
        if (data instanceof DCarrier) {
            return ManagerSupport.createNormalCarrier((DCarrier) data, this.getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }

        return null;
    } // createObject

    @Override protected void updateObject(final Keyed oldObj, final Keyed newObj) {
        // Data is copied from the new object into the old one so existing references to the cached
        // instance see the update; pairs that are not both carriers are ignored.
        if (oldObj instanceof Carrier && newObj instanceof Carrier) {
            final DCarrier data = ManagerSupport.getData(((Carrier) newObj));
            ManagerSupport.setData(((Carrier) oldObj), data);
        }
    } // updateObject

    // *************************************************************************
    // Implement of IAuditManager methods
    // *************************************************************************

    @Override
    public long getAuditRevisionCount(final long objectKey) throws MESException {
        // The type code 5 here and in xref must match the value checked against
        // filter.getObjectType() in retrieveObjectsFromDB.
        return this.getObjectRevisionCount(objectKey, (short) 5);
    } // getAuditRevisionCount

    @Override
    public List getAuditRevisions(final long objectKey, final int numRows) throws MESException {
        try {
            final DCarrier[] data = getServer().getProxyFactory()
                    .getObjectRevisionRetrievalProxy().getCarrierRevisions(objectKey, (short) 1, numRows, null);

            final List result = this.createObjects(data);

            // Only the first active revision is swapped for the live object from getObject, so
            // callers see the cached instance for the current state while older revisions stay as
            // detached copies. The loop stops at that first match.
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, this.getObject(objectKey));
                    return result;
                }
            }

            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    } // getAuditRevisions

    /**
     * Retrieve cross reference data for target.
     *
     * @param target The object to retrieve cross reference data from.
     *
     * @return All cross reference data for the specified object.
     *
     * @throws MESException
     */
    public XRefResults xref(final Keyed target) throws MESException {
        return this.getCrossReferences(target.getKey(), (short) 5);
    } // xref

    // *************************************************************************
    // Implement of ObjectManager's overriddeden methods
    // *************************************************************************

    /**
     * Retrieves the object for the given object primary key from the database
     *
     * @param key The object's primary key.
     *
     * @return The object for the given object key, or null if not found.
     */
    @Override protected Keyed retrieveObjectFromDB(final long key) throws MESException {
        try {
            final DCarrier data = getServer().getProxyFactory()
                    .getObjectRetrievalProxy().getCarrierByKey(key, null);
            return this.createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    } // retrieveObjectFromDB

    /**
     * Retrieves the object for the given object name from the database.
     *
     * @param name The object name.
     *
     * @return The object for the given object name, or null if not found.
     */
    @Override protected Keyed retrieveObjectFromDB(final String name) throws MESException {
        try {
            final DCarrier data = getServer().getProxyFactory()
                    .getObjectRetrievalProxy().getCarrierByName(name, null);
            return this.createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    } // retrieveObjectFromDB

    /**
     * Retrieves objects based on the given list of object keys.
     *
     * @param keys The object keys.
     *
     * @return a collection of objects.
     */
    @Override protected Vector retrieveObjectsFromDB(final List keys) throws MESException {
        // An empty or null key list returns an empty Vector without a server call, so no filter
        // with an empty key set is ever sent.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }

        final Filter filter = new CarrierFilter(this.getServer());

        // The two short codes select the search field and comparison used for the key list; keys
        // are matched as a list in one query.
        filter.addSearchBy((short) 2, (short) 2, keys);

        return this.retrieveObjectsFromDB(filter);
    } // retrieveObjectsFromDB

    @Override
    public long saveToDB(final Keyed obj, final Calendar trxTime, final String comment,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            final DCarrier dCarrier = ManagerSupport.getData((Carrier) obj);

            final long key = getServer().getProxyFactory()
                    .getObjectStorageProxy().saveCarrier(dCarrier, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            // The server may assign a new key on first save, replacing the temporary key given by
            // createCarrier, so the local data takes the returned key.
            if (dCarrier.getKey() != key) {
                dCarrier.setKey(key);
            }

            // Only when the data reports no pending modification is the object marked unchanged
            // and refreshed; otherwise local edits stay flagged.
            if (dCarrier.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((Carrier) obj).refresh();
            }

            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    } // saveToDB

    @Override
    protected void deleteFromDB(final Keyed obj, final Calendar trxTime, final String comment,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeCarrier(obj.getKey(),
                    toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    } // deleteFromDB

    /**
     * Retrieves objects using the given filter.
     *
     * @param filter the filter that defines the retrieval criteria.
     *
     * @return a collection of objects, never <code>null</code>.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    @Override protected Vector retrieveObjectsFromDB(final Filter filter) throws MESException {
        try {
            // A null filter is let through and passed on as-is; any filter for another object type
            // is rejected before reaching the proxy. The IllegalArgumentException is caught below
            // and converted like any proxy failure.
            if (filter != null && filter.getObjectType() != 5) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }

            final DCarrier[] data = getServer().getProxyFactory()
                    .getObjectRetrievalProxy().getCarriers(FilterSupport.getData(filter), null);

            return this.createObjects(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    } // retrieveObjectsFromDB

    // Carrier names must be non-blank and at most 128 characters long
    @Override protected void validateObjectNameLength(final Keyed obj) throws MESException {
        final String objName = this.getObjectName(obj);
        int maxSize;

        // Null, empty and whitespace-only names all fail with the same error. The length limit
        // below applies to the untrimmed name, so surrounding spaces count toward the 128.
        if (objName == null || (objName != null && objName.trim().length() == 0)) {
            throw ErrorHandling.createMESException(obj, "9104", null);
        }

        maxSize = 128;

        // Example: a 129-character name is rejected with the name and "128" as message arguments;
        // exactly 128 is accepted.
        if (objName.length() > maxSize) {
            throw ErrorHandling.createMESException(obj, "0432", new String[] {
                objName, maxSize + "",
            });
        }
    }

    // *************************************************************************
    // Carrier transactions
    // *************************************************************************
    /**
     * Adds the child carrier to the parent carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param parent the parent carrier
     * @param child the child carrier
     * @param location the location where the carriers are added. Can be <code>null</code>.
     * @param comment the user specified comment.
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void addCarrierToCarrier(final Time trxTime, final User user, final Carrier parent,
            final Carrier child, final Location location, final String comment,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().addCarrierToCarrier(parent.getKey(),
                    child.getKey(), (location == null) ? null : location.getName(),
                    toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

            // The parent takes the returned server state; the child is only refreshed, since its
            // membership changed on the server but was not returned.
            ManagerSupport.setData(parent, dCarrier);
            child.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addCarrierToCarrier(" + parent.getKey() + ")");
            throw toMESException(ex, parent);
        }
    } // addCarrierToCarrier

    /**
     * Adds the box to the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param box the box to be added to the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void addBoxToCarrier(final Time trxTime, final User user, final Carrier carrier,
            final Box box, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().addBoxToCarrier(carrier.getKey(),
                    box.getKey(), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            box.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addBoxToCarrier(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // addBoxToCarrier

    /**
     * Adds the lot to the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param lot the lot to be added to the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void addLotToCarrier(final Time trxTime, final User user, final Carrier carrier,
            final Lot lot, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            final DLiteLot liteLot = Converter.toDLiteLot(lot);

            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().addLotToCarrier2(carrier.getKey(),
                    liteLot, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            lot.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addLotToCarrier2(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // addLotToCarrier

    /**
     * Adds specific quantity of the lot to the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param lot the lot to be added to the carrier
     * @param quantity the inventory quantity
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void addLotQuantityToCarrier(final Time trxTime, final User user, final Carrier carrier,
            final Lot lot, final BigDecimal quantity, final String comment,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            final DLiteLot liteLot = Converter.toDLiteLot(lot);

            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().addLotQuantityToCarrier(carrier.getKey(),
                    liteLot, quantity, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            lot.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addLotQuantityToCarrier(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // addLotQuantityToCarrier

    /**
     * Adds the sublots to the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param sublots the sublot to be added to the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void addSublotsToCarrier(final Time trxTime, final User user, final Carrier carrier,
            final Sublot[] sublots, final String comment, final AccessPrivilege accessPrivilege)
            throws MESException {
        // An empty or null sublot array is a no-op: no server call and no refresh.
        if (sublots == null || sublots.length == 0) {
            return;
        }

        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().addSublotsToCarrier(carrier.getKey(),
                    Converter.getKeys(sublots), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);

            // Each sublot is refreshed after the carrier so their cached state reflects the new
            // membership.
            for (int i = 0; i < sublots.length; i++) {
                sublots[i].refresh();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addSublotsToCarrier(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // addSublotsToCarrier

    /**
     * Adds the carrier to the production queue.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param queue the production queue
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void addToQueue(final Time trxTime, final User user, final Carrier carrier,
            final Queue queue, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().addToQueue(carrier.getKey(),
                    queue.getName(), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            // Queue and state changes can affect the carrier's members, so contents are reloaded
            // after the carrier data is replaced.
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addToQueue(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // addToQueue

    /**
     * Adds the unit to the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param unit the unit to be added to the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void addUnitToCarrier(final Time trxTime, final User user, final Carrier carrier,
            final Unit unit, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().addUnitToCarrier(
                    carrier.getKey(), unit.getKey(), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            unit.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "addUnitToCarrier(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // addUnitToCarrier

    /**
     * Changes the carrier's location to the given location.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param location the new location for the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void changeLocation(final Time trxTime, final User user, final Carrier carrier,
            final Location location, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().changeLocation(
                    carrier.getKey(), (location == null) ? null : location.getName(), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeLocation(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // changeLocation

    /**
     * Changes the production line of the carrier to the given production line.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param productionLineName the new production line for the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void changeProductionLine(final Time trxTime, final User user, final Carrier carrier,
            final String productionLineName, final String comment,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().changeProductionLine(carrier.getKey(),
                    productionLineName, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeProductionLine(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    }

    /**
     * Changes the route at this carrier's current operation to the given route.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param routeName the new route for the carrier
     * @param comment the user specified comment
     * @param forceChangeRoute true to force this change to occur, otherwise false
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void changeRoute(final Time trxTime, final User user, final Carrier carrier,
            final String routeName, final String comment, final boolean forceChangeRoute,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = this.getServer().getProxyFactory()
                    .getCarrierHandlingProxy().changeRoute(carrier.getKey(),
                    routeName, forceChangeRoute, toTimestamp(trxTime), comment,
                    (short) 2, this.getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeRoute(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // changeRoute

    /**
     * Changes the route at this carrier's current operation to the given route.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param route the new route for the carrier
     * @param comment the user specified comment
     * @param forceChangeRoute true to force this change to occur, otherwise false
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void changeRoute(final Time trxTime, final User user, final Carrier carrier,
            final Route route, final String comment, final boolean forceChangeRoute,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = this.getServer().getProxyFactory()
                    .getCarrierHandlingProxy().changeRouteWithRouteKey(carrier.getKey(),
                    route.getRouteKey(), forceChangeRoute, toTimestamp(trxTime), comment,
                    (short) 2, this.getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "changeRoute(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // changeRoute

    public void completeAtOperation(final Time trxTime, final User user, final Carrier carrier,
            final String operationName, final String reason, final String comment,
            final boolean validateRouteEnforcement, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Unlike the route-step variants, this call goes through the compatibility proxy and
            // passes validateRouteEnforcement as given, not negated. The carrier's contents are
            // not refreshed afterwards, so cached members may lag behind the server until
            // reloaded.
            final DCarrier dcarrier = getServer().getProxyFactory()
                    .getCompatibilityProxy().completeAtOperationForCarrier(carrier.getKey(),
                    operationName, reason, validateRouteEnforcement, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dcarrier);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "completeAtOperation(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    }

    public void completeAtRouteStep(final Time trxTime, final User user, final Carrier carrier,
            final String routeStepName, final String reason, final String comment,
            final boolean validateRouteEnforcement, final AccessPrivilege accessPrivilege)
            throws MESException {
        try {
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().completeAtRouteStep(carrier.getKey(),
                    routeStepName, reason, !validateRouteEnforcement, toTimestamp(trxTime),
                    comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "completeAtRouteStep(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // completeAtRouteStep

    /**
     * Completes the carrier at the specified route step, work center, equipment list and production
     * queue.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param routeStepName For non-split routes, empty string should be passed. For split routes,
     *        any of the route steps split from a common route step can be passed. The step that is
     *        the target of the currently active split will be used.
     * @param workCenterName For work centers requiring a production queue, an empty string should
     *        be supplied.
     * @param equipments the list of equipments for this move
     * @param productionQueueName the production queue name
     * @param reason the reason name
     * @param comment the user specified comment
     * @param validateRouteEnforcement true if route enforcement should be verified, false otherwise
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if an unrecoverable error occurred in the service that prevented it from
     *         completing the operation.
     */
    public void completeAtStepAtWorkCenter(final Time trxTime, final User user,
            final Carrier carrier, final String routeStepName, final String workCenterName,
            final Vector equipments, final String productionQueueName, final String reason,
            final String comment, final boolean validateRouteEnforcement,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Convert Vector to long[]
            long[] equipmentKeys = null;
            // A null or empty equipment Vector is handed to the converter unchanged; the result is
            // sent as the key array.
            equipmentKeys = Converter.keyedVectorToLongArray(equipments);

            // perform the transaction
            final DCarrier dCarrier = this.getServer().getProxyFactory()
                    .getCarrierHandlingProxy().completeAtStepAtWorkCenter(carrier.getKey(),
                    routeStepName, workCenterName, equipmentKeys, productionQueueName, reason,
                    !validateRouteEnforcement, toTimestamp(trxTime), comment,
                    (short) 2, this.getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "completeAtStepAtWorkCenter(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // completeAtStepAtWorkCenter

    /**
     * Completes the route for the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param reason the reason name
     * @param comment the user specified comment
     * @param validateRouteEnforcement true if route enforcement should be verified, false otherwise
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void completeRoute(final Time trxTime, final User user, final Carrier carrier,
            final String reason, final String comment, final boolean validateRouteEnforcement,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().completeRoute(carrier.getKey(),
                    reason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "completeRoute(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // completeRoute

    /**
     * Creates a new carrier with the given name. Changes are done locally, no save will be done
     * until a store operation is performed.
     *
     * @param name the name for the new carrier
     *
     * @return the new carrier
     */
    public Carrier createCarrier(final String name) {
        // The carrier starts with no data object of its own from the server and a temporary key
        // from getNextNewKey; it exists only in the cache until saveToDB stores it and takes the
        // real key.
        final Carrier carrier = ManagerSupport.createNormalCarrier(null, this.getServer());
        ManagerSupport.getData(carrier).setKey(this.getNextNewKey());
        carrier.setCarrierName(name);

        // Caching right away lets later lookups by key find the unsaved carrier.
        this.addObjectToCache(carrier);

        return carrier;
    } // createCarrier (name)

    /**
     * Gets carriers at the given location.
     *
     * @param locationKey The location key.
     * @param recursive Whether to return carriers with a location deeper in the hierarchy of the
     *        given location.
     *
     * @return The list of carriers at the given location in Carrier format.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public Vector getCarriersAtLocation(final long locationKey, final boolean recursive)
            throws MESException {
        try {
            final DCarrier[] data = getServer().getProxyFactory()
                    .getObjectRetrievalProxy().getCarriersAtLocation(locationKey,
                    recursive, null);

            // Fetched carriers are added to the cache; the cast relies on the cache method
            // returning the Vector built by createObjects.
            return (Vector) this.addObjectsToCache(this.createObjects(data));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getCarriersAtLocation(" + locationKey + ")");
            throw toMESException(ex);
        }
    } // getCarriersAtLocation

    /**
     * Gets all the carriers with the given carrier class key.
     *
     * @param carrierClassKey the carrier class key.
     *
     * @return a vector of carrier objects. Never return <code>null</code>
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public Vector<Carrier> getCarriersByCarrierClassKey(final long carrierClassKey)
            throws MESException {
        try {
            final DCarrier[] data = getServer().getProxyFactory()
                    .getObjectRetrievalProxy().getCarriersByCarrierClassKey(carrierClassKey, null);

            // The capacity matches the server result; a null result gives an empty, never null,
            // Vector.
            final Vector<Carrier> result = new Vector<Carrier>(data != null ? data.length : 0);

            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    Carrier o = null;

                    // An already cached carrier is reused so callers share one instance per key;
                    // with caching off a fresh object is built every time.
                    if (isCacheEnabled()) {
                        o = (Carrier) this.cache.getFromCache(Long.valueOf(data[i].getKey()));
                    }

                    if (o == null) {
                        // A carrier not yet cached is built from the returned data and cached, and
                        // the cached instance is what goes into the result.
                        o = (Carrier) this.addObjectToCache(createObject(data[i]));
                    }

                    result.add(o);
                }
            }

            return result;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getCarriersByCarrierClassKey(" + carrierClassKey + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Puts the carrier on hold.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param reason the reason name
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void hold(final Time trxTime, final User user, final Carrier carrier,
            final String reason, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().hold(carrier.getKey(), reason,
                    toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "hold(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // hold

    /**
     * Pauses the carrier from its current state.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier to pause
     * @param reason the reason name
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void pause(final Time trxTime, final User user, final Carrier carrier,
            final String reason, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().pause(
                    carrier.getKey(), reason, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "pause(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // pause

    /**
     * Puts the carrier in quarantine.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param reason the reason name
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void quarantine(final Time trxTime, final User user, final Carrier carrier,
            final String reason, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().quarantine(
                    carrier.getKey(), reason, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "quarantine(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // quarantine

    /**
     * Release the carrier from hold, pause or quarantine.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param reason the reason name
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void release(final Time trxTime, final User user, final Carrier carrier,
            final String reason, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().release(carrier.getKey(), reason,
                    toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "release(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // release

    /**
     * Removes all members of the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void removeAll(final Time trxTime, final User user, final Carrier carrier,
            final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().removeAll(
                    carrier.getKey(), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            // Only the carrier's data is replaced; the removed members themselves are not
            // refreshed here.
            ManagerSupport.setData(carrier, dCarrier);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeAll(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // removeAll

    /**
     * Removes the child carrier from the parent carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param parent the parent carrier
     * @param child the child carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void removeCarrierFromCarrier(final Time trxTime, final User user, final Carrier parent,
            final Carrier child, final String comment, final AccessPrivilege accessPrivilege)
            throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().removeCarrierFromCarrier(parent.getKey(),
                    child.getKey(), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            // The parent takes the returned state; the child is reloaded separately.
            ManagerSupport.setData(parent, dCarrier);
            child.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeCarrierFromCarrier(" + parent.getKey() + ")");
            throw toMESException(ex, parent);
        }
    } // removeCarrierFromCarrier

    /**
     * Removes the box from the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param box the box to be removed from the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void removeBoxFromCarrier(final Time trxTime, final User user, final Carrier carrier,
            final Box box, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().removeBoxFromCarrier(carrier.getKey(),
                    box.getKey(), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            box.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeBoxFromCarrier(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // removeBoxFromCarrier

    /**
     * Removes the lot from the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param lot the lot to be removed from the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void removeLotFromCarrier(final Time trxTime, final User user, final Carrier carrier,
            final Lot lot, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            final DLiteLot liteLot = Converter.toDLiteLot(lot);

            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().removeLotFromCarrier2(carrier.getKey(),
                    liteLot, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            lot.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeLotFromCarrier2(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // removeLotFromCarrier

    /**
     * Removes specific quantity of the lot from the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param lot the lot to be removed from the carrier
     * @param quantity the inventory quantity
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void removeLotQuantityFromCarrier(final Time trxTime, final User user,
            final Carrier carrier, final Lot lot, final BigDecimal quantity, final String comment,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            final DLiteLot liteLot = Converter.toDLiteLot(lot);

            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().removeLotQuantityFromCarrier(carrier.getKey(),
                    liteLot, quantity, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            lot.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeLotQuantityFromCarrier(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // removeLotQuantityFromCarrier

    /**
     * Removes the sublots from the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param sublots the sublots to be removed from the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void removeSublotsFromCarrier(final Time trxTime, final User user,
            final Carrier carrier, final Sublot[] sublots, final String comment,
            final AccessPrivilege accessPrivilege) throws MESException {
        if (sublots == null || sublots.length == 0) {
            return;
        }

        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().removeSublotsFromCarrier(carrier.getKey(),
                    Converter.getKeys(sublots), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);

            for (int i = 0; i < sublots.length; i++) {
                sublots[i].refresh();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeSublotsFromCarrier(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // removeSublotsFromCarrier

    /**
     * Removes the unit from the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param unit the unit to be removed from the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void removeUnitFromCarrier(final Time trxTime, final User user, final Carrier carrier,
            final Unit unit, final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().removeUnitFromCarrier(
                    carrier.getKey(), unit.getKey(), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            unit.refresh();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeUnitFromCarrier(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // removeUnitFromCarrier

    /**
     * Restarts the carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier to restart
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void restart(final Time trxTime, final User user, final Carrier carrier,
            final String comment, final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().restart(
                    carrier.getKey(), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "restart(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // restart

    /**
     * Starts the carrier at the specified operation.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param operationName the operation name
     * @param comment the user specified comment
     * @param validateRouteEnforcement true if route enforcement should be verified, false otherwise
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void startAtOperation(final Time trxTime, final User user, final Carrier carrier,
            final String operationName, final String comment, final boolean validateRouteEnforcement,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Goes through the compatibility proxy with validateRouteEnforcement passed unchanged,
            // and skips refreshContents, so only the carrier's own data is updated from the
            // returned DCarrier.
            final DCarrier dcarrier = getServer().getProxyFactory()
                    .getCompatibilityProxy().startAtOperationForCarrier(carrier.getKey(),
                    operationName, validateRouteEnforcement, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dcarrier);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "startAtOperation(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // startAtOperation

    public void startAtRouteStep(final Time trxTime, final User user, final Carrier carrier,
            final String routeStepName, final String comment,
            final boolean validateRouteEnforcement, final AccessPrivilege accessPrivilege)
            throws MESException {
        try {
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().startAtRouteStep(carrier.getKey(),
                    routeStepName, !validateRouteEnforcement, toTimestamp(trxTime),
                    comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "startAtRouteStep(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // startAtRouteStep

    /**
     * Starts the carrier at the specified route step and work center.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param routeStepName For non-split routes, empty string should be passed. For split routes,
     *        any of the route steps split from a common route step can be passed. The step that is
     *        the target of the currently active split will be used.
     * @param workCenterName For work centers requiring a production queue, an empty string should
     *        be supplied.
     * @param comment the user specified comment
     * @param validateRouteEnforcement true if route enforcement should be verified, false otherwise
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if an unrecoverable error occurred in the service that prevented it from
     *         completing the operation.
     */
    public void startAtStepAtWorkCenter(final Time trxTime, final User user,
            final Carrier carrier, final String routeStepName, final String workCenterName,
            final String comment, final boolean validateRouteEnforcement,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = this.getServer().getProxyFactory()
                    .getCarrierHandlingProxy().startAtStepAtWorkCenter(carrier.getKey(),
                    routeStepName, workCenterName, !validateRouteEnforcement, toTimestamp(trxTime),
                    comment, (short) 2, this.getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "startAtStepAtWorkCenter(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // startAtStepAtWorkCenter

    /**
     * Starts the carrier at the given route.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param route the route to start the carrier on
     * @param comment the user specified comment
     * @param validateRouteEnforcement true if route enforcement should be verified, false otherwise
     * @param accessPrivilege the rights of the user at this time.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public void startRoute(final Time trxTime, final User user, final Carrier carrier,
            final Route route, final String comment, final boolean validateRouteEnforcement,
            final AccessPrivilege accessPrivilege) throws MESException {
        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().startRoute(
                    carrier.getKey(), (route == null) ? null : route.getName(), !validateRouteEnforcement,
                    toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            carrier.refreshContents();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "startRoute(" + carrier.getKey() + ")");
            throw toMESException(ex, carrier);
        }
    } // startRoute

    /**
     * Transfers multiple lots from the current carrier to the destination carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param lots the vector of lots to be transfered to the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @return The response returned result has a vector of the modified carrier plus the
     *         transfered lots.
     */
    public Response transferLots(final Time trxTime, final User user, final Carrier carrier,
            final Vector lots, final String comment, final AccessPrivilege accessPrivilege) {
        // Transfer methods report failure through the Response instead of throwing, so the caller
        // must check it.
        Response response = new Response();

        try {
            // Convert lots to DLiteLot[]
            final DLiteLot[] lotInfos = Converter.toDLiteLotArray(lots);

            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().transferLots2(carrier.getKey(), lotInfos,
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);

            // Every element of lots is cast to Lot; a Vector holding anything else fails here,
            // after the server transfer has already happened, and that failure is returned as an
            // error Response.
            for (final Iterator iterLots = lots.iterator(); iterLots.hasNext();) {
                ((Lot) iterLots.next()).refresh();
            }

            final Vector result = new Vector();
            result.add(carrier);
            // The result holds two entries: the carrier, then the lots Vector itself as a single
            // element, not its items spread out.
            result.add(lots);

            response.setResult(result);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "transferLots(" + carrier.getKey() + ")");
            response = toResponse(ex, carrier);
        }

        return response;
    } // transferLots

    /**
     * Transfer the given quantity of a lot from the current carrier to the destination carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param lot the lot to be transfered to the carrier
     * @param quantity the inventory quantity, or <code>null</code> to pass -1.0
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @return The response returned result has a vector of the modified carrier plus the
     *         transfered lot.
     */
    public Response transferLotQuantity(final Time trxTime, final User user, final Carrier carrier,
            final Lot lot, final BigDecimal quantity, final String comment,
            final AccessPrivilege accessPrivilege) {
        Response response = new Response();

        try {
            BigDecimal realQuantity = quantity;
            if (realQuantity == null) {
                // A null quantity is sent as -1.0 rather than rejected; the server interprets that
                // value.
                realQuantity = DataConverter.toDecimal("-1.0");
            }

            final DLiteLot liteLot = Converter.toDLiteLot(lot);

            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().transferLotQuantity(carrier.getKey(),
                    liteLot, realQuantity, toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);
            lot.refresh();

            final Vector result = new Vector();
            result.add(carrier);
            // The result is [carrier, lot].
            result.add(lot);

            response.setResult(result);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "transferLotQuantity(" + carrier.getKey() + ")");
            response = toResponse(ex, carrier);
        }

        return response;
    } // transferLotQuantity

    /**
     * Transfers sublots to the given carrier from the current carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param sublots the sublots to be transfered to the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @return The response returned result has a vector of the modified carrier plus the
     *         transfered sublots.
     */
    public Response transferSublots(final Time trxTime, final User user, final Carrier carrier,
            final Sublot[] sublots, final String comment, final AccessPrivilege accessPrivilege) {
        Response response = new Response();

        // Empty or null sublots return an empty Response with no result set and no server call.
        if (sublots == null || sublots.length == 0) {
            return response;
        }

        try {
            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().transferSublots(carrier.getKey(),
                    Converter.getKeys(sublots), toTimestamp(trxTime), comment,
                    (short) 2, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);

            final Vector result = new Vector();
            result.add(carrier);

            // Unlike transferLots, each sublot is added as its own element, so the result is
            // [carrier, sublot1, sublot2, ...].
            for (int i = 0; i < sublots.length; i++) {
                sublots[i].refresh();
                result.add(sublots[i]);
            }

            response.setResult(result);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "transferSublots(" + carrier.getKey() + ")");
            response = toResponse(ex, carrier);
        }

        return response;
    } // transferSublots

    /**
     * Transfers the list of units from the current carrier to the destination carrier.
     *
     * @param trxTime the transaction timestamp
     * @param user the user ID performing this transaction
     * @param carrier the carrier
     * @param units the vector of units to be transfered to the carrier
     * @param comment the user specified comment
     * @param accessPrivilege the rights of the user at this time.
     *
     * @return The response returned result has a vector of the modified carrier plus the
     *         transfered units.
     */
    public Response transferUnits(final Time trxTime, final User user, final Carrier carrier,
            final Vector units, final String comment, final AccessPrivilege accessPrivilege) {
        Response response = new Response();

        try {
            // Convert Vector to long[]
            long[] unitKeys = null;
            unitKeys = Converter.keyedVectorToLongArray(units);

            // perform the transaction
            final DCarrier dCarrier = getServer().getProxyFactory()
                    .getCarrierHandlingProxy().transferUnits(carrier.getKey(), unitKeys,
                    toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData(carrier, dCarrier);

            // Every element must be a Unit; the result below is [carrier, units Vector].
            for (final Iterator iterUnits = units.iterator(); iterUnits.hasNext();) {
                ((Unit) iterUnits.next()).refresh();
            }

            final Vector result = new Vector();
            result.add(carrier);
            result.add(units);

            response.setResult(result);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "transferUnits(" + carrier.getKey() + ")");
            response = toResponse(ex, carrier);
        }

        return response;
    } // transferUnits

    // *************************************************************************
    // Miscellaneous methods
    // *************************************************************************

    /**
     * Removes a carrier from the internal cache. If the carrier is not in the cache, nothing is
     * done and returns <code>false</code>.
     *
     * @param carrier the carrier to remove from the cache.
     *
     * @return true if the carrier was removed, otherwise <code>false</code>.
     */
    public boolean unloadObject(final Carrier carrier) {
        // True only when the carrier was actually in the cache and removed.
        if (this.getAndRemoveObjectFromCache(carrier) != null) {
            return true;
        }

        return false;
    } // unloadObject

    /**
     * Gets the carrier with the given key from the cache. If the carrier is not found in the cache,
     * the Carrier is retrieved from the database and added to the cache.
     *
     * @param carrierKey the carrier primary key.
     *
     * @return the carrier for the given key. <code>null</code> if not found.
     *
     * @throws MESException if there was an exception for the service to complete the operation.
     */
    public Carrier getCarrier(final long carrierKey) throws MESException {
        return (Carrier) this.getObject(carrierKey);
    } // getCarrier

    /**
     * Gets a carrier from the history source of the given site.
     *
     * @param carrierKey The carrier key.
     * @param siteNum The site that the object is retrieved from.
     *
     * @return The carrier found, or <code>null</code> if there is not exactly one.
     *
     * @throws MESException if cannot retrieve the carrier.
     */
    public Carrier getHdbCarrier(final long carrierKey, final int siteNum) throws MESException {
        final CarrierFilter filter = new CarrierFilter(this.getServer());
        // The short code selects the history source. The filter is limited to one row and
        // restricted by site number and carrierKey.
        filter.setObjectSource((short) 3);
        filter.forSiteNumberEqualTo(siteNum);
        final Vector keys = new Vector();
        keys.add(Long.valueOf(carrierKey));
        filter.addSearchBy((short) 2, (short) 2, keys);
        filter.setMaxRows(1);
        final List carriers = this.getObjects(filter);
        // Anything but exactly one match, including none, gives null.
        if (carriers != null && carriers.size() == 1) {
            return (Carrier) carriers.get(0);
        }
        return null;
    } // getHdbCarrier (carrierKey, siteNum)

    /**
     * Find the carrier in the cache and update the data to match the data passed. If it is not in
     * the cache, allocate memory for it and add it.
     *
     * @param returnDCarrier
     *
     * @return the carrier for the given key. <code>null</code> if not found.
     *
     * @throws Exception
     */
    protected Carrier refreshCarrier(final DCarrier returnDCarrier)
            throws Exception {
        if (returnDCarrier == null) {
            return null;
        }

        Carrier cachedCarrier;

        // The cache is searched by comparing the result of getKey against the key as a string.
        cachedCarrier = (Carrier) DataObjectUtility.findObject(this.getCachedObjects(), "getKey",
                String.valueOf(returnDCarrier.getKey()));
        if (cachedCarrier == null) {
            // A carrier not yet cached is created from the data and cached; a cached one keeps its
            // identity and just takes the new data.
            cachedCarrier = (Carrier) this.createKeyedObject(returnDCarrier);
            this.addObjectToCache(cachedCarrier);
        } else {
            ManagerSupport.setData(cachedCarrier, returnDCarrier);
        }

        // Both paths end with the carrier marked unchanged, since its data now matches the server.
        ManagerSupport.markUnchanged(cachedCarrier);

        return cachedCarrier;
    } // refreshCarrier
}
