/*
 * Runs lot transactions for a client-side compatibility layer. Each full transaction method sends
 * the lot's key and arguments to a remote handling proxy, writes the returned data back into the
 * caller's Lot object, and reports the outcome in a Response. isPartialProcessing decides the
 * route. Flow and partial lots, and unserialized or bulk lots given a positive quantity, go to the
 * flow-lot proxy together with the lot's status key. All others go to the plain lot proxy, while a
 * few transactions always use the compatibility proxy and apply whichever lot copy comes back.
 * Many updates then refresh the lot's loaded units, and close, finish, ship, open, the unit-adding
 * calls and several undo forms also refresh a loaded order. Loaded lots live in the site's lot
 * cache held by the superclass; Response-based methods log failures and return them in the
 * Response, while saveLot and the retrieve methods throw MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.ECODelta;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.OrderItem;
import com.lorvetro.compatibility.client.OrderItemFilter;
import com.lorvetro.compatibility.client.OutputLotInfo;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DCompatibilityLot;
import com.lorvetro.shopflow.common.dataobjects.DECODelta;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DFlowLotReturnData;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DLotReturnData;
import com.lorvetro.shopflow.common.dataobjects.DOutputLotInfo;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTrackable;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Declares no fields of its own. All state is the lot cache passed to the superclass plus the
 * server reached through getServer(). Most transactions come in pairs: a short overload that
 * passes a null AccessPrivilege, and a full overload that gives that privilege to
 * getCurrentTrxInfo for the remote call.
 */
public class LotManager extends TrackableManager {

  /**
   * Binds the manager to its server and to the lot cache taken from the server's site cache. The
   * inherited cache calls used below (addObjectToCache, getCachedObjects, removeObjectFromCache,
   * getAndRemoveObjectFromCache) therefore all work on that one cache.
   */
  public LotManager(ServerImpl s) {
    super(s, s.getSiteCache().getLotCache());
  }

  /**
   * Turns a server data object into a client object. A DCompatibilityLot is unwrapped first,
   * preferring its DLot and falling back to its DFlowLot; when both are null the data becomes null
   * and the method returns null. Trackable data becomes a Lot, step and queue history records
   * become their history objects, null stays null, and any other non-null type raises
   * IllegalArgumentException carrying the class name.
   */
  protected Keyed createObject(Object data) {
    if (data instanceof DCompatibilityLot) {
      if (((DCompatibilityLot) data).getDLot() != null) {
        data = ((DCompatibilityLot) data).getDLot();
      } else {
        data = ((DCompatibilityLot) data).getDFlowLot();
      }
    }

    // This test runs after the unwrap above, so ManagerSupport.createLot receives the inner lot
    // copy rather than the compatibility wrapper.
    if (data instanceof DTrackable) {
      return ManagerSupport.createLot((DTrackable) data, getServer());
    }

    if (data instanceof DTrackedObjectStepHistory) {
      return ManagerSupport.createLotHistory((DTrackedObjectStepHistory) data, getServer());
    }

    if (data instanceof DTrackedObjectQueueHistory) {
      return ManagerSupport.createLotQueueHistory((DTrackedObjectQueueHistory) data, getServer());
    }

    // Reached only for a non-null object of a type none of the branches handle. Callers such as
    // receiveLot and splitLot pass the result straight to addObjectToCache, so throwing here stops
    // an unknown object from being cached.
    if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }

    return null;
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
                              AccessPrivilege accessPrivilege) throws MESException {
  }

  /**
   * Loads one lot by key through the compatibility proxy and converts it with createObject. A null
   * reply, or a wrapper with neither lot copy, therefore yields null rather than an exception. Any
   * failure, including one raised inside createObject, is logged with the key and rethrown as
   * MESException through toMESException.
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      DCompatibilityLot data = getServer().getProxyFactory().getCompatibilityProxy().getLotByKey(
          key, (short) 2, null);
      return createObject(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Same as the key lookup, but by lot name. The name goes into the log context so that a failed
   * lookup can be traced to its input.
   */
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      DCompatibilityLot data = getServer().getProxyFactory().getCompatibilityProxy().getLotByName(
          name, (short) 2, null);
      return createObject(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Runs a filtered lot query through the compatibility proxy. A null filter passes the type check
   * and is handed to FilterSupport.getData as is. A non-null filter whose object type is not 19
   * raises IllegalArgumentException inside the try, so it is caught below, logged and rethrown as
   * MESException together with the filter, like any proxy failure.
   */
  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      if (filter != null && filter.getObjectType() != 19) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }

      DCompatibilityLot[] data = getServer().getProxyFactory().getCompatibilityProxy().getLots(
          FilterSupport.getData(filter), (short) 2, null);
      return createObjects(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  /**
   * Fetches lots for a list of keys in one filtered query instead of one call per key. A null or
   * empty list returns an empty Vector without contacting the server.
   */
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    if (keys == null || keys.isEmpty()) {
      return new Vector();
    }

    // The filter gets object source 1 and a search on the key list, then goes through the
    // object-type check in retrieveObjectsFromDB(Filter) like any caller-supplied filter.
    Filter filter = new LotFilter(getServer());
    filter.setObjectSource((short) 1);
    filter.addSearchBy((short) 2, (short) 2, keys);
    return retrieveObjectsFromDB(filter);
  }

  protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
                          AccessPrivilege accessPrivilege) throws MESException {
    return 0;
  }

  /**
   * Merges a freshly loaded lot into the instance callers already hold. The data from the new lot
   * is set on the old lot, so code keeping a reference to oldObj sees the loaded state. If either
   * object is not a Lot, nothing happens.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    if (oldObj instanceof Lot && newObj instanceof Lot) {
      DTrackable data = ManagerSupport.getData((Lot) newObj);
      ManagerSupport.setData((Lot) oldObj, data);
    }
  }

  /**
   * Convenience form that passes a null access privilege to the full overload. The other short
   * overloads in this class delegate the same way.
   */
  public Response addOneUnit(Time trxTime, Lot lot, String serialNumber, String comment) {
    return addOneUnit(trxTime, lot, serialNumber, comment, null);
  }

  /**
   * Adds one unit with the given serial number, always through the lot proxy (there is no flow
   * branch). The lot's data is replaced first. Then the first unit in the result is built, cached
   * by the unit manager, and returned as the Response result. Last, the lot's order is refreshed
   * if loaded, so a loaded order reflects the new unit.
   */
  public Response addOneUnit(Time trxTime, Lot lot, String serialNumber, String comment,
                             AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().addOneUnit(
          lot.getKey(), serialNumber, toTimestamp(trxTime), comment, (short) 2,
          (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result.getDLot());

      // The object returned by addObjectToCache, cast to Unit, is what the caller receives.
      Unit unit = (Unit) getServer().getUnitManager().addObjectToCache(getServer().getUnitManager().
          createObject(result.getDUnits()[0]));

      //Refresh the order if it is loaded
      getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());

      r.setResult(unit);
    } catch (Exception ex) {
      // Every transaction ends this way: the exception is logged with the method name and lot key
      // and replaced by an error Response built from it. Callers must inspect the Response rather
      // than expect a thrown exception.
      EventLog.logException(ex, this, "addOneUnit(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Chooses the remote proxy for a transaction: true means the flow-lot proxy, false the plain lot
   * proxy. Flow and partial lots always give true. Unserialized or bulk lots give true only with a
   * strictly positive quantity. Example: a bulk lot with quantity 5 gives true; with 0, with null,
   * or with the -1 that callers put in place of null, it gives false. Any other lot gives false.
   */
  protected boolean isPartialProcessing(Lot lot, BigDecimal quantity) {
    // The test below uses compareTo, which ignores scale, so a quantity of 0.00 also counts as not
    // positive.
    BigDecimal zero = DataConverter.toDecimal(0.0);

    //Check unserialized Lot queue
    if (lot.isFlow() || lot.isPartial() ||
        ((lot.isUnserialized() || lot.isBulk()) && quantity != null && quantity.compareTo(zero) > 0)) {

      return true;
    }

    return false;
  }

  public Response addToQueue(Time trxTime, Lot lot, BigDecimal quantity, Queue queue,
                             String comment) {
    return addToQueue(trxTime, lot, quantity, queue, comment, null);
  }

  /**
   * Puts the lot, or a quantity of it, into a queue. A null queue is rejected with error 0127 and
   * the single argument "Queue"; that MESException is thrown inside the try, so it returns as an
   * error Response with no remote call. The queue's name, not the object, is what reaches either
   * proxy.
   */
  public Response addToQueue(Time trxTime, Lot lot, BigDecimal quantity, Queue queue,
                             String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      if (queue == null) {
        String[] args = {"Queue"};
        throw ErrorHandling.createMESException(lot, "0127", args);
      }

      // Defaulted before isPartialProcessing so that the check and the flow proxy see the same
      // value. An unserialized lot with quantity null gets -1 and goes to the lot proxy, which
      // takes no quantity. The same lot with quantity 10 goes to the flow proxy with 10.
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        // The flow proxy also needs the lot's status key and the quantity; the lot proxy call
        // below takes neither.
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().addToQueue(lot.getKey(),
            lot.getTObjStatusKey(), quantity, queue.getName(), toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().addToQueue(lot.getKey(),
            queue.getName(), toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      // Both proxies return a DTrackable, so one setData call covers either path.
      ManagerSupport.setData(lot, result);

    } catch (Exception ex) {
      EventLog.logException(ex, this, "addToQueue(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Same routing and null check as the Queue overload, but takes the queue name directly. It has
   * no short overload, so every caller supplies an access privilege argument, null included.
   */
  public Response addToQueue(Time trxTime, Lot lot, BigDecimal quantity, String queueName,
                             String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      if (queueName == null) {
        String[] args = {"Queue"};
        throw ErrorHandling.createMESException(lot, "0127", args);
      }

      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().addToQueue(lot.getKey(),
            lot.getTObjStatusKey(), quantity, queueName, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().addToQueue(lot.getKey(),
            queueName, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

    } catch (Exception ex) {
      EventLog.logException(ex, this, "addToQueue(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response addUnit(Time trxTime, Lot lot, int additionalQuantity, String comment) {
    return addUnit(trxTime, lot, additionalQuantity, comment, null);
  }

  /**
   * Adds additionalQuantity units. The partial check passes no quantity, so only flow and partial
   * lots use the flow proxy. That path returns just the updated flow lot, and the result is an
   * empty Vector. The lot path returns the new units, which are built and cached by the unit
   * manager and returned as a Vector. On both paths the order is refreshed afterwards if loaded.
   */
  public Response addUnit(Time trxTime, Lot lot, int additionalQuantity, String comment,
                          AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      // Converted once because both proxies take a BigDecimal; an int 3 becomes the decimal 3.
      BigDecimal addQuantity = DataConverter.toDecimal(additionalQuantity);

      if (isPartialProcessing(lot, null)) {
        DFlowLot flowLot = getServer().getProxyFactory().getFlowLotHandlingProxy().addUnit(lot.
            getKey(), lot.getTObjStatusKey(), addQuantity, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));

        ManagerSupport.setData(lot, flowLot);

        // The flow proxy returns no units, so an empty Vector keeps the result type the same on
        // both paths.
        r.setResult(new Vector());
      } else {
        DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().addUnit(lot.
            getKey(), addQuantity, toTimestamp(trxTime), comment, (short) 2,
            (short) 2, getCurrentTrxInfo(accessPrivilege));

        ManagerSupport.setData(lot, result.getDLot());

        Vector units = (Vector) getServer().getUnitManager().addObjectsToCache(getServer().
            getUnitManager().createObjects(result.getDUnits()));

        r.setResult(units);
      }

      //Refresh the order if it is loaded
      getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "addUnit(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response applyECOFromBom(Time trxTime, Lot lot, String bomName, String bomRevision,
                                  String comment, short updateOption) {
    return applyECOFromBom(trxTime, lot, bomName, bomRevision, comment, updateOption, null);
  }

  /**
   * Applies an engineering change taken from a named BOM revision and returns the resulting deltas
   * as ECODelta objects. The proxies return only deltas, not lot data. So the lot is reloaded with
   * refresh(), and its TBom entry is removed from the TBom manager's cache so the cached copy is
   * not reused.
   */
  public Response applyECOFromBom(Time trxTime, Lot lot, String bomName, String bomRevision,
                                  String comment, short updateOption,
                                  AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DECODelta[] result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().applyECOFromBom(lot.
            getKey(), lot.getTObjStatusKey(), bomName, bomRevision, updateOption,
            toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().applyECOFromBom(lot.getKey(),
            bomName, bomRevision, updateOption, toTimestamp(trxTime), comment,
            getCurrentTrxInfo(accessPrivilege));
      }

      Vector returnData = new Vector();

      // A null result array leaves an empty Vector rather than a null result. The deltas are
      // wrapped in the order the proxy returned them.
      for (int i = 0; result != null && i < result.length; i++) {
        ECODelta ecoDelta = ManagerSupport.createEcoDelta(result[i], getServer());
        returnData.addElement(ecoDelta);
      }

      r.setResult(returnData);

      // Refreshed before getTBomKey is read below, so the cache entry removed is the one for the
      // BOM key of the refreshed lot.
      lot.refresh();

      //Clear out the BOM
      getServer().getTBomManager().removeObjectFromCache(lot.getTBomKey());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "applyECOFromBom(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response applyECOFromECODelta(Time trxTime, Lot lot, Vector ecoDeltaVector,
                                       String partNumber, String partRevision, short updateOption,
                                       boolean removeConsumedPart, String comment) {
    return applyECOFromECODelta(trxTime, lot, ecoDeltaVector, partNumber, partRevision, updateOption,
                                removeConsumedPart, comment, null);
  }

  /**
   * Applies a caller-chosen set of deltas. The Vector is converted element by element into a
   * DECODelta array; a null or empty Vector sends null, not an empty array. Every element must be
   * an ECODelta, or the cast fails inside the try and comes back as an error Response. On success
   * no result is set; as in applyECOFromBom, the lot is refreshed and its TBom cache entry
   * removed.
   */
  public Response applyECOFromECODelta(Time trxTime, Lot lot, Vector ecoDeltaVector,
                                       String partNumber, String partRevision, short updateOption,
                                       boolean removeConsumedPart, String comment,
                                       AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DECODelta[] ecoDeltaArray = null;
      if (ecoDeltaVector != null && !ecoDeltaVector.isEmpty()) {
        ecoDeltaArray = new DECODelta[ecoDeltaVector.size()];
        for (int i = 0; i < ecoDeltaVector.size(); i++) {
          ecoDeltaArray[i] = ManagerSupport.getData((ECODelta)ecoDeltaVector.elementAt(i));
        }
      }

      if (isPartialProcessing(lot, null)) {
        getServer().getProxyFactory().getFlowLotHandlingProxy().applyECOFromECODelta(lot.getKey(),
            lot.getTObjStatusKey(), ecoDeltaArray, partNumber, partRevision, updateOption,
            removeConsumedPart, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      } else {
        getServer().getProxyFactory().getLotHandlingProxy().
            applyECOFromECODelta(lot.getKey(), ecoDeltaArray, partNumber, partRevision, updateOption,
            removeConsumedPart, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      }

      lot.refresh();

      //Clear out the BOM
      getServer().getTBomManager().removeObjectFromCache(lot.getTBomKey());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "applyECOFromECODelta(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response applyECOFromPart(Time trxTime, Lot lot, String partNumber, String partRevision,
                                   String comment, short updateOption) {
    return applyECOFromPart(trxTime, lot, partNumber, partRevision, comment, updateOption, null);
  }

  /**
   * Same steps as applyECOFromBom: route, wrap the deltas, refresh the lot, uncache its BOM. The
   * change comes from a part number and revision instead of a BOM name and revision.
   */
  public Response applyECOFromPart(Time trxTime, Lot lot, String partNumber, String partRevision,
                                   String comment, short updateOption,
                                   AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DECODelta[] result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().applyECOFromPart(lot.
            getKey(), lot.getTObjStatusKey(), partNumber, partRevision, updateOption,
            toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().applyECOFromPart(lot.getKey(),
            partNumber, partRevision, updateOption, toTimestamp(trxTime), comment,
            getCurrentTrxInfo(accessPrivilege));
      }

      Vector returnData = new Vector();

      for (int i = 0; result != null && i < result.length; i++) {
        ECODelta ecoDelta = ManagerSupport.createEcoDelta(result[i], getServer());
        returnData.addElement(ecoDelta);
      }

      r.setResult(returnData);

      lot.refresh();

      //Clear out the BOM
      getServer().getTBomManager().removeObjectFromCache(lot.getTBomKey());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "applyECOFromPart(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response applyRuntimeBom(Time trxTime, Lot lot, String partNumber, String partRevision,
                                  BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity,
                                  String comment) {
    return applyRuntimeBom(trxTime, lot, partNumber, partRevision, bom, multiplyBomItemQuantityByLotQuantity,
                           comment, null);
  }

  /**
   * Replaces the lot's BOM with one built on the client, through changeBomFromPart on the chosen
   * proxy. A null bom is rejected with error 0127 and the argument "BillOfMaterials" before any
   * remote call. The data from ManagerSupport.getData is cast to DBom, so a bom whose data is of
   * another type fails and returns as an error Response. Loaded units are not refreshed
   * afterwards.
   */
  public Response applyRuntimeBom(Time trxTime, Lot lot, String partNumber, String partRevision,
                                  BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity,
                                  String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      if (bom == null) {
        String[] args = {"BillOfMaterials"};
        throw ErrorHandling.createMESException(lot, "0127", args);
      }

      DBom dbom = (DBom) ManagerSupport.getData(bom);

      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeBomFromPart(lot.
            getKey(), lot.getTObjStatusKey(), partNumber, partRevision, dbom,
            multiplyBomItemQuantityByLotQuantity, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeBomFromPart(lot.getKey(),
            partNumber, partRevision, dbom, multiplyBomItemQuantityByLotQuantity,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "applyRuntimeBom(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Variant that takes the DBom directly. It has no null check, so whatever dbom holds, null
   * included, goes to the proxy.
   */
  public Response applyRuntimeBom(Time trxTime, Lot lot, String partNumber, String partRevision,
                                  DBom dbom, boolean multiplyBomItemQuantityByLotQuantity,
                                  String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeBomFromPart(lot.
            getKey(), lot.getTObjStatusKey(), partNumber, partRevision, dbom,
            multiplyBomItemQuantityByLotQuantity, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeBomFromPart(lot.getKey(),
            partNumber, partRevision, dbom, multiplyBomItemQuantityByLotQuantity,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "applyRuntimeBom(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeBom(Time trxTime, Lot lot, String bomName, String bomRevision,
                            String comment) {
    return changeBom(trxTime, lot, bomName, bomRevision, comment, null);
  }

  /**
   * Switches the lot to a named BOM revision and replaces its data from the result.
   * refreshLoadedUnits then runs so that units already loaded for this lot are updated too. Most
   * transactions below end with the same two steps.
   */
  public Response changeBom(Time trxTime, Lot lot, String bomName, String bomRevision,
                            String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeBom(lot.getKey(),
            lot.getTObjStatusKey(), bomName, bomRevision, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            changeBom(lot.getKey(), bomName, bomRevision, toTimestamp(trxTime),
                      comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeBom(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeBulkLotQuantity(Time trxTime, Lot lot, BigDecimal newQuantity,
                                        BigDecimal scalingFactor, Vector specificBomItems,
                                        String comment) {
    return changeBulkLotQuantity(trxTime, lot, newQuantity, scalingFactor, specificBomItems, comment,
                                 null);
  }

  /**
   * Sets a new quantity together with a scaling factor and specific BOM items. The Vector of
   * BomItem is converted into a DRuntimeBomItem array before either proxy call. Unlike most
   * transactions here, loaded units are not refreshed afterwards.
   */
  public Response changeBulkLotQuantity(Time trxTime, Lot lot, BigDecimal newQuantity,
                                        BigDecimal scalingFactor, Vector specificBomItems,
                                        String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DRuntimeBomItem[] specificBomItemsArray = null;

      specificBomItemsArray = (DRuntimeBomItem[]) Converter.
          clientObjectVectorToDObjectArray(specificBomItems, BomItem.class,
                                           DRuntimeBomItem.class);

      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            changeBulkLotQuantity(lot.getKey(), lot.getTObjStatusKey(), newQuantity,
                                  scalingFactor, specificBomItemsArray, toTimestamp(trxTime), comment,
                                  (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            changeBulkLotQuantity(lot.getKey(), newQuantity, scalingFactor,
                                  specificBomItemsArray, toTimestamp(trxTime), comment,
                                  (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeBulkLotQuantity(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeExpirationTime(Time trxTime, Lot lot, Time expirationTime,
                                       String comment) {
    return changeExpirationTime(trxTime, lot, expirationTime, comment, null);
  }

  /**
   * Changes the lot's expiration time. A null expirationTime is sent as a null timestamp, so
   * toTimestamp is only called on a real Time; trxTime is always converted.
   */
  public Response changeExpirationTime(Time trxTime, Lot lot, Time expirationTime,
                                       String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            changeExpirationTime(lot.getKey(), lot.getTObjStatusKey(),
                                 (expirationTime != null ? toTimestamp(expirationTime) : null),
                                 toTimestamp(trxTime), comment, (short) 2,
                                 getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            changeExpirationTime(lot.getKey(), (expirationTime != null ? toTimestamp(expirationTime) : null),
                                 toTimestamp(trxTime), comment, (short) 2,
                                 getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeExpirationTime(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeLocation(Time trxTime, Lot lot, Location location, String comment) {
    return changeLocation(trxTime, lot, location, comment, null);
  }

  /**
   * Always goes through the compatibility proxy, which receives the lot's status key for every lot
   * type and returns a wrapper. A null location becomes a null name. If the wrapper holds neither
   * lot copy, the lot is left unchanged and the Response still reports success.
   */
  public Response changeLocation(Time trxTime, Lot lot, Location location, String comment,
                                 AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      String locationName = location == null ? null : location.getName();

      DCompatibilityLot result = getServer().getProxyFactory().getCompatibilityProxy().
          changeLocationForLot(lot.getKey(), lot.getTObjStatusKey(), locationName,
                               toTimestamp(trxTime), comment, (short) 2,
                               getCurrentTrxInfo(accessPrivilege));

      // The lot and its units are updated from whichever copy comes back, flow lot or DLot.
      if (result.getDFlowLot() != null) {
        // The flow copy is checked first here, the opposite of createObject and
        // completeAtOperation, which prefer the DLot copy.
        ManagerSupport.setData(lot, result.getDFlowLot());
        lot.refreshLoadedUnits();
      } else if (result.getDLot() != null) {
        ManagerSupport.setData(lot, result.getDLot());
        lot.refreshLoadedUnits();
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeLocation(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }


  public Response changeOnHandStatus(Time trxTime, Lot lot, int onHandStatus, String comment) {
    return changeOnHandStatus(trxTime, lot, onHandStatus, comment, null);
  }

  /**
   * Changes the on-hand status. The int is narrowed to short for both proxies, and Java narrowing
   * keeps only the low 16 bits: 3 arrives as 3, but 65536 arrives as 0.
   */
  public Response changeOnHandStatus(Time trxTime, Lot lot, int onHandStatus, String comment,
                                     AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            changeOnHandStatus(lot.getKey(), lot.getTObjStatusKey(), (short) onHandStatus,
                               toTimestamp(trxTime), comment, (short) 2,
                               getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeOnHandStatus(lot.getKey(),
            (short) onHandStatus, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeOnHandStatus(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeOrderItem(Time trxTime, Lot lot, OrderItem orderItem, String comment) {
    return changeOrderItem(trxTime, lot, orderItem, comment, null);
  }

  /**
   * Moves the lot to another order item. A null orderItem is rejected with error 0127 and the
   * argument "OrderItem" before any remote call; otherwise only its key is sent.
   */
  public Response changeOrderItem(Time trxTime, Lot lot, OrderItem orderItem, String comment,
                                  AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      if (orderItem == null) {
        String[] args = {"OrderItem"};
        throw ErrorHandling.createMESException(lot, "0127", args);
      }

      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeOrderItem(lot.getKey(),
            lot.getTObjStatusKey(), orderItem.getKey(), toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            changeOrderItem(lot.getKey(), orderItem.getKey(), toTimestamp(trxTime), comment,
                            (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeOrderItem(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Key-based variant. Only negative keys are rejected, so -1 gives error 0127, while 0 and any
   * positive key are sent to the server unchanged.
   */
  public Response changeOrderItem(Time trxTime, Lot lot, long orderItemKey,
                                  String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      if (orderItemKey < 0) {
        String[] args = {"OrderItem"};
        throw ErrorHandling.createMESException(lot, "0127", args);
      }

      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            changeOrderItem(lot.getKey(), lot.getTObjStatusKey(), orderItemKey,
                            toTimestamp(trxTime), comment, (short) 2,
                            getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            changeOrderItem(lot.getKey(), orderItemKey,
                            toTimestamp(trxTime), comment,
                            (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeOrderItem(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changePart(Time trxTime, Lot lot, String partNumber, String partRevision,
                             String comment) {
    return changePart(trxTime, lot, partNumber, partRevision, comment, null);
  }

  /**
   * Changes the lot's part number and revision through changePart on the chosen proxy, then
   * replaces the lot's data and refreshes its loaded units.
   */
  public Response changePart(Time trxTime, Lot lot, String partNumber, String partRevision,
                             String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changePart(lot.getKey(),
            lot.getTObjStatusKey(), partNumber, partRevision, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            changePart(lot.getKey(), partNumber, partRevision, toTimestamp(trxTime), comment,
                       (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changePart(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changePartOnly(Time trxTime, Lot lot, String partNumber, String partRevision,
                                 String comment) {
    return changePartOnly(trxTime, lot, partNumber, partRevision, comment, null);
  }

  /**
   * Same shape as changePart, but calls changePartOnly on whichever proxy isPartialProcessing
   * picks.
   */
  public Response changePartOnly(Time trxTime, Lot lot, String partNumber, String partRevision,
                                 String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changePartOnly(lot.getKey(),
            lot.getTObjStatusKey(), partNumber, partRevision, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changePartOnly(lot.getKey(),
            partNumber, partRevision, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changePartOnly(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }


  public Response changePriority(Time trxTime, Lot lot, int priority, String comment) {
    return changePriority(trxTime, lot, priority, comment, null);
  }

  /**
   * The int priority reaches both proxies unchanged; the flow path adds the status key as usual.
   */
  public Response changePriority(Time trxTime, Lot lot, int priority, String comment,
                                 AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changePriority(lot.getKey(),
            lot.getTObjStatusKey(), priority, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            changePriority(lot.getKey(), priority, toTimestamp(trxTime),
                           comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changePriority(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeProductionLine(Time trxTime, Lot lot, String productionLineName,
                                       String comment) {
    return changeProductionLine(trxTime, lot, productionLineName, comment, null);
  }

  /**
   * Changes the production line by name. A null name is passed through as null, with no check
   * here.
   */
  public Response changeProductionLine(Time trxTime, Lot lot, String productionLineName,
                                       String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            changeProductionLine(lot.getKey(), lot.getTObjStatusKey(), productionLineName,
                                 toTimestamp(trxTime), comment, (short) 2,
                                 getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeProductionLine(lot.
            getKey(), productionLineName, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeProductionLine(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeQuantity(Time trxTime, Lot lot, BigDecimal newQuantity, String comment) {
    return changeQuantity(trxTime, lot, newQuantity, comment, null);
  }

  /**
   * Has no flow branch: every lot goes through the lot proxy, and no status key is sent. This
   * differs from changeBulkLotQuantity, which does branch on isPartialProcessing.
   */
  public Response changeQuantity(Time trxTime, Lot lot, BigDecimal newQuantity, String comment,
                                 AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().changeQuantity(lot.
          getKey(), newQuantity, toTimestamp(trxTime), comment, (short) 2,
          getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeQuantity(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Name-based short form. The Route short form below leads to the key-based call instead.
   */
  public Response changeRoute(Time trxTime, Lot lot, String routeName,
                               String comment, boolean forceChangeRoute) throws MESException {
    return changeRoute(trxTime, lot, routeName, comment, forceChangeRoute, null);
  }

  public Response changeRoute(Time trxTime, Lot lot, Route route,
                               String comment, boolean forceChangeRoute) throws MESException {
    return changeRoute(trxTime, lot, route, comment, forceChangeRoute, null);
  }

  /**
   * Sends route.getKey() to changeRouteWithRouteKey on the chosen proxy. A null route makes
   * getKey() throw inside the try, so it comes back as an error Response like any proxy failure.
   */
  public Response changeRoute(Time trxTime, Lot lot, Route route,
                               String comment, boolean forceChangeRoute,
                               AccessPrivilege accessPrivilege) throws MESException {
    Response r = new Response();

    try {
      DTrackable result = null;

      // forceChangeRoute reaches the proxy unchanged. Only validateRouteEnforcement, in other
      // methods, is negated.
      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeRouteWithRouteKey(lot.
            getKey(), lot.getTObjStatusKey(), route.getKey(), forceChangeRoute,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeRouteWithRouteKey(lot.
            getKey(), route.getKey(), forceChangeRoute, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeRoute(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Same as the Route overload, but the route key is supplied directly and its value is not
   * checked.
   */
  public Response changeRoute(Time trxTime, Lot lot, long routeKey,
                           String comment, boolean forceChangeRoute,
                           AccessPrivilege accessPrivilege) throws MESException {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeRouteWithRouteKey(lot.
            getKey(), lot.getTObjStatusKey(), routeKey, forceChangeRoute,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeRouteWithRouteKey(lot.
            getKey(), routeKey, forceChangeRoute, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeRoute(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Uses the proxies' name-based changeRoute rather than changeRouteWithRouteKey. A null or
   * unknown name is left for the server to reject.
   */
  public Response changeRoute(Time trxTime, Lot lot, String routeName,
                               String comment, boolean forceChangeRoute,
                               AccessPrivilege accessPrivilege) throws MESException {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeRoute(lot.getKey(),
            lot.getTObjStatusKey(), routeName, forceChangeRoute, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeRoute(lot.getKey(),
            routeName, forceChangeRoute, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeRoute(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeToRIP(Time trxTime, Lot lot, String comment) {
    return changeToRIP(trxTime, lot, comment, null);
  }

  /**
   * Only lots that fail isPartialProcessing can change to RIP here. For a flow or partial lot no
   * remote call is made. Instead the Response gets error 0234 and the lot stays untouched.
   * Otherwise the lot proxy makes the change, and the lot and its loaded units are updated.
   */
  public Response changeToRIP(Time trxTime, Lot lot, String comment,
                              AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      if (isPartialProcessing(lot, null)) {
        // The arguments are, in order, the transaction name, the lot's type string and its name.
        // open and scrap build the same error with their own transaction names.
        String[] args = {"LotChangeToRIP", lot.getLotTypeString(), lot.getName()};
        com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(lot,
            "0234", args);
        r.addError(error);
      } else {
        DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().changeToRIP(lot.
            getKey(), toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));

        ManagerSupport.setData(lot, result);
        lot.refreshLoadedUnits();
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeToRIP(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeToWIP(Time trxTime, Lot lot, String comment) {
    return changeToWIP(trxTime, lot, comment, null);
  }

  /**
   * Has no partial check, unlike changeToRIP: every lot, flow lots included, goes to the lot
   * proxy.
   */
  public Response changeToWIP(Time trxTime, Lot lot, String comment,
                              AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().changeToWIP(lot.getKey(),
          toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeToWIP(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeYieldInitialQuantity(Time trxTime, Lot lot, BigDecimal newQuantity,
                                             String comment) {
    return changeYieldInitialQuantity(trxTime, lot, newQuantity, comment, null);
  }

  /**
   * Lot proxy only. In this call the timestamp comes before the new quantity, the reverse of
   * changeQuantity's argument order.
   */
  public Response changeYieldInitialQuantity(Time trxTime, Lot lot, BigDecimal newQuantity,
                                             String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
          changeYieldInitialQuantity(lot.getKey(), toTimestamp(trxTime), newQuantity, comment,
                                     (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeYieldInitialQuantity(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response changeYieldFinishedQuantity(Time trxTime, Lot lot, BigDecimal newQuantity,
                                              String comment) {
    return changeYieldFinishedQuantity(trxTime, lot, newQuantity, comment, null);
  }

  /**
   * Same as changeYieldInitialQuantity, but sets the finished yield quantity through
   * changeYieldFinishedQuantity.
   */
  public Response changeYieldFinishedQuantity(Time trxTime, Lot lot, BigDecimal newQuantity,
                                              String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
          changeYieldFinishedQuantity(lot.getKey(), toTimestamp(trxTime), newQuantity, comment,
                                      (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "changeYieldFinishedQuantity(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response checkECOFromBom(Lot lot, String bomName, String bomRevision) {
    return checkECOFromBom(lot, bomName, bomRevision, null);
  }

  /**
   * Returns the deltas that a BOM change would produce, as a Vector of ECODelta built the same way
   * as in applyECOFromBom. No time or comment is sent. Unlike the apply methods, it does not
   * update or refresh the lot, its units or the BOM cache.
   */
  public Response checkECOFromBom(Lot lot, String bomName, String bomRevision,
                                  AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DECODelta[] result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().checkECOFromBom(lot.
            getKey(), lot.getTObjStatusKey(), bomName, bomRevision,
            getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().checkECOFromBom(lot.getKey(),
            bomName, bomRevision, getCurrentTrxInfo(accessPrivilege));
      }

      Vector returnData = new Vector();

      for (int i = 0; result != null && i < result.length; i++) {
        ECODelta ecoDelta = ManagerSupport.createEcoDelta(result[i], getServer());
        returnData.addElement(ecoDelta);
      }

      r.setResult(returnData);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "checkECOFromBom(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response checkECOFromPart(Lot lot, String partNumber, String partRevision) {
    return checkECOFromPart(lot, partNumber, partRevision, null);
  }

  /**
   * Part-based counterpart of checkECOFromBom. The deltas are wrapped the same way, and a null
   * array again yields an empty Vector.
   */
  public Response checkECOFromPart(Lot lot, String partNumber, String partRevision,
                                   AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DECODelta[] result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().checkECOFromPart(lot.
            getKey(), lot.getTObjStatusKey(), partNumber, partRevision,
            getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().checkECOFromPart(lot.getKey(),
            partNumber, partRevision, getCurrentTrxInfo(accessPrivilege));
      }

      Vector returnData = new Vector();

      for (int i = 0; result != null && i < result.length; i++) {
        ECODelta ecoDelta = ManagerSupport.createEcoDelta(result[i], getServer());
        returnData.addElement(ecoDelta);
      }

      r.setResult(returnData);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "checkECOFromPart(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response close(Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment,
                        boolean validateRouteEnforcement) {
    return close(trxTime, lot, quantity, reason, comment, validateRouteEnforcement, null);
  }

  /**
   * Closes the lot, or a quantity of it on the flow path. The proxy receives
   * !validateRouteEnforcement, so passing true here sends false, and false sends true. After the
   * lot and its units are updated, the order is refreshed if loaded.
   */
  public Response close(Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment,
                        boolean validateRouteEnforcement,
                        AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      // With the -1 default, a bulk lot closed with quantity null goes to the lot proxy, while the
      // same lot with quantity 4 goes to the flow proxy with 4.
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().close(lot.getKey(),
            lot.getTObjStatusKey(), quantity, reason, !validateRouteEnforcement,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            close(lot.getKey(), reason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
                  (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();

      //Refresh the order if it is loaded
      getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "close(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response completeAtOperation(Time trxTime, Lot lot, String operationName, String reason,
                                      String comment, boolean validateRouteEnforcement) {
    return completeAtOperation(trxTime, lot, operationName, reason, comment, validateRouteEnforcement,
                               null);
  }

  /**
   * Always goes through the compatibility proxy with a fixed quantity of -1 and the lot's status
   * key, whatever the lot type. The DLot copy is applied when present, otherwise the DFlowLot
   * copy. Loaded units are refreshed afterwards.
   */
  public Response completeAtOperation(Time trxTime, Lot lot, String operationName, String reason,
                                      String comment, boolean validateRouteEnforcement,
                                      AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DCompatibilityLot data = getServer().getProxyFactory().getCompatibilityProxy().
          completeAtOperationForLot(lot.getKey(), lot.getTObjStatusKey(),
                                    new BigDecimal( -1), operationName, reason,
                                    !validateRouteEnforcement, toTimestamp(trxTime),
                                    comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

      if (data.getDLot() != null) {
        ManagerSupport.setData(lot, data.getDLot());
      } else {
        ManagerSupport.setData(lot, data.getDFlowLot());
      }

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "completeAtOperation(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response completeAtRouteStep(Time trxTime, Lot lot, BigDecimal quantity,
                                      String routeStepName, String reason, String comment,
                                      boolean validateRouteEnforcement) {
    return completeAtRouteStep(trxTime, lot, quantity, routeStepName, reason, comment,
                               validateRouteEnforcement, null);
  }

  /**
   * Completes the lot at a named route step. It uses the same -1 quantity default and negated
   * route-enforcement flag as close, but does not refresh the order.
   */
  public Response completeAtRouteStep(Time trxTime, Lot lot, BigDecimal quantity,
                                      String routeStepName, String reason, String comment,
                                      boolean validateRouteEnforcement,
                                      AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().completeAtRouteStep(lot.
            getKey(), lot.getTObjStatusKey(), quantity, routeStepName, reason,
            !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().completeAtRouteStep(lot.getKey(),
            routeStepName, reason, !validateRouteEnforcement, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "completeAtRouteStep(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response completeAtStepAtWorkCenter(Time trxTime, Lot lot, BigDecimal quantity,
                                             String routeStepName, String workCenterName,
                                             Vector equipments, String pQueueName, String reason,
                                             String comment, boolean validateRouteEnforcement) {
    return completeAtStepAtWorkCenter(trxTime, lot, quantity, routeStepName, workCenterName,
                                      equipments, pQueueName, reason, comment,
                                      validateRouteEnforcement, null);
  }

  /**
   * The equipments Vector of keyed objects is reduced to a long array of keys by Converter before
   * either call. The route step, work center, queue name and reason pass through unchanged.
   */
  public Response completeAtStepAtWorkCenter(Time trxTime, Lot lot, BigDecimal quantity,
                                             String routeStepName, String workCenterName,
                                             Vector equipments, String pQueueName, String reason,
                                             String comment, boolean validateRouteEnforcement,
                                             AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      long[] equipmentKeys = Converter.keyedVectorToLongArray(equipments);

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            completeAtStepAtWorkCenter(lot.getKey(), lot.getTObjStatusKey(), quantity,
                                       routeStepName, workCenterName, equipmentKeys, pQueueName,
                                       reason, !validateRouteEnforcement, toTimestamp(trxTime),
                                       comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().completeAtStepAtWorkCenter(lot.
            getKey(), routeStepName, workCenterName, equipmentKeys, pQueueName, reason,
            !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "completeAtStepAtWorkCenter(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response completeRoute(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                                String comment, boolean validateRouteEnforcement) {
    return completeRoute(trxTime, lot, quantity, reason, comment, validateRouteEnforcement, null);
  }

  /**
   * Completes the route with the same routing and quantity default as close. Unlike close and
   * finish, neither loaded units nor the order are refreshed afterwards.
   */
  public Response completeRoute(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                                String comment, boolean validateRouteEnforcement,
                                AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().completeRoute(lot.getKey(),
            lot.getTObjStatusKey(), quantity, reason, !validateRouteEnforcement,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().completeRoute(lot.getKey(),
            reason, !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "completeRoute(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Creates a lot only in this manager's cache; no server call is made. The lot's data gets a key
   * from getNextNewKey and the given name, and the lot is cached so lookups can find it before it
   * is saved. saveLot later takes a new lot out of the cache and adds it back once the server's
   * data has been applied.
   */
  public Lot createLot(String lotName) {
    Lot lot = ManagerSupport.createLot(null, getServer());
    DTrackable dlot = ManagerSupport.getData(lot);
    dlot.setKey(getNextNewKey());
    dlot.setName(lotName);
    addObjectToCache(lot);
    return lot;
  }

  public Response createOutputLots(Time trxTime, Lot lot, OutputLotInfo[] outputLotInfoArray,
                                   BigDecimal optionalNewQuantity, String comment) {
    return createOutputLots(trxTime, lot, outputLotInfoArray, optionalNewQuantity, comment, null);
  }

  /**
   * Creates output lots described by the OutputLotInfo array, converted to DOutputLotInfo first.
   * The returned DLot array becomes a Lot array through createObjectsArray and is set as the
   * result. The source lot's own data is not replaced here. The log entry carries no key.
   */
  public Response createOutputLots(Time trxTime, Lot lot, OutputLotInfo[] outputLotInfoArray,
                                   BigDecimal optionalNewQuantity, String comment,
                                   AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DOutputLotInfo[] doutputLotInfoArray = null;

      doutputLotInfoArray =
          (DOutputLotInfo[]) Converter.clientObjectArrayToDObjectArray(outputLotInfoArray,
          OutputLotInfo.class, DOutputLotInfo.class);

      DLot[] dlots = null;

      if (isPartialProcessing(lot, null)) {
        dlots = getServer().getProxyFactory().getFlowLotHandlingProxy().createOutputLots(lot.
            getKey(), lot.getTObjStatusKey(), doutputLotInfoArray, optionalNewQuantity,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        dlots = getServer().getProxyFactory().getLotHandlingProxy().createOutputLots(lot.getKey(),
            doutputLotInfoArray, optionalNewQuantity, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      Lot[] lots = (Lot[]) createObjectsArray(dlots, Lot.class);

      r.setResult(lots);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "createOutputLots(...)");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response createStandAloneLot(Time trxTime, String lotName, int quantity,
                                      String partNumber, String partRevision, String bomName,
                                      String bomRevision, String routeName,
                                      boolean lotIsUnserialized, int priority, Time promisedTime,
                                      String comment) {
    return createStandAloneLot(trxTime, lotName, quantity, partNumber, partRevision, bomName,
                               bomRevision, routeName, lotIsUnserialized, priority, promisedTime,
                               comment, null);
  }

  /**
   * Creates a lot through the lot proxy. The int quantity becomes a decimal, and a null
   * promisedTime becomes a null timestamp. The result is a two-element Vector: index 0 holds the
   * new cached Lot, index 1 a Vector of its new cached units. Errors use toResponse without a lot,
   * since none exists yet.
   */
  public Response createStandAloneLot(Time trxTime, String lotName, int quantity,
                                      String partNumber, String partRevision, String bomName,
                                      String bomRevision, String routeName,
                                      boolean lotIsUnserialized, int priority, Time promisedTime,
                                      String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().
          createStandAloneLot(lotName, DataConverter.toDecimal(quantity), partNumber, partRevision,
                              bomName, bomRevision, routeName, lotIsUnserialized, priority,
                              (promisedTime != null ? toTimestamp(promisedTime) : null),
                              toTimestamp(trxTime), comment, (short) 2, (short) 2,
                              getCurrentTrxInfo(accessPrivilege));

      // The lot is cached before its units, and the value returned by addObjectToCache is what
      // goes into the result.
      Lot newLot = (Lot) addObjectToCache(createObject(result.getDLot()));
      Vector newUnits = (Vector) getServer().getUnitManager().addObjectsToCache(getServer().
          getUnitManager().createObjects(result.getDUnits()));

      Vector retData = new Vector(2);

      retData.addElement(newLot);
      retData.addElement(newUnits);

      r.setResult(retData);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "createStandAloneLot(" + lotName + ")");
      r = toResponse(ex);
    }

    return r;
  }

  public Response createStandAloneUnserializedLot(Time trxTime, String lotName, int quantity,
                                                  String partNumber, String partRevision,
                                                  BillOfMaterials bom,
                                                  boolean multiplyBomItemQuantityByLotQuantity,
                                                  String routeName, int priority, Time promisedTime,
                                                  String comment) {
    return createStandAloneUnserializedLot(trxTime, lotName, quantity, partNumber, partRevision, bom,
                                           multiplyBomItemQuantityByLotQuantity, routeName, priority,
                                           promisedTime, comment, null);
  }

  /**
   * Variant for an unserialized lot with an optional BOM: a null bom sends a null DBom. The proxy
   * returns only the lot, so the result is the single new cached Lot, not a Vector.
   */
  public Response createStandAloneUnserializedLot(Time trxTime, String lotName, int quantity,
                                                  String partNumber, String partRevision,
                                                  BillOfMaterials bom,
                                                  boolean multiplyBomItemQuantityByLotQuantity,
                                                  String routeName, int priority, Time promisedTime,
                                                  String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DBom dbom = (bom != null ? (DBom) ManagerSupport.getData(bom) : null);

      DLot result = getServer().getProxyFactory().getLotHandlingProxy().
          createStandAloneUnserializedLot(lotName, DataConverter.toDecimal(quantity), partNumber,
                                          partRevision, dbom, multiplyBomItemQuantityByLotQuantity,
                                          routeName, priority,
                                          (promisedTime != null ? toTimestamp(promisedTime) : null),
                                          toTimestamp(trxTime), comment,
                                          (short) 2, getCurrentTrxInfo(accessPrivilege));
      Lot newLot = (Lot) addObjectToCache(createObject(result));

      r.setResult(newLot);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "createStandAloneUnserializedLot(" + lotName + ")");
      r = toResponse(ex);
    }

    return r;
  }

  public Response decrementQuantityConsumed(Time trxTime, Lot lot,
                                            BigDecimal quantityConsumed, String comment) {
    return decrementQuantityConsumed(trxTime, lot, quantityConsumed, comment, null);
  }

  /**
   * Lowers the lot's consumed quantity by quantityConsumed on the chosen proxy. The value is
   * passed as given, with no null check and no default.
   */
  public Response decrementQuantityConsumed(Time trxTime, Lot lot,
                                            BigDecimal quantityConsumed, String comment,
                                            AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            decrementQuantityConsumed(lot.getKey(), lot.getTObjStatusKey(),
                                      quantityConsumed, toTimestamp(trxTime), comment,
                                      (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            decrementQuantityConsumed(lot.getKey(), quantityConsumed,
                                      toTimestamp(trxTime), comment,
                                      (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "decrementQuantityConsumed(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response destructiveSample(Time trxTime, Lot lot, String reason, String comment) {
    return destructiveSample(trxTime, lot, reason, comment, null);
  }

  /**
   * Lot proxy only, with no flow branch. The lot and its loaded units are updated from the result.
   */
  public Response destructiveSample(Time trxTime, Lot lot, String reason, String comment,
                                    AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
          destructiveSample(lot.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
                            getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "destructiveSample(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response finish(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                         String comment, boolean validateRouteEnforcement) {
    return finish(trxTime, lot, quantity, reason, comment, validateRouteEnforcement, null);
  }

  /**
   * Finishes the lot, or a quantity of it on the flow path. It has the same -1 default, negated
   * route-enforcement flag and order refresh as close.
   */
  public Response finish(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                         String comment, boolean validateRouteEnforcement,
                         AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().finish(lot.getKey(),
            lot.getTObjStatusKey(), quantity, reason, !validateRouteEnforcement,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().finish(lot.getKey(), reason,
            !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();

      //Refresh the order if it is loaded
      getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "finish(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Searches object source 3 for the given site and key and returns null unless exactly one row
   * comes back.
   */
  public Lot getHdbLot(long lotKey, int siteNum) throws MESException {
    LotFilter filter = new LotFilter(getServer());

    filter.setObjectSource((short) 3);
    filter.forSiteNumberEqualTo(siteNum);
    filter.addSearchBy((short) 2, (short) 1, lotKey);
    filter.setMaxRows(1);

    List lots = getObjects(filter);

    // A null list is treated the same as an empty one, and both give null.
    if (lots == null || lots.size() != 1) {
      return null;
    }

    return (Lot) lots.get(0);
  }

  /**
   * Finds lots whose order item has the given part number and whose status is not Closed. The
   * order-item conditions are built in a separate filter and attached to the lot filter as a
   * sub-search. Any exception is logged and an empty Vector returned, so callers cannot tell a
   * failure from no match.
   */
  public Vector getIncompleteLots(String partNumber) {
    try {
      LotFilter filter = new LotFilter(getServer());

      OrderItemFilter orderItemFilter = new OrderItemFilter(getServer());

      orderItemFilter.forPartNumberEqualTo(partNumber);

      orderItemFilter.addAttributeComparison((short) 22, (short) 4, (short) 21);

      filter.addSearchBy((short) 45, (short) 2, (short) 2, orderItemFilter);

      filter.forStatusNotEqualTo("Closed");

      // The list from getObjects is copied into a new Vector to match the declared return type.
      return new Vector(getObjects(filter));
    } catch (Exception e) {
      EventLog.logException(e, this, "getIncompleteLots(" + partNumber + ")");
      return new Vector();
    }
  }

  /**
   * Same query as the part-number form, matching the order item's BOM name and revision instead.
   * It also returns an empty Vector on any failure.
   */
  public Vector getIncompleteLots(String bomName, String bomRevision) {
    try {
      LotFilter filter = new LotFilter(getServer());

      OrderItemFilter orderItemFilter = new OrderItemFilter(getServer());

      orderItemFilter.forBomNameEqualTo(bomName);
      orderItemFilter.forBomRevisionEqualTo(bomRevision);

      orderItemFilter.addAttributeComparison((short) 22, (short) 4, (short) 21);

      filter.addSearchBy((short) 45, (short) 2, (short) 2, orderItemFilter);

      filter.forStatusNotEqualTo("Closed");

      return new Vector(getObjects(filter));
    } catch (Exception e) {
      EventLog.logException(e, this, "getIncompleteLots(" + bomName + "," + bomRevision + ")");
      return new Vector();
    }
  }

  /**
   * Looks only at lots already in this manager's cache, with no server call. It scans all of them
   * and keeps those whose order key matches. An order key of 0 or below returns an empty Vector
   * without scanning.
   */
  public Vector getLoadedLotsForOrder(long orderKey) {
    Vector lots = new Vector();

    if (orderKey > 0) {
      List cacheObjects = getCachedObjects();

      Iterator i = cacheObjects.iterator();

      while (i.hasNext()) {
        Lot lot = (Lot) i.next();

        if (lot.getOrderKey() == orderKey) {
          lots.addElement(lot);
        }
      }
    }

    return lots;
  }

  /**
   * Scans the cache for the first lot with this key and never loads from the server. It returns
   * null for a key of 0 or below, or when no loaded lot matches.
   */
  public Lot getLotIfLoaded(long lotKey) {
    if (lotKey > 0) {
      List cacheObjects = getCachedObjects();

      Iterator i = cacheObjects.iterator();

      while (i.hasNext()) {
        Lot lot = (Lot) i.next();

        if (lot.getKey() == lotKey) {
          return lot;
        }
      }
    }

    return null;
  }

  public Response hold(Time trxTime, Lot lot, String reason, String comment) throws MESException {
    return hold(trxTime, lot, reason, comment, null);
  }

  /**
   * Puts the lot on hold through the chosen proxy, then updates the lot and its loaded units.
   */
  public Response hold(Time trxTime, Lot lot, String reason, String comment,
                       AccessPrivilege accessPrivilege) throws MESException {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().hold(lot.getKey(),
            lot.getTObjStatusKey(), reason, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            hold(lot.getKey(), reason, toTimestamp(trxTime), comment,
                 (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "hold(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response incrementQuantityConsumed(Time trxTime, Lot lot,
                                            BigDecimal quantityConsumed, String comment)
      throws MESException {
    return incrementQuantityConsumed(trxTime, lot, quantityConsumed, comment, null);
  }

  /**
   * Mirror of decrementQuantityConsumed that raises the consumed quantity through
   * incrementQuantityConsumed.
   */
  public Response incrementQuantityConsumed(Time trxTime, Lot lot,
                                            BigDecimal quantityConsumed, String comment,
                                            AccessPrivilege accessPrivilege) throws MESException {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            incrementQuantityConsumed(lot.getKey(), lot.getTObjStatusKey(),
                                      quantityConsumed, toTimestamp(trxTime), comment,
                                      (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            incrementQuantityConsumed(lot.getKey(), quantityConsumed,
                                      toTimestamp(trxTime), comment,
                                      (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "incrementQuantityConsumed(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response mergeLot(Time trxTime, Lot parentLot, Lot childLot, String comment) {
    return mergeLot(trxTime, parentLot, childLot, comment, null);
  }

  /**
   * Merges childLot into parentLot. The flow proxy is used only when both lots pass
   * isPartialProcessing. If either fails, for example a flow parent with a child that is neither
   * flow nor partial, both go through the lot proxy. Errors are reported against the parent.
   */
  public Response mergeLot(Time trxTime, Lot parentLot, Lot childLot, String comment,
                           AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable[] result = null;

      if (isPartialProcessing(parentLot, null) && isPartialProcessing(childLot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            mergeLot(parentLot.getKey(), parentLot.getTObjStatusKey(),
                     childLot.getKey(), childLot.getTObjStatusKey(),
                     toTimestamp(trxTime), comment, (short) 2,
                     getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            mergeLot(parentLot.getKey(), childLot.getKey(), toTimestamp(trxTime),
                     comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      // The result array is read as parent at index 0 and child at index 1, and both lot objects
      // are updated.
      ManagerSupport.setData(parentLot, result[0]);
      ManagerSupport.setData(childLot, result[1]);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "mergeLot(" + parentLot.getKey() + ")");
      r = toResponse(ex, parentLot);
    }

    return r;
  }

  public Response mergeUnit(Time trxTime, Lot lot, Unit unit, String comment) throws MESException {
    return mergeUnit(trxTime, lot, unit, comment, null);
  }

  /**
   * Lot proxy only. The unit's key is sent, and only the lot's data is replaced before its loaded
   * units are refreshed.
   */
  public Response mergeUnit(Time trxTime, Lot lot, Unit unit, String comment,
                            AccessPrivilege accessPrivilege) throws MESException {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
          mergeUnit(lot.getKey(), unit.getKey(), toTimestamp(trxTime),
                    comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "mergeUnit(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }


  public Response open(Time trxTime, Lot lot, String reason, String comment) {
    return open(trxTime, lot, reason, comment, null);
  }

  /**
   * Rejects flow and partial lots with error 0234 the same way changeToRIP does. Other lots are
   * opened through the lot proxy, their units refreshed, and the order refreshed if loaded.
   */
  public Response open(Time trxTime, Lot lot, String reason, String comment,
                       AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      if (isPartialProcessing(lot, null)) {
        String[] args = {"LotOpen", lot.getLotTypeString(), lot.getName()};
        com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(lot,
            "0234", args);
        r.addError(error);
      } else {
        DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
            open(lot.getKey(), reason, toTimestamp(trxTime), comment,
                 (short) 2, getCurrentTrxInfo(accessPrivilege));

        ManagerSupport.setData(lot, result);

        lot.refreshLoadedUnits();

        //Refresh the order if it is loaded
        getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "open(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response pause(Time trxTime, Lot lot, String reason, String comment) {
    return pause(trxTime, lot, reason, comment, null);
  }

  /**
   * Lot proxy only, with no partial check. The lot and its loaded units are updated from the
   * result.
   */
  public Response pause(Time trxTime, Lot lot, String reason, String comment,
                        AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().pause(lot.getKey(),
          reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "pause(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response quarantine(Time trxTime, Lot lot, String reason, String comment) {
    return quarantine(trxTime, lot, reason, comment, null);
  }

  /**
   * Quarantines the lot through the chosen proxy and then updates the lot and its loaded units.
   */
  public Response quarantine(Time trxTime, Lot lot, String reason, String comment,
                             AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            quarantine(lot.getKey(), lot.getTObjStatusKey(), reason, toTimestamp(trxTime),
                       comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            quarantine(lot.getKey(), reason, toTimestamp(trxTime),
                       comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "quarantine(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response receiveBulkLot(Time trxTime, String lotName, BigDecimal quantity, Part part,
                                 boolean instantiateBOM, Route route,
                                 Carrier carrier, String comment) {
    return receiveBulkLot(trxTime, lotName, quantity, part, instantiateBOM, route, carrier, comment, null);
  }

  /**
   * Creates a bulk lot from received material. A null part, route or carrier becomes a null name
   * or number. The returned data goes through createObject, is cached, and becomes the result.
   * Errors use toResponse without a lot, since none exists yet.
   */
  public Response receiveBulkLot(Time trxTime, String lotName, BigDecimal quantity, Part part,
                                 boolean instantiateBOM, Route route,
                                 Carrier carrier, String comment,
                                 AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      String partNumber = part == null ? null : part.getPartNumber();
      String partRevision = part == null ? null : part.getPartRevision();
      String routeName = route == null ? null : route.getName();
      String carrierName = carrier == null ? null : carrier.getName();

      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
          receiveBulkLot(lotName, quantity, partNumber, partRevision, instantiateBOM,
                         routeName, carrierName, toTimestamp(trxTime), comment,
                         (short) 2, getCurrentTrxInfo(accessPrivilege));

      Lot newLot = (Lot) addObjectToCache(createObject(result));
      r.setResult(newLot);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "receiveBulkLot(" + lotName + ")");
      r = toResponse(ex);
    }

    return r;
  }

  public Response receiveLot(Time trxTime, String lotName, BigDecimal quantity, Part part,
                             boolean instantiateBOM, Route route,
                             Carrier carrier,String comment) {
    return receiveLot(trxTime, lotName, quantity, part, instantiateBOM, route, carrier, comment, null);
  }

  /**
   * Same steps as receiveBulkLot, but calls receiveLot on the lot proxy.
   */
  public Response receiveLot(Time trxTime, String lotName, BigDecimal quantity, Part part,
                             boolean instantiateBOM, Route route,
                             Carrier carrier,String comment,
                             AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      String partNumber = part == null ? null : part.getPartNumber();
      String partRevision = part == null ? null : part.getPartRevision();
      String routeName = route == null ? null : route.getName();
      String carrierName = carrier == null ? null : carrier.getName();

      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
              receiveLot(lotName, quantity, partNumber, partRevision, instantiateBOM,
                         routeName, carrierName, toTimestamp(trxTime), comment,
                         (short) 2, getCurrentTrxInfo(accessPrivilege));

    Lot newLot = (Lot) addObjectToCache(createObject(result));
    r.setResult(newLot);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "receiveLot(" + lotName + ")");
      r = toResponse(ex);
    }

    return r;
  }



  /**
   * Refreshes the lot only if it is already cached, so calling this for an unloaded key never
   * loads it. Any exception from the lookup or the refresh is discarded with no log entry.
   */
  public void refreshIfLoaded(long lotKey) {
    try {
      Lot lot = getLotIfLoaded(lotKey);
      if (lot != null) {
        refresh(lot);
      }
    } catch (Exception e) {}
  }

  public Response release(Time trxTime, Lot lot, String reason, String comment) {
    return release(trxTime, lot, reason, comment, null);
  }

  /**
   * Releases the lot through the chosen proxy and then updates the lot and its loaded units.
   */
  public Response release(Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            release(lot.getKey(), lot.getTObjStatusKey(), reason, toTimestamp(trxTime),
                    comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            release(lot.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
                    getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "release(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response restart(Time trxTime, Lot lot, String comment) {
    return restart(trxTime, lot, comment, null);
  }

  /**
   * Lot proxy only, with no partial check.
   */
  public Response restart(Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().restart(lot.getKey(),
          toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "restart(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Vector saveLot(Time trxTime, Lot lot, String comment) throws MESException {
    return saveLot(trxTime, lot, comment, null);
  }

  /**
   * Sends the lot's whole data object to the server. The cast to DFlowLot or DLot follows
   * isPartialProcessing, so the data must match that type, or the ClassCastException becomes a
   * MESException. The flow path returns no units, so the result is then an empty Vector. The lot
   * path's units are built and cached by the unit manager and returned. Failures are thrown, not
   * returned in a Response.
   */
  public Vector saveLot(Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege) throws MESException {
    Vector units = new Vector();

    try {
      DTrackable data = ManagerSupport.getData(lot);

      // A new lot, cached by createLot under a key from getNextNewKey, is taken out before the
      // save. The addObjectToCache at the end then caches it again once the server's data has been
      // set on it.
      if (lot.isNew()) {
        removeObjectFromCache(lot);
      }

      DUnit[] dunits = null;

      if (isPartialProcessing(lot, null)) {
        DFlowLot result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            saveFlowLot((DFlowLot) data, toTimestamp(trxTime), comment,
                        (short) 2, getCurrentTrxInfo(accessPrivilege));

        ManagerSupport.setData(lot, result);

      } else {
        DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().
            saveLot((DLot) data, toTimestamp(trxTime), comment,
                    (short) 2, (short) 2, getCurrentTrxInfo(accessPrivilege));

        DLot freshDLot = result.getDLot();

        ManagerSupport.setData(lot, freshDLot);

        dunits = result.getDUnits();
      }

      if (dunits != null) {
        units = (Vector) getServer().getUnitManager().addObjectsToCache(getServer().
            getUnitManager().createObjects(dunits));
      }

      // Runs for every lot, new or not, after its data has been replaced.
      addObjectToCache(lot);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "saveLot(" + lot.getKey() + ")");
      throw toMESException(ex, lot);
    }

    return units;
  }

  public Response serialize(Time trxTime, Lot lot, String comment, boolean applyLotBomToUnit) {
    return serialize(trxTime, lot, comment, applyLotBomToUnit, null);
  }

  /**
   * Serializes the lot through the lot proxy only. The lot and its loaded units are updated, but
   * no unit list is returned.
   */
  public Response serialize(Time trxTime, Lot lot, String comment, boolean applyLotBomToUnit,
                            AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().serialize(lot.getKey(),
          applyLotBomToUnit, toTimestamp(trxTime), comment, (short) 2,
          getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "serialize(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response serialize(Time trxTime, Lot lot, String comment, boolean applyLotBomToUnit,
                            Vector serialNumbers, boolean queryODS) {
    return serialize(trxTime, lot, comment, applyLotBomToUnit, serialNumbers, queryODS, null);
  }

  /**
   * The Vector of serial numbers is converted to a String array by Converter. applyLotBomToUnit
   * and queryODS pass through unchanged.
   */
  public Response serialize(Time trxTime, Lot lot, String comment, boolean applyLotBomToUnit,
                            Vector serialNumbers, boolean queryODS, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      String[] serialNumbersArray = Converter.stringVectorToStringArray(serialNumbers);

      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
          serializeWithSerialNumbers(lot.getKey(), applyLotBomToUnit, serialNumbersArray,
                                     queryODS, toTimestamp(trxTime), comment, (short) 2,
                                     getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "serialize(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response serializeOneUnit(Time trxTime, Lot lot, String serialNumber,
                                   String comment, boolean applyLotBomToUnit) {
    return serializeOneUnit(trxTime, lot, serialNumber, comment, applyLotBomToUnit, null);
  }

  /**
   * Creates one unit with the given serial number. Both proxies return a lot copy plus units. The
   * lot's data is replaced from the copy the chosen proxy returned. Then the first unit is built,
   * cached by the unit manager and returned. Loaded units are not refreshed here.
   */
  public Response serializeOneUnit(Time trxTime, Lot lot, String serialNumber,
                                   String comment, boolean applyLotBomToUnit,
                                   AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable dlot = null;

      DUnit dunit = null;

      if (isPartialProcessing(lot, null)) {
        DFlowLotReturnData result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            serializeOneUnit(lot.getKey(), lot.getTObjStatusKey(), serialNumber,
                             applyLotBomToUnit, toTimestamp(trxTime), comment,
                             (short) 2, (short) 2, getCurrentTrxInfo(accessPrivilege));

        dlot = result.getDFlowLot();
        dunit = result.getDUnits()[0];
      } else {
        DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().
            serializeOneUnit(lot.getKey(), serialNumber, applyLotBomToUnit,
                             toTimestamp(trxTime), comment, (short) 2,
                             (short) 2, getCurrentTrxInfo(accessPrivilege));

        dlot = result.getDLot();
        dunit = result.getDUnits()[0];
      }

      ManagerSupport.setData(lot, dlot);

      Unit unit = (Unit) getServer().getUnitManager().addObjectToCache(getServer().getUnitManager().
          createObject(dunit));

      r.setResult(unit);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "serializeOneUnit(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response scrap(Time trxTime, Lot lot, String reason, String comment) {
    return scrap(trxTime, lot, reason, comment, null);
  }

  /**
   * Rejects flow and partial lots with error 0234, as changeToRIP does. Other lots are scrapped
   * through the lot proxy, and the lot and its units are updated.
   */
  public Response scrap(Time trxTime, Lot lot, String reason, String comment,
                        AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      if (isPartialProcessing(lot, null)) {
        String[] args = {"LotScrap", lot.getLotTypeString(), lot.getName()};
        com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(lot,
            "0234", args);
        r.addError(error);
      } else {
        DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
            scrap(lot.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
                  getCurrentTrxInfo(accessPrivilege));

        ManagerSupport.setData(lot, result);
        lot.refreshLoadedUnits();
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "scrap(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response ship(Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment,
                       boolean validateRouteEnforcement) {
    return ship(trxTime, lot, quantity, reason, comment, validateRouteEnforcement, null);
  }

  /**
   * Ships the lot, or a quantity of it on the flow path. It has the same -1 default and negated
   * route-enforcement flag as close, and refreshes the order if loaded.
   */
  public Response ship(Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment,
                       boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().ship(lot.getKey(),
            lot.getTObjStatusKey(), quantity, reason, !validateRouteEnforcement,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().ship(lot.getKey(), reason,
            !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();

      //Refresh the order if it is loaded
      getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "ship(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response splitLot(Time trxTime, Lot lot, String childLotName, BigDecimal childLotQuantity,
                           String comment) {
    return splitLot(trxTime, lot, childLotName, childLotQuantity, comment, null);
  }

  /**
   * Splits childLotQuantity off into a new lot named childLotName. Index 0 of the result updates
   * the source lot; index 1 becomes the new child Lot, which is cached and returned as the result.
   */
  public Response splitLot(Time trxTime, Lot lot, String childLotName, BigDecimal childLotQuantity,
                           String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable[] result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().splitLot(lot.getKey(),
            lot.getTObjStatusKey(), childLotName, childLotQuantity,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            splitLot(lot.getKey(), childLotName, childLotQuantity, toTimestamp(trxTime),
                     comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result[0]);

      Lot childLot = (Lot) addObjectToCache(createObject(result[1]));

      r.setResult(childLot);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "splitLot(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response splitUnit(Time trxTime, Lot lot, Unit unit, String comment) throws MESException {
    return splitUnit(trxTime, lot, unit, comment, null);
  }

  /**
   * Takes a unit out of the lot through the lot proxy only. The lot is updated from the returned
   * lot copy and the given Unit from the first returned unit.
   */
  public Response splitUnit(Time trxTime, Lot lot, Unit unit, String comment,
                            AccessPrivilege accessPrivilege) throws MESException {
    Response r = new Response();

    try {
      DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().
          splitUnit(lot.getKey(), unit.getKey(), toTimestamp(trxTime),
                    comment, (short) 2, (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result.getDLot());
      ManagerSupport.setData(unit, result.getDUnits()[0]);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "splitUnit(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response startAtOperation(Time trxTime, Lot lot, String operationName, String comment,
                                   boolean validateRouteEnforcement) {
    return startAtOperation(trxTime, lot, operationName, comment, validateRouteEnforcement, null);
  }

  /**
   * Counterpart of completeAtOperation: the compatibility proxy with a fixed -1 quantity, then the
   * DLot copy if present, otherwise the DFlowLot, then a refresh of loaded units.
   */
  public Response startAtOperation(Time trxTime, Lot lot, String operationName, String comment,
                                   boolean validateRouteEnforcement,
                                   AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DCompatibilityLot result = getServer().getProxyFactory().getCompatibilityProxy().
          startAtOperationForLot(lot.getKey(), lot.getTObjStatusKey(),
                                 new BigDecimal( -1), operationName,
                                 !validateRouteEnforcement, toTimestamp(trxTime),
                                 comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

      if (result.getDLot() != null) {
        ManagerSupport.setData(lot, result.getDLot());
      } else {
        ManagerSupport.setData(lot, result.getDFlowLot());
      }

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "startAtOperation(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response startAtRouteStep(Time trxTime, Lot lot, BigDecimal quantity, String routeStepName,
                                   String comment, boolean validateRouteEnforcement) {
    return startAtRouteStep(trxTime, lot, quantity, routeStepName, comment, validateRouteEnforcement,
                            null);
  }

  /**
   * Starts the lot at a named route step with the usual -1 quantity default and negated
   * route-enforcement flag, then updates the lot and its units.
   */
  public Response startAtRouteStep(Time trxTime, Lot lot, BigDecimal quantity, String routeStepName,
                                   String comment, boolean validateRouteEnforcement,
                                   AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().startAtRouteStep(lot.getKey(),
            lot.getTObjStatusKey(), quantity, routeStepName, !validateRouteEnforcement,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            startAtRouteStep(lot.getKey(), routeStepName, !validateRouteEnforcement,
                             toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "startAtRouteStep(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response startAtStepAtWorkCenter(Time trxTime, Lot lot, BigDecimal quantity,
                                          String routeStepName, String workCenterName,
                                          String comment,
                                          boolean validateRouteEnforcement) {
    return startAtStepAtWorkCenter(trxTime, lot, quantity, routeStepName, workCenterName, comment,
                                   validateRouteEnforcement, null);
  }

  /**
   * Work-center variant of startAtRouteStep. Unlike completeAtStepAtWorkCenter, it sends no
   * equipment, queue or reason.
   */
  public Response startAtStepAtWorkCenter(Time trxTime, Lot lot, BigDecimal quantity,
                                          String routeStepName, String workCenterName,
                                          String comment,
                                          boolean validateRouteEnforcement,
                                          AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().startAtStepAtWorkCenter(lot.
            getKey(), lot.getTObjStatusKey(), quantity, routeStepName, workCenterName,
            !validateRouteEnforcement, toTimestamp(trxTime), comment, (short) 2,
            getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().startAtStepAtWorkCenter(lot.
            getKey(), routeStepName, workCenterName, !validateRouteEnforcement, toTimestamp(trxTime),
            comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "startAtStepAtWorkCenter(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response startRoute(Time trxTime, Lot lot, BigDecimal quantity, Route route,
                                String comment,
                                boolean validateRouteEnforcement) {
    return startRoute(trxTime, lot, quantity, route, comment, validateRouteEnforcement, null);
  }

  /**
   * A null route becomes a null route name for either proxy. Neither loaded units nor the order
   * are refreshed afterwards.
   */
  public Response startRoute(Time trxTime, Lot lot, BigDecimal quantity, Route route,
                                      String comment,
                                      boolean validateRouteEnforcement,
                                      AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));
      String routeName = (route == null ? null : route.getName());
      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
                startRoute(lot.getKey(), lot.getTObjStatusKey(), quantity,
                              routeName, !validateRouteEnforcement,
                              toTimestamp(trxTime), comment, (short) 2,
                              getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
                startRoute(lot.getKey(),
                              routeName, !validateRouteEnforcement,
                              toTimestamp(trxTime), comment, (short) 2,
                              getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

    } catch (Exception ex) {
      EventLog.logException(ex, this, "startRoute(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Same as the Route overload, with the route name passed directly and no short overload.
   */
  public Response startRoute(Time trxTime, Lot lot, BigDecimal quantity, String routeName,
                             String comment,
                             boolean validateRouteEnforcement,
                             AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));
      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().
            startRoute(lot.getKey(), lot.getTObjStatusKey(), quantity,
                       routeName, !validateRouteEnforcement,
                       toTimestamp(trxTime), comment, (short) 2,
                       getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            startRoute(lot.getKey(),
                       routeName, !validateRouteEnforcement,
                       toTimestamp(trxTime), comment, (short) 2,
                       getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

    } catch (Exception ex) {
      EventLog.logException(ex, this, "startRoute(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response undoClose(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                            String comment) {
    return undoClose(trxTime, lot, quantity, reason, comment, null);
  }

  /**
   * Reverses close with the same routing and quantity default, then refreshes the lot's units and
   * the order if loaded. No route-enforcement flag is sent.
   */
  public Response undoClose(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                            String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().undoClose(lot.getKey(),
            lot.getTObjStatusKey(), quantity, reason, toTimestamp(trxTime),
            comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().undoClose(lot.getKey(), reason,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();

      //Refresh the order if it is loaded
      getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "undoClose(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response undoDestructiveSample(Time trxTime, Lot lot, String reason, String comment) {
    return undoDestructiveSample(trxTime, lot, reason, comment, null);
  }

  /**
   * Lot proxy only. The lot and its loaded units are updated from the result.
   */
  public Response undoDestructiveSample(Time trxTime, Lot lot, String reason, String comment,
                                        AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().
          undoDestructiveSample(lot.getKey(), reason, toTimestamp(trxTime), comment,
                                (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "undoDestructiveSample(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response undoFinish(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                             String comment) {
    return undoFinish(trxTime, lot, quantity, reason, comment, null);
  }

  /**
   * Reverses finish with the same routing and quantity default, then refreshes units and the order
   * if loaded.
   */
  public Response undoFinish(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                             String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().undoFinish(lot.getKey(),
            lot.getTObjStatusKey(), quantity, reason, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().undoFinish(lot.getKey(), reason,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();

      //Refresh the order if it is loaded
      getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "undoFinish(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response undoScrap(Time trxTime, Lot lot, String reason, String comment) {
    return undoScrap(trxTime, lot, reason, comment, null);
  }

  /**
   * Sends every lot to the lot proxy with no partial check, unlike scrap, which rejects flow and
   * partial lots. The order is refreshed afterwards if loaded.
   */
  public Response undoScrap(Time trxTime, Lot lot, String reason, String comment,
                            AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().undoScrap(lot.getKey(),
          reason, toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();

      //Refresh the order if it is loaded
      getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "undoScrap(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response undoSerialize(Time trxTime, Lot lot, String reason, String comment) {
    return undoSerialize(trxTime, lot, reason, comment, null);
  }

  /**
   * Lot proxy only. The lot and its loaded units are updated from the result.
   */
  public Response undoSerialize(Time trxTime, Lot lot, String reason, String comment,
                                AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().undoSerialize(
          lot.getKey(), reason, toTimestamp(trxTime), comment, (short) 2,
          getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "undoSerialize(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response undoSerializeOneUnit(Time trxTime, Lot lot, Unit unit, String reason,
                                       String comment) {
    return undoSerializeOneUnit(trxTime, lot, unit, reason, comment, null);
  }

  /**
   * Undoes the serialization of one unit through the chosen proxy. It updates the lot, then drops
   * the given unit from the unit manager's cache instead of refreshing loaded units.
   */
  public Response undoSerializeOneUnit(Time trxTime, Lot lot, Unit unit, String reason,
                                       String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing(lot, null)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().undoSerializeOneUnit(lot.
            getKey(), lot.getTObjStatusKey(), unit.getKey(), reason,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().
            undoSerializeOneUnit(lot.getKey(), unit.getKey(), reason, toTimestamp(trxTime),
                                 comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);

      //Units are cached by the unit manager
      getServer().getUnitManager().removeObjectFromCache(unit);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "undoSerializeOneUnit(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  public Response undoShip(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                           String comment) {
    return undoShip(trxTime, lot, quantity, reason, comment, null);
  }

  /**
   * Reverses ship with the same routing and quantity default, then refreshes units and the order
   * if loaded.
   */
  public Response undoShip(Time trxTime, Lot lot, BigDecimal quantity, String reason,
                           String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      quantity = (quantity != null ? quantity : DataConverter.toDecimal( -1.0));

      DTrackable result = null;

      if (isPartialProcessing(lot, quantity)) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().undoShip(lot.getKey(),
            lot.getTObjStatusKey(), quantity, reason, toTimestamp(trxTime), comment,
            (short) 2, getCurrentTrxInfo(accessPrivilege));
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().undoShip(lot.getKey(), reason,
            toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
      }

      ManagerSupport.setData(lot, result);
      lot.refreshLoadedUnits();

      //Refresh the order if it is loaded
      getServer().getOrderManager().refreshIfLoaded(lot.getOrderNumber());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "undoShip(" + lot.getKey() + ")");
      r = toResponse(ex, lot);
    }

    return r;
  }

  /**
   * Removes the lot from this manager's cache. It returns true only when a cached object was
   * removed, and false when the lot was not cached.
   */
  public boolean unloadObject(Lot lot) {
    Keyed keyed = (Keyed) getAndRemoveObjectFromCache(lot);

    return (keyed == null ? false : true);
  }

}
