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
 * Manager for Lot objects. Each transaction sends the lot's key to a server proxy, copies the
 * returned data into the caller's Lot, and refreshes dependent caches. Failures are logged and
 * returned inside the Response rather than thrown; saveLot and the retrieve methods are the
 * exceptions and throw MESException.
 */
public class LotManager extends TrackableManager {
  public LotManager(ServerImpl server) {
    // All lots handled here share the site cache's lot cache, so getCachedObjects, getLotIfLoaded
    // and getLoadedLotsForOrder only see lots that passed through this cache.
    super( server, server.getSiteCache().getLotCache() );

  } // end of constructor


  /**
   * createObject
   *
   * @param Object data
   * @return Keyed
   */
  protected Keyed createObject( Object data ) {
    // A compatibility wrapper holds either a DLot or a DFlowLot. The DLot wins when both are
    // present; otherwise the DFlowLot is used, and that may itself be null.
    if (data instanceof DCompatibilityLot) {
      if (((DCompatibilityLot)data).getDLot() != null)
        data = ((DCompatibilityLot)data).getDLot();
      else
        data = ((DCompatibilityLot)data).getDFlowLot();
    }

    // Checked in order: DTrackable first, then the two history types. A null left after unwrapping
    // falls through to the null branch and returns null instead of throwing.
    if (data instanceof DTrackable) {
      return ManagerSupport.createLot( (DTrackable)data, getServer() );
    } else if (data instanceof DTrackedObjectStepHistory) {
      return ManagerSupport.createLotHistory( (DTrackedObjectStepHistory)data, getServer() );
    } else if (data instanceof DTrackedObjectQueueHistory) {
      return ManagerSupport.createLotQueueHistory( (DTrackedObjectQueueHistory)data, getServer() );
    } else if (data == null) {
      return null;
    }
    // Any other type is rejected by class name so that an unexpected proxy result fails loudly
    // here rather than later in a cast.
    throw new IllegalArgumentException( data.getClass().getName() );

  } // end of createObject( Object )


  /**
   * deleteFromDB
   *
   * Note: DTrackable objects cannot be deleted.
   *
   * @param Keyed obj
   * @param Calendar trxTime
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @exception MESException
   */
  protected void deleteFromDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException {
    // Empty: DTrackable objects cannot be deleted.

  } // end of deleteFromDB( Keyed, Calendar, String, AccessPrivilege )


  /**
   * retrieveObjectFromDB
   *
   * @param long key
   * @exception MESException
   * @return Keyed
   */
  protected Keyed retrieveObjectFromDB( long key ) throws MESException {
    // Both key and name lookups go through the compatibility proxy, so they return either lot
    // flavour through one call.
    try {
      DCompatibilityLot data = getServer().getProxyFactory().getCompatibilityProxy().getLotByKey( key, (short)2, null );
      return createObject( data );

    } catch (Exception ex) {
      // The exception is logged with the key before conversion, because toMESException may drop
      // the original stack.
      EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
      throw toMESException( ex );
    }
  } // end of retrieveObjectFromDB( long )


  /**
   * retrieveObjectFromDB
   *
   * @param String objectId
   * @exception MESException
   * @return Keyed
   */
  protected Keyed retrieveObjectFromDB( String objectId ) throws MESException {
    try {
      DCompatibilityLot data = getServer().getProxyFactory().getCompatibilityProxy().getLotByName(objectId, (short)2, null);
      return createObject( data );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "retrieveObjectFromDB(" + objectId + ")" );
      throw toMESException( ex );
    }
  } // end of retrieveObjectFromDB( String )


  /**
   * retrieveObjectsFromDB
   *
   * @param Filter filter
   * @exception MESException
   * @return Vector
   */
  protected Vector retrieveObjectsFromDB( Filter filter ) throws MESException {
    try {
      // A null filter is accepted and passed on as-is. A non-null filter must be of object type
      // 19; any other type is rejected before any server call.
      if (
        (filter != null)
        &&
        (filter.getObjectType() != 19)
      ) {
        // Thrown inside the try, so callers receive it as an MESException built by toMESException,
        // not as a raw IllegalArgumentException.
        throw new IllegalArgumentException( "Invalid type: " + filter.getObjectType() );
      }

      DCompatibilityLot data[] = getServer().getProxyFactory().getCompatibilityProxy().getLots
        (
          FilterSupport.getData( filter ),
          (short)2,
          null
        );

      // createObjects turns each wrapper through createObject, so each element is unwrapped the
      // same way as a single lookup.
      return createObjects( data );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException( ex, filter );
    }
  } // end of retrieveObjectsFromDB( Filter )


  /**
   * retrieveObjects
   *
   * The objectId list contains objectIds.
   *
   * @param List objectIds
   * @exception MESException
   * @return Vector
   */
  protected Vector retrieveObjectsFromDB( List objectIds ) throws MESException {
    // A null or empty list returns an empty Vector without a server round trip, so callers never
    // need to guard for it.
    if ((objectIds != null) && !objectIds.isEmpty()) {
      Filter filter = new LotFilter( getServer() );

      // The list is turned into a LotFilter search so that bulk lookup reuses the filter path and
      // its type check above.
      filter.setObjectSource( (short)1 );

      filter.addSearchBy
        (
          (short)2,
          (short)2,
          objectIds
        );

      return retrieveObjectsFromDB( filter );
    } else {
      return new Vector();
    }
  } // retrieveObjectsFromDB( List )


  /**
   * saveToDB
   *
   * Note: DTrackable objects cannot be saved.
   *
   * @param Keyed obj
   * @param Calendar trxTime
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @exception MESException
   * @return long
   */
  protected long saveToDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException {
    // Lots are never persisted through the generic save path; saveLot is the only way to store
    // one. The 0 key is returned so the base class has a value.
    return 0L;

  } // end of saveToDB( Keyed, Calendar, String, AccessPrivilege )


  /**
   * updateObject
   *
   * @param Keyed oldObj
   * @param Keyed newObj
   */
  protected void updateObject( Keyed oldObj, Keyed newObj ) {
    // Data is copied only when both objects are Lots. Any other pairing is silently ignored,
    // leaving oldObj unchanged.
    if ((oldObj instanceof Lot) && (newObj instanceof Lot)) {
      // The cached instance keeps its identity; only its data object is replaced with the new
      // one's, so references held elsewhere see the update.
      DTrackable data = ManagerSupport.getData( (Lot)newObj );

      ManagerSupport.setData( (Lot)oldObj, data );
    }
  } // end of updateObject( Keyed, Keyed )



  /**
   * addOneUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String systemId
   * @param String comment
   * @return Response
   */
  public Response addOneUnit( Time trxTime, Lot lot, String systemId, String comment ) {
    return addOneUnit( trxTime, lot, systemId, comment, (AccessPrivilege)null );
  } // end of addOneUnit( Time, Lot, String, String )


  /**
   * addOneUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String systemId
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response addOneUnit( Time trxTime, Lot lot, String systemId, String comment, AccessPrivilege accessPrivilege ) {
    // Every transaction below builds a fresh Response and replaces it wholesale on failure, so a
    // partly filled result is never returned alongside an error.
    Response r = new Response();

    try {
      // Adding one unit has no flow-lot variant; it always uses the lot handling proxy.
      DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().addOneUnit
        (
          lot.getKey(),
          systemId,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );

      // The lot is updated before the unit is created, so the lot is already current even if
      // building the Unit fails.
      ManagerSupport.setData( lot, result.getDLot() );

      // The server returns the new unit as the first and only element; it is registered in the
      // unit cache so later lookups find this same instance.
      Unit unit = (Unit)getServer().getUnitManager().addObjectToCache( getServer().getUnitManager().createObject( result.getDUnits()[0] ) );

      // Adding a unit changes the order's counts, so a cached order for this lot is reloaded.
      // Orders that are not loaded are left alone.
      getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );

      r.setResult( unit );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "addOneUnit(" + lot.getKey() + ")" );
      // lot is dereferenced for logging here, so a null lot fails inside the catch and escapes as
      // a NullPointerException instead of a Response.
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of addOneUnit( Time, Lot, String, String, AccessPrivilege )


  /**
   * isPartialProcessing
   *
   * @param quantity a BigDecimal
   * @param lot Lot
   * @return boolean
   */
  protected boolean isPartialProcessing( Lot lot, BigDecimal quantity ) {
    // Decides whether a transaction goes to the flow-lot proxy, which also takes the status key,
    // or to the whole-lot proxy.
    BigDecimal zero = DataConverter.toDecimal( 0.0 );
    // Flow and partial lots always take the flow path. Unserialized and bulk lots take it only
    // when a positive quantity is given: quantity 5 selects the flow path, while 0, null or the -1
    // placeholder selects the whole-lot path. Callers that pass null therefore route unserialized
    // and bulk lots to the whole-lot proxy.
    if (lot.isFlow()
        ||
        lot.isPartial()
        ||
        (
          (
            lot.isUnserialized()
            ||
            lot.isBulk()
          )
          && (quantity != null)
          && (quantity.compareTo( zero ) > 0)
        )) {
      return true;
    } else {
      return false;
    }
  } // end of isPartialProcessing( Lot, BigDecimal )




  /**
   * addToQueue
   *
   * @param Time trxTime
   * @param Lot lot
   * @param java.math.BigDecimal quantity
   * @param Queue queue
   * @param String comment
   * @return Response
   */
  public Response addToQueue( Time trxTime, Lot lot, BigDecimal quantity, Queue queue, String comment ) {
    return addToQueue( trxTime, lot, quantity, queue, comment, (AccessPrivilege)null );
  } // end of addToQueue( Time, Lot, java.math.BigDecimal, Queue, String )


  /**
   * addToQueue
   *
   * @param Time trxTime
   * @param Lot lot
   * @param java.math.BigDecimal quantity
   * @param Queue queue
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response addToQueue( Time trxTime, Lot lot, BigDecimal quantity, Queue queue, String comment, AccessPrivilege accessPrivilege ) {
    // Shared shape of the quantity-based transactions: supply the -1 placeholder for a missing
    // quantity, route by isPartialProcessing, then copy the returned data into the lot.
    Response r = new Response();

    try {
      // A missing queue becomes message 0127 naming the argument, reported through the Response
      // rather than a NullPointerException from queue.getName().
      if (queue == null) {
        String[] args = new String[] { "Queue" };
        throw ErrorHandling.createMESException( lot, "0127", args );
      }
      // A missing quantity becomes -1. For an unserialized or bulk lot this fails the
      // greater-than-zero test and routes to the whole-lot proxy; a flow or partial lot still
      // receives -1 as its quantity.
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      // Only the flow proxy takes the status key and quantity; the whole-lot call moves the entire
      // lot.
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().addToQueue
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            queue.getName(),
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().addToQueue
          (
            lot.getKey(),
            queue.getName(),
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }

      // The lot is updated from the server copy only after a successful call, so on failure it
      // keeps its previous state.
      ManagerSupport.setData( lot, result );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "addToQueue(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of addToQueue( Time, Lot, java.math.BigDecimal, Queue, String, AccessPrivilege )


  /**
   * addToQueue
   *
   * @param Time trxTime
   * @param Lot lot
   * @param java.math.BigDecimal quantity
   * @param String queueName
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response addToQueue( Time trxTime, Lot lot, BigDecimal quantity, String queueName, String comment, AccessPrivilege accessPrivilege ) {
    // Same as the Queue overload but takes the queue name directly, so no Queue object needs to be
    // loaded.
    Response r = new Response();

    try {
      // Only null is rejected here; an unknown name is left for the server to refuse.
      if (queueName == null) {
        String[] args = new String[] { "Queue" };
        throw ErrorHandling.createMESException( lot, "0127", args );
      }
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().addToQueue
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            queueName,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().addToQueue
          (
            lot.getKey(),
            queueName,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }

      ManagerSupport.setData( lot, result );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "addToQueue(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of addToQueue( Time, Lot, java.math.BigDecimal, String, String, AccessPrivilege )


  /**
   * addUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param int additionalQuantity
   * @param String comment
   * @return Response
   */
  public Response addUnit( Time trxTime, Lot lot, int additionalQuantity, String comment ) {
    return addUnit( trxTime, lot, additionalQuantity, comment, (AccessPrivilege)null );
  } // end of addUnit( Time, Lot, int, String )


  /**
   * addUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param int additionalQuantity
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response addUnit( Time trxTime, Lot lot, int additionalQuantity, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      // The int count is converted once because both proxies take a BigDecimal.
      BigDecimal addQuantity = DataConverter.toDecimal( additionalQuantity );

      // Passing null means only flow and partial lots take the flow path; an unserialized lot is
      // never routed there by this call.
      if (isPartialProcessing( lot, null )) {
        DFlowLot flowLot = getServer().getProxyFactory().getFlowLotHandlingProxy().addUnit
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            addQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );

        ManagerSupport.setData( lot, flowLot );
        // The flow path creates no Unit objects, so its result is an empty Vector and callers can
        // treat both branches alike.
        r.setResult( new Vector() );

      } else {
        DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().addUnit
          (
            lot.getKey(),
            addQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );

        ManagerSupport.setData( lot, result.getDLot() );

        // New units are registered in the unit cache and returned in server order.
        Vector units = (Vector)getServer().getUnitManager().addObjectsToCache( getServer().getUnitManager().createObjects( result.getDUnits() ) );
        r.setResult( units );
      }

      // Runs for both branches, since either one changes the order's quantities.
      getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "addUnit(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of addUnit( Time, Lot, int, String, AccessPrivilege )


  /**
   * applyECOFromBom
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String bomName
   * @param String bomRevision
   * @param String comment
   * @param short updateOption
   * @return Response
   */
  public Response applyECOFromBom( Time trxTime, Lot lot, String bomName, String bomRevision, String comment, short updateOption ) {
    return applyECOFromBom( trxTime, lot, bomName, bomRevision, comment, updateOption, (AccessPrivilege)null );
  } // end of applyECOFromBom( Time, Lot, String, String, String, short )


  /**
   * applyECOFromBom
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String bomName
   * @param String bomRevision
   * @param String comment
   * @param short updateOption
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response applyECOFromBom( Time trxTime, Lot lot, String bomName, String bomRevision, String comment, short updateOption, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DECODelta[] result = null;

      // The ECO methods all choose the proxy the same way, by lot kind alone with no quantity.
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().applyECOFromBom
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            bomName,
            bomRevision,
            updateOption,
            toTimestamp( trxTime ),
            comment,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().applyECOFromBom
          (
            lot.getKey(),
            bomName,
            bomRevision,
            updateOption,
            toTimestamp( trxTime ),
            comment,
            getCurrentTrxInfo( accessPrivilege )
          );
      }

      // build the result into a Vector of ECODeltas
      Vector returnData = new Vector();
      // A null array from the server yields an empty Vector rather than a null result.
      for (int i = 0; (result != null) && (i < result.length); i++) {
        ECODelta ecoDelta = ManagerSupport.createEcoDelta( result[i], getServer() );
        returnData.addElement( ecoDelta );
      }
      r.setResult( returnData );

      // An ECO changes the lot's bill of materials on the server, and the proxy returns only
      // deltas, so the lot is reloaded instead of being set from a result.
      lot.refresh();
      // The cached tracked BOM for this lot is dropped so that the next read fetches the post-ECO
      // version.
      getServer().getTBomManager().removeObjectFromCache( lot.getTBomKey() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "applyECOFromBom(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  }


  /**
   * applyECOFromECODelta
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Vector ecoDeltaVector
   * @param String effectivePartNumber
   * @param String effectivePartRevision
   * @param short updateOption
   * @param boolean removeConsumedPart
   * @param String comment
   * @return Response
   */
  public Response applyECOFromECODelta( Time trxTime, Lot lot, Vector ecoDeltaVector, String effectivePartNumber, String effectivePartRevision, short updateOption, boolean removeConsumedPart, String comment ) {
    return applyECOFromECODelta( trxTime, lot, ecoDeltaVector, effectivePartNumber, effectivePartRevision, updateOption, removeConsumedPart, comment, (AccessPrivilege)null );
  } // end of applyECOFromECODelta( Time, Lot, Vector, String, String, short, boolean, String )


  /**
   * applyECOFromECODelta
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Vector ecoDeltaVector
   * @param String effectivePartNumber
   * @param String effectivePartRevision
   * @param short updateOption
   * @param boolean removeConsumedPart
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response applyECOFromECODelta( Time trxTime, Lot lot, Vector ecoDeltaVector, String effectivePartNumber, String effectivePartRevision, short updateOption, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      // build the ecoDeltaVector into an array of DECODeltas
      DECODelta[] ecoDeltaArray = null;
      // A null or empty vector is sent as a null array, not as a zero-length one.
      if ((ecoDeltaVector != null) && !ecoDeltaVector.isEmpty()) {
        ecoDeltaArray = new DECODelta[ ecoDeltaVector.size() ];
        for (int i = 0; i < ecoDeltaVector.size(); i++) {
          ECODelta ecoDelta = (ECODelta)ecoDeltaVector.elementAt( i );
          // Each element must be an ECODelta whose data is a DECODelta, or this cast throws and
          // the whole call becomes an error Response.
          ecoDeltaArray[i] = (DECODelta)ManagerSupport.getData( ecoDelta );
        }
      }
      if (isPartialProcessing( lot, null )) {
        getServer().getProxyFactory().getFlowLotHandlingProxy().applyECOFromECODelta
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            ecoDeltaArray,
            effectivePartNumber,
            effectivePartRevision,
            updateOption,
            removeConsumedPart,
            toTimestamp( trxTime ),
            comment,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        getServer().getProxyFactory().getLotHandlingProxy().applyECOFromECODelta
          (
            lot.getKey(),
            ecoDeltaArray,
            effectivePartNumber,
            effectivePartRevision,
            updateOption,
            removeConsumedPart,
            toTimestamp( trxTime ),
            comment,
            getCurrentTrxInfo( accessPrivilege )
          );
      }

      // Like the other ECO methods, this call returns nothing usable, so the lot and its BOM cache
      // are refreshed from the server.
      lot.refresh();
      getServer().getTBomManager().removeObjectFromCache( lot.getTBomKey() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "applyECOFromECODelta(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  }


  /**
   * applyECOFromPart
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param String comment
   * @param short updateOption
   * @return Response
   */
  public Response applyECOFromPart( Time trxTime, Lot lot, String partNumber, String partRevision, String comment, short updateOption ) {
    return applyECOFromPart( trxTime, lot, partNumber, partRevision, comment, updateOption, (AccessPrivilege)null );
  }


  /**
   * applyECOFromPart
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param String comment
   * @param short updateOption
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response applyECOFromPart( Time trxTime, Lot lot, String partNumber, String partRevision, String comment, short updateOption, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DECODelta[] result = null;

      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().applyECOFromPart
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            partNumber,
            partRevision,
            updateOption,
            toTimestamp( trxTime ),
            comment,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().applyECOFromPart
          (
            lot.getKey(),
            partNumber,
            partRevision,
            updateOption,
            toTimestamp( trxTime ),
            comment,
            getCurrentTrxInfo( accessPrivilege )
          );
      }

      // build the result into a Vector of ECODeltas
      Vector returnData = new Vector();
      for (int i = 0; (result != null) && (i < result.length); i++) {
        ECODelta ecoDelta = ManagerSupport.createEcoDelta( result[i], getServer() );
        returnData.addElement( ecoDelta );
      }
      r.setResult( returnData );

      lot.refresh();
      getServer().getTBomManager().removeObjectFromCache( lot.getTBomKey() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "applyECOFromPart(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  }


  /**
   * applyRuntimeBom
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param BillOfMaterials bom
   * @param boolean multiplyBomItemQuantityByLotQuantity
   * @param String comment
   * @return Response
   */
  public Response applyRuntimeBom( Time trxTime, Lot lot, String partNumber, String partRevision, BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment ) {
    return applyRuntimeBom( trxTime, lot, partNumber, partRevision, bom, multiplyBomItemQuantityByLotQuantity, comment, (AccessPrivilege)null );
  }


  /**
   * applyRuntimeBom
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param BillOfMaterials bom
   * @param boolean multiplyBomItemQuantityByLotQuantity
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response applyRuntimeBom( Time trxTime, Lot lot, String partNumber, String partRevision, BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      // A null BillOfMaterials becomes message 0127 before ManagerSupport.getData is reached.
      if (bom == null) {
        String[] args = new String[] { "BillOfMaterials" };
        throw ErrorHandling.createMESException( lot, "0127", args );
      }
      // Only the underlying data object is sent; the client-side wrapper stays on this side.
      DBom dbom = (DBom)ManagerSupport.getData( bom );

      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        // Applying a runtime BOM is carried out through the proxies' changeBomFromPart operation.
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeBomFromPart
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            partNumber,
            partRevision,
            dbom,
            multiplyBomItemQuantityByLotQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeBomFromPart
          (
            lot.getKey(),
            partNumber,
            partRevision,
            dbom,
            multiplyBomItemQuantityByLotQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "applyRuntimeBom(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  }



  /**
   * applyRuntimeBom
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param DBom dbom
   * @param boolean multiplyBomItemQuantityByLotQuantity
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response applyRuntimeBom( Time trxTime, Lot lot, String partNumber, String partRevision, DBom dbom, boolean multiplyBomItemQuantityByLotQuantity, String comment, AccessPrivilege accessPrivilege ) {
    // Overload that takes a DBom directly and has no null check of its own; a null dbom is passed
    // to the proxy as-is.
    Response r = new Response();

    try {

      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeBomFromPart
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            partNumber,
            partRevision,
            dbom,
            multiplyBomItemQuantityByLotQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeBomFromPart
          (
            lot.getKey(),
            partNumber,
            partRevision,
            dbom,
            multiplyBomItemQuantityByLotQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "applyRuntimeBom(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  }



  /**
   * changeBom
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String bomName
   * @param String bomRevision
   * @param String comment
   * @return Response
   */
  public Response changeBom( Time trxTime, Lot lot, String bomName, String bomRevision, String comment ) {
    return changeBom( trxTime, lot, bomName, bomRevision, comment, (AccessPrivilege)null );
  } // end of changeBom( Time, Lot, String, String, String )


  /**
   * changeBom
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String bomName
   * @param String bomRevision
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeBom( Time trxTime, Lot lot, String bomName, String bomRevision, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeBom
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            bomName,
            bomRevision,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeBom
          (
            lot.getKey(),
            bomName,
            bomRevision,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      // Units belonging to this lot that are already cached are reloaded, since a BOM change
      // carries through to them.
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeBom(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeBom( Time, Lot, String, String, String, AccessPrivilege )


  /**
   * changeBulkLotQuantity
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal newQuantity
   * @param BigDecimal scalingFactor
   * @param Vector specificBomItems
   * @param String comment
   * @return Response
   */
  public Response changeBulkLotQuantity( Time trxTime, Lot lot, BigDecimal newQuantity, BigDecimal scalingFactor, Vector specificBomItems, String comment ) {
    return changeBulkLotQuantity( trxTime, lot, newQuantity, scalingFactor, specificBomItems, comment, (AccessPrivilege)null );
  }

  /**
   * changeBulkLotQuantity
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal newQuantity
   * @param BigDecimal scalingFactor
   * @param Vector specificBomItems
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeBulkLotQuantity( Time trxTime, Lot lot, BigDecimal newQuantity, BigDecimal scalingFactor, Vector specificBomItems, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      // Client BomItems are converted to DRuntimeBomItems in the same order; the call fails if any
      // element is not a BomItem.
      DRuntimeBomItem[] specificBomItemsArray = (DRuntimeBomItem[])Converter.clientObjectVectorToDObjectArray
        (
          specificBomItems,
          BomItem.class,
          DRuntimeBomItem.class
        );

      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeBulkLotQuantity
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            newQuantity,
            scalingFactor,
            specificBomItemsArray,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeBulkLotQuantity
          (
            lot.getKey(),
            newQuantity,
            scalingFactor,
            specificBomItemsArray,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeBulkLotQuantity(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeBulkLotQuantity( Time, Lot, BigDecimal, BigDecimal, Vector, String, AccessPrivilege )


  /**
   * changeExpirationTime
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Time expTime - The new expiration time, or null if the
   * expiration date is to be removed
   * @param String comment
   * @return Response
   */
  public Response changeExpirationTime( Time trxTime, Lot lot, Time expTime, String comment ) {
    return changeExpirationTime( trxTime, lot, expTime, comment, (AccessPrivilege)null);
  } // end of changeExpirationTime( Time, Lot, Time, String )


  /**
   * changeExpirationTime
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Time expTime - The new expiration time, or null if the expiration date is to be removed
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeExpirationTime( Time trxTime, Lot lot, Time expTime, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable result = null;
      // A null expTime is sent as null, which clears the expiration; toTimestamp is only called on
      // a non-null time.
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeExpirationTime
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            ((expTime != null) ? toTimestamp( expTime ) : null),
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeExpirationTime
          (
            lot.getKey(),
            ((expTime != null) ? toTimestamp( expTime ) : null),
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeExpirationTime(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeExpirationTime( Time, Lot, Time, String, AccessPrivilege )


  /**
   * changeLocation
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Location loc
   * @param String comment
   * @return Response
   */
  public Response changeLocation( Time trxTime, Lot lot, Location loc, String comment ) {
    return changeLocation( trxTime, lot, loc, comment, (AccessPrivilege)null );
  } // end of changeLocation( Time, Lot, Location, String )


  /**
   * changeLocation
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Location loc
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeLocation( Time trxTime, Lot lot, Location loc, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // A null Location sends a null name instead of failing.
      String locationName = (loc == null) ? null : loc.getName();

      // Location changes go through the compatibility proxy for both lot kinds, so no routing by
      // isPartialProcessing is needed here.
      DCompatibilityLot result = getServer().getProxyFactory().getCompatibilityProxy().changeLocationForLot
        (
          lot.getKey(),
          lot.getTObjStatusKey(),
          locationName,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );

      // The lot and its units are updated from whichever copy comes back, flow-lot or DLot.
      if (result.getDFlowLot() != null) {
        ManagerSupport.setData( lot, result.getDFlowLot() );
        lot.refreshLoadedUnits();
      } else if (result.getDLot() != null) {
        ManagerSupport.setData( lot, result.getDLot() );
        lot.refreshLoadedUnits();
      }

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeLocation(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeLocation( Time, Lot, Location, String, AccessPrivilege )


  /**
   * changeOnHandStatus
   *
   * @param Time trxTime
   * @param Lot lot
   * @param int onHandStatus
   * @param String comment
   * @return Response
   */
  public Response changeOnHandStatus( Time trxTime, Lot lot, int onHandStatus, String comment ) {
    return changeOnHandStatus( trxTime, lot, onHandStatus, comment, (AccessPrivilege)null );
  } // end of changeOnHandStatus( Time, Lot, int, String )


  /**
   * changeOnHandStatus
   *
   * @param Time trxTime
   * @param Lot lot
   * @param int onHandStatus
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeOnHandStatus( Time trxTime, Lot lot, int onHandStatus, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeOnHandStatus
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            (short)onHandStatus,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeOnHandStatus
          (
            lot.getKey(),
            (short)onHandStatus,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeOnHandStatus(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeOnHandStatus( Time, Lot, int, String, AccessPrivilege )


  /**
   * changeOrderItem
   *
   * @param Time trxTime
   * @param Lot lot
   * @param OrderItem orderItem
   * @param String comment
   * @return Response
   */
  public Response changeOrderItem( Time trxTime, Lot lot, OrderItem orderItem, String comment ) {
    return changeOrderItem( trxTime, lot, orderItem, comment, (AccessPrivilege)null );
  } // end of changeOrderItem( Time, Lot, OrderItem, String )


  /**
   * changeOrderItem
   *
   * @param Time trxTime
   * @param Lot lot
   * @param OrderItem orderItem
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeOrderItem( Time trxTime, Lot lot, OrderItem orderItem, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      // A null order item becomes message 0127 before its key is read.
      if (orderItem == null) {
        String[] args = new String[] { "OrderItem" };
        throw ErrorHandling.createMESException( lot, "0127", args );
      }
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeOrderItem
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            orderItem.getKey(),
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeOrderItem
          (
            lot.getKey(),
            orderItem.getKey(),
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeOrderItem(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeOrderItem( Time, Lot, OrderItem, String, AccessPrivilege )


  /**
   * changeOrderItem
   *
   * @param Time trxTime
   * @param Lot lot
   * @param long orderItemKey
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeOrderItem( Time trxTime, Lot lot, long orderItemKey, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // Negative keys are rejected with message 0127; zero is passed through to the server.
      if (orderItemKey < 0) {
        String[] args = new String[] { "OrderItem" };
        throw ErrorHandling.createMESException( lot, "0127", args );
      }
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeOrderItem
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            orderItemKey,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeOrderItem
          (
            lot.getKey(),
            orderItemKey,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeOrderItem(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeOrderItem( Time, Lot, long, String, AccessPrivilege )


  /**
   * changePart
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param String comment
   * @return Response
   */
  public Response changePart( Time trxTime, Lot lot, String partNumber, String partRevision, String comment ) {
    return changePart( trxTime, lot, partNumber, partRevision, comment, (AccessPrivilege)null );
  } // end of changePart( Time, Lot, String, String, String )


  /**
   * changePart
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changePart( Time trxTime, Lot lot, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changePart
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            partNumber,
            partRevision,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changePart
          (
            lot.getKey(),
            partNumber,
            partRevision,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changePart(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changePart( Time, Lot, String, String, String, AccessPrivilege )

  /**
   * changePartOnly
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param String comment
   * @return Response
   */
  public Response changePartOnly( Time trxTime, Lot lot, String partNumber, String partRevision, String comment ) {
    return changePartOnly( trxTime, lot, partNumber, partRevision, comment, (AccessPrivilege)null );
  } // end of changePartOnly( Time, Lot, String, String, String )


  /**
   * changePartOnly
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changePartOnly( Time trxTime, Lot lot, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changePartOnly
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            partNumber,
            partRevision,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changePartOnly
          (
            lot.getKey(),
            partNumber,
            partRevision,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changePartOnly(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changePartOnly( Time, Lot, String, String, String, AccessPrivilege )


  /**
   * changePriority
   *
   * @param Time trxTime
   * @param Lot lot
   * @param int newPriority
   * @param String comment
   * @return Response
   */
  public Response changePriority( Time trxTime, Lot lot, int newPriority, String comment ) {
    return changePriority( trxTime, lot, newPriority, comment, (AccessPrivilege)null );
  } // end of changePriority( Time, Lot, int, String )


  /**
   * changePriority
   *
   * @param Time trxTime
   * @param Lot lot
   * @param int newPriority
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changePriority( Time trxTime, Lot lot, int newPriority, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changePriority
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            newPriority,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changePriority
          (
            lot.getKey(),
            newPriority,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changePriority(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changePriority( Time, Lot, int, String, AccessPrivilege )



  /**
   * changeProductionLine
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String productionLineName
   * @param String comment
   * @return Response
   */
  public Response changeProductionLine( Time trxTime, Lot lot, String productionLineName, String comment ) {
    return changeProductionLine( trxTime, lot, productionLineName, comment, (AccessPrivilege)null );
  } // end of changeProductionLine( Time, Lot, String, String )


  /**
   * changeProductionLine
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String productionLineName
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeProductionLine( Time trxTime, Lot lot, String productionLineName, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable result = null;

      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeProductionLine
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            productionLineName,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeProductionLine
          (
            lot.getKey(),
            productionLineName,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeProductionLine(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeProductionLine( Time, Lot, String, String, AccessPrivilege )


  /**
   * changeQuantity
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal newQuantity
   * @param String comment
   * @return Response
   */
  public Response changeQuantity( Time trxTime, Lot lot, BigDecimal newQuantity, String comment ) {
    return changeQuantity( trxTime, lot, newQuantity, comment, (AccessPrivilege)null );
  } // end of changeQuantity( Time, Lot, BigDecimal, String )


  /**
   * changeQuantity
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal newQuantity
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeQuantity( Time trxTime, Lot lot, BigDecimal newQuantity, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // Only the whole-lot proxy offers this operation, so flow and partial lots are sent there
      // too.
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().changeQuantity
        (
          lot.getKey(),
          newQuantity,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeQuantity(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeQuantity( Time, Lot, BigDecimal, String, AccessPrivilege )


  /**
   * changeRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String newRouteName
   * @param String comment
   * @param boolean forceChangeRoute
   * @exception MESException
   * @return Response
   */
  public Response changeRoute( Time trxTime, Lot lot, String newRouteName, String comment, boolean forceChangeRoute ) throws MESException {
    return changeRoute( trxTime, lot, newRouteName, comment, forceChangeRoute, (AccessPrivilege)null );
  }


  /**
   * changeRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Route newRoute
   * @param String comment
   * @param boolean forceChangeRoute
   * @return Response
   */
  public Response changeRoute( Time trxTime, Lot lot, Route newRoute, String comment, boolean forceChangeRoute ) throws MESException {
    return changeRoute( trxTime, lot, newRoute, comment, forceChangeRoute, (AccessPrivilege)null );
  }


  /**
   * changeRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Route newRoute
   * @param String comment
   * @param boolean forceChangeRoute
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeRoute( Time trxTime, Lot lot, Route newRoute, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege ) throws MESException {
    Response r = new Response();
    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        // Both Route-based and key-based overloads use the route key form; only the name overload
        // uses changeRoute by name.
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeRouteWithRouteKey
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            newRoute.getKey(),
            forceChangeRoute,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeRouteWithRouteKey
          (
            lot.getKey(),
            newRoute.getKey(),
            forceChangeRoute,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeRoute(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeRoute( Time, Lot, Route, String, boolean, AccessPrivilege )


  /**
   * changeRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param long routeKey
   * @param String comment
   * @param boolean forceChangeRoute
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeRoute( Time trxTime, Lot lot, long routeKey, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege ) throws MESException {
    Response r = new Response();
    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
       result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeRouteWithRouteKey
         (
           lot.getKey(),
           lot.getTObjStatusKey(),
           routeKey,
           forceChangeRoute,
           toTimestamp( trxTime ),
           comment,
           (short)2,
           getCurrentTrxInfo( accessPrivilege )
         );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeRouteWithRouteKey
          (
            lot.getKey(),
            routeKey,
            forceChangeRoute,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeRoute(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeRoute( Time, Lot, long, String, boolean, AccessPrivilege )


  /**
   * changeRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String newRouteName
   * @param String comment
   * @param boolean forceChangeRoute
   * @param AccessPrivilege accessPrivilege
   * @return Response
   * @exception MESException
   */
  public Response changeRoute( Time trxTime, Lot lot, String newRouteName, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege ) throws MESException {
    Response r = new Response();

    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().changeRoute
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            newRouteName,
            forceChangeRoute,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().changeRoute
          (
            lot.getKey(),
            newRouteName,
            forceChangeRoute,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeRoute(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeRoute( Time, Lot, String, String, boolean, AccessPrivilege )


  /**
   * changeToRIP
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @return Response
   */
  public Response changeToRIP( Time trxTime, Lot lot, String comment ) {
    return changeToRIP( trxTime, lot, comment, (AccessPrivilege)null );
  } // end of changeToRIP( Time, Lot, String )


  /**
   * changeToRIP
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeToRIP( Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // RIP is not offered for flow or partial lots. Those lots get error 0234 naming the
      // operation, lot type and lot name, and no server call is made.
      if (isPartialProcessing( lot, null )) {
        String[] args = new String[] { "LotChangeToRIP", lot.getLotTypeString(), lot.getName() };
        com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error( lot, "0234", args );
        // The error is added to the Response, which otherwise reports success; nothing is thrown
        // for this case.
        r.addError( error );       
      } else {
        DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().changeToRIP
          (
            lot.getKey(),
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
        ManagerSupport.setData( lot, result );
        lot.refreshLoadedUnits();
      }
    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeToRIP(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeToRIP( Time, Lot, String, AccessPrivilege )


  /**
   * changeToWIP
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @return Response
   */
  public Response changeToWIP( Time trxTime, Lot lot, String comment ) {
    return changeToWIP( trxTime, lot, comment, (AccessPrivilege)null );
  } // end of changeToWIP( Time, Lot, String )


  /**
   * changeToWIP
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeToWIP( Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // WIP change has no flow variant and always uses the whole-lot proxy.
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().changeToWIP
        (
          lot.getKey(),
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeToWIP(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of changeToWIP( Time, Lot, String, AccessPrivilege )


  /**
   * changeYieldInitialQuantity
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal newQuantity
   * @param String comment
   * @return Response
   */
  public Response changeYieldInitialQuantity( Time trxTime, Lot lot, BigDecimal newQuantity, String comment ) {
    return changeYieldInitialQuantity( trxTime, lot, newQuantity, comment, (AccessPrivilege)null );
  } // end of changeYieldInitialQuantity( Time, Lot, BigDecimal, String )


  /**
   * changeYieldInitialQuantity
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal newQuantity
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeYieldInitialQuantity( Time trxTime, Lot lot, BigDecimal newQuantity, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().changeYieldInitialQuantity
        (
          lot.getKey(),
          toTimestamp( trxTime ),
          newQuantity,
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeYieldInitialQuantity(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  }


  /**
   * changeYieldFinishedQuantity
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal newQuantity
   * @param String comment
   * @return Response
   */
  public Response changeYieldFinishedQuantity( Time trxTime, Lot lot, BigDecimal newQuantity, String comment ) {
    return changeYieldFinishedQuantity( trxTime, lot, newQuantity, comment, (AccessPrivilege)null );
  }


  /**
   * changeYieldFinishedQuantity
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal newQuantity
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response changeYieldFinishedQuantity( Time trxTime, Lot lot, BigDecimal newQuantity, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().changeYieldFinishedQuantity
        (
          lot.getKey(),
          toTimestamp( trxTime ),
          newQuantity,
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "changeYieldFinishedQuantity(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  }


  /**
   * checkECOFromBom
   *
   * @param Lot lot
   * @param String bomName
   * @param String bomRevision
   * @return Response
   */
  public Response checkECOFromBom( Lot lot, String bomName, String bomRevision ) {
    return checkECOFromBom( lot, bomName, bomRevision, (AccessPrivilege)null );
  }


  /**
   * checkECOFromBom
   *
   * @param Lot lot
   * @param String bomName
   * @param String bomRevision
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response checkECOFromBom( Lot lot, String bomName, String bomRevision, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DECODelta[] result = null;
      // The check methods report deltas without applying them, so neither the lot nor the BOM
      // cache is refreshed.
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().checkECOFromBom
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            bomName,
            bomRevision,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().checkECOFromBom
          (
            lot.getKey(),
            bomName,
            bomRevision,
            getCurrentTrxInfo( accessPrivilege )
          );
      }

      // build the result into a Vector of ECODeltas
      Vector returnData = new Vector();
      for (int i = 0; (result != null) && (i < result.length); i++) {
        ECODelta ecoDelta = ManagerSupport.createEcoDelta( result[i], getServer() );
        returnData.addElement( ecoDelta );
      }
      r.setResult( returnData );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "checkECOFromBom(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  }


  /**
   * checkECOFromPart
   *
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @return Response
   */
  public Response checkECOFromPart( Lot lot, String partNumber, String partRevision ) {
    return checkECOFromPart( lot, partNumber, partRevision, (AccessPrivilege)null );
  }


  /**
   * checkECOFromPart
   *
   * @param Lot lot
   * @param String partNumber
   * @param String partRevision
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response checkECOFromPart( Lot lot, String partNumber, String partRevision, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DECODelta[] result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().checkECOFromPart
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            partNumber,
            partRevision,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().checkECOFromPart
          (
            lot.getKey(),
            partNumber,
            partRevision,
            getCurrentTrxInfo( accessPrivilege )
          );
      }

      // build the result into a Vector of ECODeltas
      Vector returnData = new Vector();
      for (int i = 0; (result != null) && (i < result.length); i++) {
        ECODelta ecoDelta = ManagerSupport.createEcoDelta( result[i], getServer() );
        returnData.addElement( ecoDelta );
      }
      r.setResult( returnData );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "checkECOFromPart(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  }


  /**
   * close
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response close( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, boolean performValidations ) {
    return close( trxTime, lot, quantity, reason, comment, performValidations, (AccessPrivilege)null );
  } // end of close( Time, Lot, BigDecimal, String, String, boolean )


  /**
   * close
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response close( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      // A missing quantity becomes -1. For an unserialized or bulk lot that means closing the
      // whole lot through the whole-lot proxy.
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().close
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().close
          (
            lot.getKey(),
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();
      // Closing changes the order's open quantities, so a loaded order is reloaded.
      getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "close(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of close( Time, Lot, BigDecimal, String, String, boolean, AccessPrivilege )


  /**
   * completeAtOperation
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String operationName
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response completeAtOperation( Time trxTime, Lot lot, String operationName, String reason, String comment, boolean performValidations ) {
    return completeAtOperation( trxTime, lot, operationName, reason, comment, performValidations, (AccessPrivilege)null );
  } // end of completeAtOperation( Time, Lot, String, String, String, boolean )


  /**
   * completeAtOperation
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String operationName
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response completeAtOperation( Time trxTime, Lot lot, String operationName, String reason, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // Routing is left to the compatibility proxy. The -1 quantity asks for no partial quantity,
      // which is why this method takes no quantity argument.
      DCompatibilityLot data = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForLot
        (
          lot.getKey(),
          lot.getTObjStatusKey(),
          new BigDecimal( -1 ),
          operationName,
          reason,
          !performValidations,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );

      // The lot is set from whichever flavour the server returned, preferring DLot as createObject
      // does.
      if (data.getDLot() != null)
        ManagerSupport.setData( lot, data.getDLot() );
      else
        ManagerSupport.setData( lot, data.getDFlowLot() );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "completeAtOperation(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of completeAtOperation( Time, Lot, String, String, String, boolean, AccessPrivilege )


  /**
   * completeAtRouteStep
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String routeStepName
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response completeAtRouteStep( Time trxTime, Lot lot, BigDecimal quantity, String routeStepName, String reason, String comment, boolean performValidations ) {
    return completeAtRouteStep( trxTime, lot, quantity, routeStepName, reason, comment, performValidations, (AccessPrivilege)null );
  } // end of completeAtRouteStep( Time, Lot, BigDecimal, String, String, String, boolean )


  /**
   * completeAtRouteStep
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String routeStepName
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response completeAtRouteStep( Time trxTime, Lot lot, BigDecimal quantity, String routeStepName, String reason, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().completeAtRouteStep
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            routeStepName,
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().completeAtRouteStep
          (
            lot.getKey(),
            routeStepName,
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "completeAtRouteStep(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of completeAtRouteStep( Time, Lot, BigDecimal, String, String, String, boolean, AccessPrivilege )


  /**
   * completeAtStepAtWorkCenter
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String routeStepName
   * @param String workCenterName
   * @param Vector equipments
   * @param String pQueueName
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response completeAtStepAtWorkCenter( Time trxTime, Lot lot, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String pQueueName, String reason, String comment, boolean performValidations ) {
    return completeAtStepAtWorkCenter( trxTime, lot, quantity, routeStepName, workCenterName, equipments, pQueueName, reason, comment, performValidations, (AccessPrivilege)null );
  } // end of completeAtStepAtWorkCenter( Time, Lot, BigDecimal, String, String, Vector, String, String, String, boolean )


  /**
   * completeAtStepAtWorkCenter
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String routeStepName
   * @param String workCenterName
   * @param Vector equipments
   * @param String pQueueName
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response completeAtStepAtWorkCenter( Time trxTime, Lot lot, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String pQueueName, String reason, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      // Equipment Keyed objects are reduced to their keys in vector order.
      long[] equipmentKeys = Converter.keyedVectorToLongArray( equipments );
      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().completeAtStepAtWorkCenter
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            routeStepName,
            workCenterName,
            equipmentKeys,
            pQueueName,
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().completeAtStepAtWorkCenter
          (
            lot.getKey(),
            routeStepName,
            workCenterName,
            equipmentKeys,
            pQueueName,
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "completeAtStepAtWorkCenter(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of completeAtStepAtWorkCenter( Time, Lot, BigDecimal, String, String, Vector, String, String, String, boolean, AccessPrivilege )




  /**
   * completeRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response completeRoute( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, boolean performValidations ) {
    return completeRoute( trxTime, lot, quantity, reason, comment, performValidations, (AccessPrivilege)null );
  } // end of completeRoute( Time, Lot, BigDecimal, String, String, boolean )


  /**
   * completeRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response completeRoute( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().completeRoute
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().completeRoute
          (
            lot.getKey(),
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      // Unlike most transitions, the loaded units are not refreshed here.
      ManagerSupport.setData( lot, result );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "completeRoute(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of completeRoute( Time, Lot, BigDecimal, String, String, boolean, AccessPrivilege )


  /**
   * createLot
   *
   * Creates a new Lot object with a key different from all
   * other locally known unsaved keyed objects and adds it to
   * the object cache.
   *
   * @param String lotName
   * @return New Lot object
   */
  public Lot createLot( String lotName ) {
    // Builds an empty lot from null data; nothing is sent to the server until saveLot.
    Lot lot = ManagerSupport.createLot( null, getServer() );

    DTrackable dlot = ManagerSupport.getData( lot );
    // getNextNewKey gives a key that no other unsaved local object holds, so the new lot can sit
    // in the cache before the server has assigned its real key.
    dlot.setKey( getNextNewKey() );
    dlot.setName( lotName );

    // Cached now so it can be looked up before saving; saveLot removes it and adds it back after
    // the save.
    addObjectToCache( lot );

    return lot;
  } // createLot( String )


  /**
   * createOutputLots
   *
   * @param Time trxTime
   * @param Lot lot
   * @param OutputLotInfo[] outputLotInfoArray
   * @param BigDecimal optionalNewQuantity
   * @param String comment
   * @return Response Result is an array of Lots
   */
  public Response createOutputLots( Time trxTime, Lot lot, OutputLotInfo[] outputLotInfoArray, BigDecimal optionalNewQuantity, String comment ) {
    return createOutputLots( trxTime, lot, outputLotInfoArray, optionalNewQuantity, comment, (AccessPrivilege)null );
  } // end of createOutputLots( Time, Lot, OutputLotInfo[], BigDecimal, String )


  /**
   * createOutputLots
   *
   * @param Time trxTime
   * @param Lot lot
   * @param OutputLotInfo[] outputLotInfoArray
   * @param BigDecimal optionalNewQuantity
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response Result is an array of Lots
   */
  public Response createOutputLots( Time trxTime, Lot lot, OutputLotInfo[] outputLotInfoArray, BigDecimal optionalNewQuantity, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      // Output lot infos are converted element by element into DOutputLotInfo in the same order.
      DOutputLotInfo[] doutputLotInfoArray = (DOutputLotInfo[])Converter.clientObjectArrayToDObjectArray
        (
          outputLotInfoArray,
          OutputLotInfo.class,
          DOutputLotInfo.class
        );
      DLot[] dlots = null;
      if (isPartialProcessing( lot, null )) {
        dlots = getServer().getProxyFactory().getFlowLotHandlingProxy().createOutputLots
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            doutputLotInfoArray,
            optionalNewQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        dlots = getServer().getProxyFactory().getLotHandlingProxy().createOutputLots
          (
            lot.getKey(),
            doutputLotInfoArray,
            optionalNewQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }

      // Every returned DLot becomes a Lot in the result array. These lots are not added to the
      // cache here.
      Lot[] lots = (Lot[])createObjectsArray( dlots, Lot.class );
      r.setResult( lots );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "createOutputLots(...)" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of createOutputLots( Time, Lot, OutputLotInfo[], BigDecimal, String, AccessPrivilege )


  /**
   * createStandAloneLot
   *
   * @param Time trxTime
   * @param String lotName
   * @param int quantity
   * @param String partNumber
   * @param String partRevision
   * @param String bomName
   * @param String bomRevision
   * @param String routeName
   * @param boolean lotIsUnserialized
   * @param int priority
   * @param Time promisedTime
   * @param String comment
   * @return Response containing a Vector containing the Lot and a Vector of Units
   */
  public Response createStandAloneLot(Time trxTime, String lotName, int quantity, String partNumber, String partRevision, String bomName,
                                      String bomRevision, String routeName, boolean lotIsUnserialized, int priority, Time promisedTime,
                                      String comment) {
    return createStandAloneLot(trxTime, lotName, quantity, partNumber, partRevision, bomName, bomRevision, routeName, lotIsUnserialized,
                               priority, promisedTime, comment, (AccessPrivilege)null);
  } // end of createStandAloneLot( Time, String, int, String, String, String, String, String, boolean, int, Time, String )


  /**
   * createStandAloneLot
   *
   * @param Time trxTime
   * @param String lotName
   * @param int quantity
   * @param String partNumber
   * @param String partRevision
   * @param String bomName
   * @param String bomRevision
   * @param String routeName
   * @param boolean lotIsUnserialized
   * @param int priority
   * @param Time promisedTime
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response containing a Vector containing the Lot and a Vector of Units
   */
  public Response createStandAloneLot(Time trxTime, String lotName, int quantity, String partNumber, String partRevision, String bomName,
                                      String bomRevision, String routeName, boolean lotIsUnserialized, int priority, Time promisedTime,
                                      String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      // Creates the lot and its serialized units in one server call; quantity is sent as a
      // decimal.
      DLotReturnData result =
          getServer().getProxyFactory().getLotHandlingProxy().createStandAloneLot(
                lotName, DataConverter.toDecimal(quantity), partNumber, partRevision, bomName, bomRevision,
                routeName,
                lotIsUnserialized, priority, ((promisedTime != null) ? toTimestamp(promisedTime) : null), toTimestamp(trxTime),
                comment, (short)2, (short)2,
                getCurrentTrxInfo(accessPrivilege));
      // The new lot is added to the cache so later calls with its key find this instance.
      Lot newLot = (Lot)addObjectToCache( createObject( result.getDLot() ) );
      Vector  newUnits = (Vector)getServer().getUnitManager().addObjectsToCache( getServer().getUnitManager().createObjects( result.getDUnits() ) );

      // The result is a two-element Vector: index 0 is the Lot and index 1 is a Vector of its
      // Units. Callers rely on that order.
      Vector retData = new Vector(2);
      retData.addElement(newLot);

      retData.addElement(newUnits);

      r.setResult(retData);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "createStandAloneLot(" + lotName + ")");
      // There is no lot yet to attach the error to, so the single-argument toResponse is used.
      r = toResponse(ex);
    }
    return r;
  }


  /**
   * createStandAloneUnserializedLot
   *
   * @param Time trxTime
   * @param String lotName
   * @param int quantity
   * @param String partNumber
   * @param String partRevision
   * @param BillOfMaterials bom
   * @param boolean multiplyBomItemQuantityByLotQuantity
   * @param String routeName
   * @param int priority
   * @param Time promisedTime
   * @param String comment
   * @return Response containing the new Lot
   */
  public Response createStandAloneUnserializedLot(Time trxTime, String lotName, int quantity, String partNumber, String partRevision, BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String routeName, int priority, Time promisedTime, String comment) {
    return createStandAloneUnserializedLot(trxTime, lotName, quantity, partNumber, partRevision, bom, multiplyBomItemQuantityByLotQuantity, routeName, priority, promisedTime, comment, (AccessPrivilege)null);
  }


  /**
   * createStandAloneUnserializedLot
   *
   * @param Time trxTime
   * @param String lotName
   * @param int quantity
   * @param String partNumber
   * @param String partRevision
   * @param BillOfMaterials bom
   * @param boolean multiplyBomItemQuantityByLotQuantity
   * @param String routeName
   * @param int priority
   * @param Time promisedTime
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response containing the new Lot
   */
  public Response createStandAloneUnserializedLot(Time trxTime, String lotName, int quantity, String partNumber, String partRevision, BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String routeName, int priority, Time promisedTime, String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      // A null bom is allowed and sent as null.
      DBom dbom = (bom != null) ? (DBom)ManagerSupport.getData(bom) : null;

      DLot result =
          getServer().getProxyFactory().getLotHandlingProxy().createStandAloneUnserializedLot(
                lotName, DataConverter.toDecimal(quantity), partNumber, partRevision, dbom, multiplyBomItemQuantityByLotQuantity, routeName,
                priority,
                ((promisedTime != null) ? toTimestamp(promisedTime) : null), toTimestamp(trxTime), comment,
                (short)2, getCurrentTrxInfo(accessPrivilege));
      // Only the lot is returned; an unserialized lot has no Unit objects to cache.
      Lot newLot = (Lot)addObjectToCache( createObject( result ) );

      r.setResult(newLot);
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "createStandAloneUnserializedLot(" + lotName + ")");
      r = toResponse(ex);
    }
    return r;
  }


  /**
   * decrementQuantityConsumed
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal decrement
   * @param String comment
   * @return Response
   */
  public Response decrementQuantityConsumed( Time trxTime, Lot lot, BigDecimal decrement, String comment ) {
    return decrementQuantityConsumed( trxTime, lot, decrement, comment, (AccessPrivilege)null );
  } // end of decrementQuantityConsumed( Time, Lot, BigDecimal, String )


  /**
   * decrementQuantityConsumed
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal decrement
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response decrementQuantityConsumed( Time trxTime, Lot lot, BigDecimal decrement, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().decrementQuantityConsumed
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            decrement,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().decrementQuantityConsumed
          (
            lot.getKey(),
            decrement,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "decrementQuantityConsumed(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of decrementQuantityConsumed( Time, Lot, BigDecimal, String, AccessPrivilege )


  /**
   * destructiveSample
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response destructiveSample( Time trxTime, Lot lot, String reason, String comment ) {
    return destructiveSample( trxTime, lot, reason, comment, (AccessPrivilege)null );
  } // end of destructiveSample( Time, Lot, String, String )


  /**
   * destructiveSample
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response destructiveSample( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().destructiveSample
        (
          lot.getKey(),
          reason,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "destructiveSample(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of destructiveSample( Time, Lot, String, String, AccessPrivilege )


  /**
   * finish
   *
   * @param Time trxTime
   * @param Lot lot
   * @param java.math.BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response finish( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, boolean performValidations ) {
    return finish( trxTime, lot, quantity, reason, comment, performValidations, (AccessPrivilege)null );
  } // end of finish( Time, Lot, java.math.BigDecimal, String, String, boolean )


  /**
   * finish
   *
   * @param Time trxTime
   * @param Lot lot
   * @param java.math.BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response finish( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable result = null;
      // The placeholder is applied before routing, so an unserialized or bulk lot with no quantity
      // finishes as a whole.
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().finish
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().finish
          (
            lot.getKey(),
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();
      getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "finish(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of finish( Time, Lot, java.math.BigDecimal, String, String, boolean, AccessPrivilege )


  /**
   * getHdbLot
   *
   * @param long lotKey
   * @param int siteNumber
   * @exception MESException
   * @return Lot
   */
  public Lot getHdbLot( long lotKey, int siteNumber ) throws MESException {
    // Searches object source 3 for the given site and key and keeps at most one row.
    LotFilter filter = new LotFilter( getServer() );
    filter.setObjectSource( (short)3 );
    filter.forSiteNumberEqualTo( siteNumber );
    filter.addSearchBy( (short)2, (short)1, lotKey );
    filter.setMaxRows( 1 );
    List lots = getObjects( filter );
    // Returns a lot only when exactly one row comes back; none gives null.
    if (lots != null && lots.size() == 1) {
      return (Lot)lots.get( 0 );
    }
    return null;
  } // end of getHdbLot( long, int )


  /**
   * getIncompleteLots
   * Returns all Lots for a given part that have a status not equaling the
   * status "Closed" and are fulfilling an OrderItem.
   *
   * @param String partNumber
   * @return A Vector of Lots
   */
  public Vector getIncompleteLots( String partNumber ) {
    try {
      LotFilter filter = new LotFilter( getServer() );
      OrderItemFilter orderItemFilter = new OrderItemFilter( getServer() );

      orderItemFilter.forPartNumberEqualTo( partNumber );
      // Restricts the lots to those tied to an order item, combined with the part filter above.
      orderItemFilter.addAttributeComparison
        (
          (short)22,
          (short)4,
          (short)21
        );
      // The order item filter is joined to the lot search so that only lots fulfilling a matching
      // order item qualify.
      filter.addSearchBy( (short)45, (short)2, (short)2, orderItemFilter );
      // The status name is compared as the literal text "Closed".
      filter.forStatusNotEqualTo( "Closed" );

      return new Vector( getObjects( filter ) );

    } catch (Exception e) {
      // Any failure is logged and turned into an empty Vector, so callers cannot tell "none found"
      // from "query failed".
      EventLog.logException( e, this, "getIncompleteLots(" + partNumber + ")" );
      return new Vector();
    }
  }


  /**
   * getIncompleteLots
   * Returns all Lots for a given bom that have a status not equaling the
   * status "Closed" and are fulfilling an OrderItem.
   *
   * @param String bomName
   * @param String bomRevision
   * @return A Vector of Lots
   */
  public Vector getIncompleteLots( String bomName, String bomRevision ) {
    try {
      LotFilter filter = new LotFilter( getServer() );
      OrderItemFilter orderItemFilter = new OrderItemFilter( getServer() );

      orderItemFilter.forBomNameEqualTo( bomName );
      orderItemFilter.forBomRevisionEqualTo( bomRevision );
      orderItemFilter.addAttributeComparison
        (
          (short)22,
          (short)4,
          (short)21
        );
      filter.addSearchBy( (short)45, (short)2, (short)2, orderItemFilter );
      filter.forStatusNotEqualTo( "Closed" );

      return new Vector( getObjects( filter ) );

    } catch (Exception e) {
      EventLog.logException( e, this, "getIncompleteLots(" + bomName + "," + bomRevision + ")" );
      return new Vector();
    }
  }


  /**
   * getLoadedLotsForOrder
   *
   * @param long orderKey
   * @return Vector
   */
  public Vector getLoadedLotsForOrder( long orderKey ) {
    Vector lots = new Vector();
    // A key of zero or below cannot belong to an order, so the cache is not scanned.
    if (orderKey <= 0L) {
      return lots;
    }

    // Only lots already in memory are searched; nothing is fetched from the server.
    List cacheObjects = getCachedObjects();
    for (Iterator i = cacheObjects.iterator(); i.hasNext(); ) {
      Lot lot =  (Lot)i.next();

      if (lot.getOrderKey() == orderKey) {
        lots.addElement( lot );
      }
    } // end of for
    return lots;
  }


  /**
   * getLotIfLoaded
   *
   * @param long lotKey
   * @return A Lot
   */
  public Lot getLotIfLoaded( long lotKey ) {
    // Zero and negative keys return null at once. Unsaved lots carry keys from getNextNewKey, so
    // callers should not rely on finding them this way.
    if (lotKey <= 0L) {
      return null;
    }

    List cacheObjects = getCachedObjects();
    for (Iterator i = cacheObjects.iterator(); i.hasNext(); ) {
      Lot lot =  (Lot)i.next();

      if (lot.getKey() == lotKey) {
        return lot;
      }
    } // end of for

    return null;
  }


  /**
   * hold
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @exception MESException
   * @return Response
   */
  public Response hold( Time trxTime, Lot lot, String reason, String comment ) throws MESException {
    return hold( trxTime, lot, reason, comment, (AccessPrivilege)null );
  }


  /**
   * hold
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @exception MESException
   * @return Response
   */
  public Response hold( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) throws MESException {
    Response r = new Response();
    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().hold
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().hold
          (lot.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2, getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "hold(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of hold( Time, Lot, String, String, AccessPrivilege )


  /**
   * incrementQuantityConsumed
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal increment
   * @param String comment
   * @return Response
   * @exception MESException
   */
  public Response incrementQuantityConsumed( Time trxTime, Lot lot, BigDecimal increment, String comment ) throws MESException {
    return incrementQuantityConsumed( trxTime, lot, increment, comment, (AccessPrivilege)null );
  } // end of incrementQuantityConsumed( Time, Lot, BigDecimal, String )


  /**
   * incrementQuantityConsumed
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal increment
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   * @exception MESException
   */
  public Response incrementQuantityConsumed( Time trxTime, Lot lot, BigDecimal increment, String comment, AccessPrivilege accessPrivilege ) throws MESException {
    Response r = new Response();
    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().incrementQuantityConsumed
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            increment,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().incrementQuantityConsumed
          (
            lot.getKey(),
            increment,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "incrementQuantityConsumed(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of incrementQuantityConsumed( Time, Lot, BigDecimal, String, AccessPrivilege )


  /**
   * mergeLot
   *
   * @param Time trxTime
   * @param Lot parentLot
   * @param Lot childLot
   * @param String comment
   * @return Response
   */
  public Response mergeLot( Time trxTime, Lot parentLot, Lot childLot, String comment ) {
    return mergeLot( trxTime, parentLot, childLot, comment, (AccessPrivilege)null );
  } // end of mergeLot( Time, Lot, Lot, String )


  /**
   * mergeLot
   *
   * @param Time trxTime
   * @param Lot parentLot
   * @param Lot childLot
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response mergeLot( Time trxTime, Lot parentLot, Lot childLot, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable[] result = null;

      // The flow proxy is used only when both lots qualify. A mixed pair goes to the whole-lot
      // proxy.
      if (isPartialProcessing( parentLot, null ) && isPartialProcessing( childLot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().mergeLot
          (
            parentLot.getKey(),
            parentLot.getTObjStatusKey(),
            childLot.getKey(),
            childLot.getTObjStatusKey(),
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().mergeLot
          (
            parentLot.getKey(),
            childLot.getKey(),
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      // The server returns the parent first and the child second; swapping these would write each
      // lot's data into the other.
      ManagerSupport.setData( parentLot, result[0] );
      ManagerSupport.setData( childLot, result[1] );

    } catch (Exception ex) {
      // Errors are logged and reported against the parent lot only.
      EventLog.logException( ex, this, "mergeLot(" + parentLot.getKey() + ")" );
      r = toResponse( ex,  parentLot );
    }
    return r;
  } // end of mergeLot( Time, Lot, Lot, String, AccessPrivilege )


  /**
   * mergeUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Unit unit
   * @param String comment
   * @exception MESException
   * @return Response
   */
  public Response mergeUnit( Time trxTime, Lot lot, Unit unit, String comment ) throws MESException {
    return mergeUnit( trxTime, lot, unit, comment, (AccessPrivilege)null );
  }


  /**
   * mergeUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Unit unit
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @exception MESException
   * @return Response
   */
  public Response mergeUnit( Time trxTime, Lot lot, Unit unit, String comment, AccessPrivilege accessPrivilege ) throws MESException {
    Response r = new Response();
    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().mergeUnit
        (
          lot.getKey(),
          unit.getKey(),
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "mergeUnit(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of mergeUnit( Time, Lot, Unit, String, AccessPrivilege )


  /**
   * open
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response open( Time trxTime, Lot lot, String reason, String comment ) {
    return open( trxTime, lot, reason, comment, (AccessPrivilege)null );
  } // end of open( Time, Lot, String, String )


  /**
   * open
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response open( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // Reopening is not offered for flow or partial lots; they receive error 0234 without a
      // server call.
      if (isPartialProcessing( lot, null )) {
        String[] args = new String[] { "LotOpen", lot.getLotTypeString(), lot.getName() };
        com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error( lot, "0234", args );
        r.addError( error );       
      } else {
        DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().open
          (
            lot.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
        ManagerSupport.setData( lot, result );
        lot.refreshLoadedUnits();
        // Reopening changes the order's open quantities, so a loaded order is reloaded.
        getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );
      }
    } catch (Exception ex) {
      EventLog.logException( ex, this, "open(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of open( Time, Lot, String, String, AccessPrivilege )


  /**
   * pause
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response pause( Time trxTime, Lot lot, String reason, String comment ) {
    return pause( trxTime, lot, reason, comment, (AccessPrivilege)null );
  } // end of pause( Time, Lot, String, String )


  /**
   * pause
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response pause( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().pause
        (
          lot.getKey(),
          reason,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "pause(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of pause( Time, Lot, String, String, AccessPrivilege )


  /**
   * quarantine
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response quarantine( Time trxTime, Lot lot, String reason, String comment ) {
    return quarantine( trxTime, lot, reason, comment, (AccessPrivilege)null );
  } // end of quarantine( Time, Lot, String, String )


  /**
   * quarantine
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response quarantine( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().quarantine
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().quarantine
          (
            lot.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "quarantine(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of quarantine( Time, Lot, String, String, AccessPrivilege )


  /**
   * receiveBulkLot
   *
   * @param Time trxTime
   * @param String lotName
   * @param java.math.BigDecimal quantity
   * @param Part part
   * @param boolean instantiateBOM
   * @param Route primaryRoute
   * @param Carrier carrier
   * @param String comment
   * @return Response
   */
  public Response receiveBulkLot( Time trxTime, String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route primaryRoute, Carrier carrier, String comment ) {
    return receiveBulkLot( trxTime, lotName, quantity, part, instantiateBOM, primaryRoute, carrier, comment, (AccessPrivilege)null );
  } // end of receiveBulkLot( Time, String, BigDecimal, Part, boolean, Route, Carrier, String )


  /**
   * receiveBulkLot
   *
   * @param Time trxTime
   * @param String lotName
   * @param java.math.BigDecimal quantity
   * @param Part part
   * @param boolean instantiateBOM
   * @param Route primaryRoute
   * @param Carrier carrier
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response receiveBulkLot( Time trxTime, String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route primaryRoute, Carrier carrier, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      // Each optional argument may be null and is sent as a null name.
      String partNumber = (part == null) ? null : part.getPartNumber();
      String partRevision = (part == null) ? null : part.getPartRevision();
      String routeName = (primaryRoute == null) ? null : primaryRoute.getName();
      String carrierName = (carrier == null) ? null : carrier.getName();

      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().receiveBulkLot
        (
          lotName,
          quantity,
          partNumber,
          partRevision,
          instantiateBOM,
          routeName,
          carrierName,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );

      // The received lot is created and cached so later lookups by key return this instance.
      Lot newLot = (Lot)addObjectToCache( createObject( result ) );
      r.setResult( newLot );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "receiveBulkLot(" + lotName + ")" );
      // Uses toResponse without a lot, since the lot does not exist until the call succeeds.
      r = toResponse( ex );
    }
    return r;
  } // end of receiveBulkLot( Time, String, BigDecimal, Part, boolean, Route, Carrier, String, AccessPrivilege )


  /**
   * receiveLot
   *
   * @param Time trxTime
   * @param String lotName
   * @param java.math.BigDecimal quantity
   * @param Part part
   * @param boolean instantiateBOM
   * @param Route primaryRoute
   * @param Carrier carrier
   * @param String comment
   * @return Response
   */
  public Response receiveLot( Time trxTime, String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route primaryRoute, Carrier carrier, String comment ) {
    return receiveLot( trxTime, lotName, quantity, part, instantiateBOM, primaryRoute, carrier, comment, (AccessPrivilege)null );
  } // end of receiveLot( Time, String, BigDecimal, Part, boolean, Route, Carrier, String )


  /**
   * receiveLot
   *
   * @param Time trxTime
   * @param String lotName
   * @param java.math.BigDecimal quantity
   * @param Part part
   * @param boolean instantiateBOM
   * @param Route primaryRoute
   * @param Carrier carrier
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response receiveLot( Time trxTime, String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route primaryRoute, Carrier carrier, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      String partNumber = (part == null) ? null : part.getPartNumber();
      String partRevision = (part == null) ? null : part.getPartRevision();
      String routeName = (primaryRoute == null) ? null : primaryRoute.getName();
      String carrierName = (carrier == null) ? null : carrier.getName();

      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().receiveLot
        (
          lotName,
          quantity,
          partNumber,
          partRevision,
          instantiateBOM,
          routeName,
          carrierName,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );

      Lot newLot = (Lot)addObjectToCache( createObject( result ) );
      r.setResult( newLot );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "receiveLot(" + lotName + ")" );
      r = toResponse( ex );
    }
    return r;
  } // end of receiveLot( Time, String, BigDecimal, Part, boolean, Route, Carrier, String, AccessPrivilege )


  /**
   * refreshIfLoaded
   *
   * @param long lotKey
   */
  public void refreshIfLoaded( long lotKey ) {
    try {
      // Lots that are not cached are skipped, so nothing is fetched just to refresh it.
      Lot lot = getLotIfLoaded( lotKey );
      if (lot != null) {
        // A failed refresh is swallowed, leaving the cached lot stale but the caller unaffected.
        refresh( lot );
      }
    } catch (Exception e) {
      // refresh failures are ignored
    }
  }


  /**
   * release
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response release( Time trxTime, Lot lot, String reason, String comment ) {
    return release( trxTime, lot, reason, comment, (AccessPrivilege)null );
  } // end of release( Time, Lot, String, String )


  /**
   * release
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response release( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().release
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().release
          (
            lot.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "release(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of release( Time, Lot, String, String, AccessPrivilege )


  /**
   * restart
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @return Response
   */
  public Response restart( Time trxTime, Lot lot, String comment ) {
    return restart( trxTime, lot, comment, (AccessPrivilege)null );
  } // end of restart( Time, Lot, String )


  /**
   * restart
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response restart( Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().restart
        (
          lot.getKey(),
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "restart(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of restart( Time, Lot, String, AccessPrivilege )


  /**
   * saveLot
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @exception MESException
   * @return Vector
   */
  public Vector saveLot( Time trxTime, Lot lot, String comment ) throws MESException {
    return saveLot( trxTime, lot, comment, (AccessPrivilege)null );
  } // end of saveLot( Time, Lot, String )


  /**
   * saveLot
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @exception MESException
   * @return Vector
   */
  public Vector saveLot( Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege ) throws MESException {
    // Returns the units created by the save. It is empty for flow and partial lots, and empty when
    // no units were created.
    Vector units = new Vector();
    try {
      // The data is cast to DFlowLot or DLot below depending on the branch, so it must match the
      // lot's kind or the cast throws.
      DTrackable data = (DTrackable)ManagerSupport.getData( lot );

      // A new lot sits in the cache under a temporary key from createLot. It is removed before the
      // save and re-added afterwards with the data the server returns.
      if (lot.isNew()) {
        removeObjectFromCache( lot );
      }

      DUnit[] dunits = null;
      if (isPartialProcessing( lot, null )) {
        DFlowLot result = getServer().getProxyFactory().getFlowLotHandlingProxy().saveFlowLot
          (
            (DFlowLot)data,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
        // The flow save returns no units, so dunits stays null and no units are cached.
        ManagerSupport.setData( lot, result );
      } else {
        DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().saveLot
          (
            (DLot)data,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
        DLot freshDLot = result.getDLot();
        ManagerSupport.setData( lot, freshDLot );
        dunits = result.getDUnits();
      }

      // If new units were created.
      if (dunits != null) {
        // Only runs on the whole-lot path; new units are cached and returned.
        units = (Vector)getServer().getUnitManager().addObjectsToCache( getServer().getUnitManager().createObjects( dunits ) );
      }
      // Re-adds the lot, which also restores a new lot removed above. If the save fails, a new lot
      // stays out of the cache.
      addObjectToCache( lot );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "saveLot(" + lot.getKey() + ")" );
      // saveLot reports failure by throwing rather than through a Response.
      throw toMESException( ex, lot );
    }
    return units;

  } // end of saveLot( Time, Lot, String, AccessPrivilege )


  /**
   * serialize
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @param boolean applyLotBomToUnit
   * @return Response
   */
  public Response serialize( Time trxTime, Lot lot, String comment, boolean applyLotBomToUnit ) {
    return serialize( trxTime, lot, comment, applyLotBomToUnit, (AccessPrivilege)null );
  } // end of serialize( Time, Lot, String, boolean )

  /**
   * serialize
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @param boolean applyLotBomToUnit
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response serialize( Time trxTime, Lot lot, String comment, boolean applyLotBomToUnit, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().serialize
        (
          lot.getKey(),
          applyLotBomToUnit,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "serialize(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of serialize( Time, Lot, String, boolean, AccessPrivilege )

  /**
   * serialize
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @param boolean applyLotBomToUnit
   * @param Vector serialNumbers
   * @param boolean queryODS
   * @return Response
   */
  public Response serialize( Time trxTime, Lot lot, String comment, boolean applyLotBomToUnit, Vector serialNumbers, boolean queryODS ) {
    return serialize( trxTime, lot, comment, applyLotBomToUnit, serialNumbers, queryODS, (AccessPrivilege)null );
  } // end of serialize( Time, Lot, String, boolean, Vector, boolean )

  /**
   * serialize
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String comment
   * @param boolean applyLotBomToUnit
   * @param Vector serialNumbers
   * @param boolean queryODS
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response serialize( Time trxTime, Lot lot, String comment, boolean applyLotBomToUnit, Vector serialNumbers, boolean queryODS, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // The serial numbers are converted in vector order for the server to assign.
      String[] serialNumbersArray = (String[])Converter.stringVectorToStringArray( serialNumbers );
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().serializeWithSerialNumbers
        (
          lot.getKey(),
          applyLotBomToUnit,
          serialNumbersArray,
          queryODS,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "serialize(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of serialize( Time, Lot, String, boolean, Vector, boolean, AccessPrivilege )



  /**
   * serializeOneUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String systemId
   * @param String comment
   * @param boolean applyLotBomToUnit
   * @return Response
   */
  public Response serializeOneUnit( Time trxTime, Lot lot, String systemId, String comment, boolean applyLotBomToUnit ) {
    return serializeOneUnit( trxTime, lot, systemId, comment, applyLotBomToUnit, (AccessPrivilege)null );
  } // end of serializeOneUnit( Time, Lot, String, String, boolean )


  /**
   * serializeOneUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String systemId
   * @param String comment
   * @param boolean applyLotBomToUnit
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response serializeOneUnit( Time trxTime, Lot lot, String systemId, String comment, boolean applyLotBomToUnit, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable dlot = null;
      DUnit dunit = null;

      if (isPartialProcessing( lot, null )) {
        DFlowLotReturnData result = getServer().getProxyFactory().getFlowLotHandlingProxy().serializeOneUnit
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            systemId,
            applyLotBomToUnit,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );

        dlot = result.getDFlowLot();
        // The server returns exactly the one new unit as element 0 of the array.
        dunit = result.getDUnits()[0];
      } else {
        DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().serializeOneUnit
          (
            lot.getKey(),
            systemId,
            applyLotBomToUnit,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );

        dlot = result.getDLot();
        dunit = result.getDUnits()[0];
      }

      ManagerSupport.setData( lot, dlot );

      Unit unit = (Unit)getServer().getUnitManager().addObjectToCache( getServer().getUnitManager().createObject( dunit ) );
      r.setResult( unit );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "serializeOneUnit(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of serializeOneUnit( Time, Lot, String, String, boolean, AccessPrivilege )


  /**
   * scrap
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response scrap( Time trxTime, Lot lot, String reason, String comment ) {
    return scrap( trxTime, lot, reason, comment, (AccessPrivilege)null );
  } // end of scrap( Time, Lot, String, String )


  /**
   * scrap
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response scrap( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // Scrapping is not offered for flow or partial lots; they receive error 0234 without a
      // server call.
      if (isPartialProcessing( lot, null )) {
        String[] args = new String[] { "LotScrap", lot.getLotTypeString(), lot.getName() };
        com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error( lot, "0234", args );
        r.addError( error );
      } else {
        DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().scrap
          (
            lot.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
        ManagerSupport.setData( lot, result );
        lot.refreshLoadedUnits();
      }
    } catch (Exception ex) {
      EventLog.logException( ex, this, "scrap(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of scrap( Time, Lot, String, String, AccessPrivilege )



  /**
   * ship
   *
   * @param Time trxTime
   * @param Lot lot
   * @param java.math.BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response ship( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, boolean performValidations ) {
    return ship( trxTime, lot, quantity, reason, comment, performValidations, (AccessPrivilege)null );
  } // end of ship( Time, Lot, java.math.BigDecimal, String, String, boolean )


  /**
   * ship
   *
   * @param Time trxTime
   * @param Lot lot
   * @param java.math.BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response ship( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      // A missing quantity ships an unserialized or bulk lot whole, through the whole-lot proxy.
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().ship
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().ship
          (
            lot.getKey(),
            reason,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();
      // Shipping changes the order's shipped quantities, so a loaded order is reloaded.
      getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "ship(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of ship( Time, Lot, java.math.BigDecimal, String, String, boolean, AccessPrivilege )


  /**
   * splitLot
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String childLotName
   * @param BigDecimal childLotQuantity
   * @param String comment
   * @return Response
   */
  public Response splitLot( Time trxTime, Lot lot, String childLotName, BigDecimal childLotQuantity, String comment ) {
    return splitLot( trxTime, lot, childLotName, childLotQuantity, comment, (AccessPrivilege)null );
  } // end of splitLot( Time, Lot, String, BigDecimal, String )


  /**
   * splitLot
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String childLotName
   * @param BigDecimal childLotQuantity
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response splitLot( Time trxTime, Lot lot, String childLotName, BigDecimal childLotQuantity, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable[] result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().splitLot
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            childLotName,
            childLotQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().splitLot
          (
            lot.getKey(),
            childLotName,
            childLotQuantity,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      // Element 0 is the parent with its reduced quantity; element 1 is the new child lot.
      ManagerSupport.setData( lot, result[0] );

      // The child is cached and returned; the parent keeps its instance and only gets new data.
      Lot childLot = (Lot)addObjectToCache( createObject( result[1] ) );
      r.setResult( childLot );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "splitLot(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of splitLot( Time, Lot, String, BigDecimal, String, AccessPrivilege )


  /**
   * splitUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Unit unit
   * @param String comment
   * @exception MESException
   * @return Response
   */
  public Response splitUnit( Time trxTime, Lot lot, Unit unit, String comment ) throws MESException {
    return splitUnit( trxTime, lot, unit, comment, (AccessPrivilege)null );
  } // end of splitUnit( Time, Lot, Unit, String )


  /**
   * splitUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Unit unit
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @exception MESException
   * @return Response
   */
  public Response splitUnit( Time trxTime, Lot lot, Unit unit, String comment, AccessPrivilege accessPrivilege ) throws MESException {
    Response r = new Response();
    try {
      // Unit split has no flow variant.
      DLotReturnData result = getServer().getProxyFactory().getLotHandlingProxy().splitUnit
        (
          lot.getKey(),
          unit.getKey(),
          toTimestamp( trxTime ),
          comment,
          (short)2,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result.getDLot() );
      // The split-off unit's cached instance is updated in place from the returned data.
      ManagerSupport.setData( unit, result.getDUnits()[0] );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "splitUnit(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of splitUnit( Time, Lot, Unit, String, AccessPrivilege )


  /**
   * startAtOperation
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String operationName
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response startAtOperation( Time trxTime, Lot lot, String operationName, String comment, boolean performValidations ) {
    return startAtOperation( trxTime, lot, operationName, comment, performValidations, (AccessPrivilege)null );
  } // end of startAtOperation( Time, Lot, String, String, boolean )


  /**
   * startAtOperation
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String operationName
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response startAtOperation( Time trxTime, Lot lot, String operationName, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // Routing is left to the compatibility proxy; -1 means no partial quantity is given.
      DCompatibilityLot result = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForLot
        (
          lot.getKey(),
          lot.getTObjStatusKey(),
          new BigDecimal( -1 ),
          operationName,
          !performValidations,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      // Prefers DLot over DFlowLot as createObject does.
      if (result.getDLot() != null)
        ManagerSupport.setData( lot, result.getDLot() );
      else
        ManagerSupport.setData( lot, result.getDFlowLot() );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "startAtOperation(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of startAtOperation( Time, Lot, String, String, boolean, AccessPrivilege )


  /**
   * startAtRouteStep
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String routeStepName
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response startAtRouteStep( Time trxTime, Lot lot, BigDecimal quantity, String routeStepName, String comment, boolean performValidations ) {
    return startAtRouteStep( trxTime, lot, quantity, routeStepName, comment, performValidations, (AccessPrivilege)null );
  } // end of startAtRouteStep( Time, Lot, BigDecimal, String, String, boolean )


  /**
   * startAtRouteStep
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String routeStepName
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response startAtRouteStep( Time trxTime, Lot lot, BigDecimal quantity, String routeStepName, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().startAtRouteStep
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            routeStepName,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().startAtRouteStep
          (
            lot.getKey(),
            routeStepName,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "startAtRouteStep(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of startAtRouteStep( Time, Lot, BigDecimal, String, String, boolean, AccessPrivilege )


  /**
   * startAtStepAtWorkCenter
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String routeStepName
   * @param String workCenterName
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response startAtStepAtWorkCenter( Time trxTime, Lot lot, BigDecimal quantity, String routeStepName, String workCenterName, String comment, boolean performValidations ) {
    return startAtStepAtWorkCenter( trxTime, lot, quantity, routeStepName, workCenterName, comment, performValidations, (AccessPrivilege)null );
  } // end of startAtStepAtWorkCenter( Time, Lot, BigDecimal, String, String, String, boolean )


  /**
   * startAtStepAtWorkCenter
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String routeStepName
   * @param String workCenterName
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response startAtStepAtWorkCenter( Time trxTime, Lot lot, BigDecimal quantity, String routeStepName, String workCenterName, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().startAtStepAtWorkCenter
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            routeStepName,
            workCenterName,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().startAtStepAtWorkCenter
          (
            lot.getKey(),
            routeStepName,
            workCenterName,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "startAtStepAtWorkCenter(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of startAtStepAtWorkCenter( Time, Lot, BigDecimal, String, String, String, boolean, AccessPrivilege )


  /**
   * startRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param Route route
   * @param String comment
   * @param boolean performValidations
   * @return Response
   */
  public Response startRoute( Time trxTime, Lot lot, BigDecimal quantity, Route route, String comment, boolean performValidations ) {
    return startRoute( trxTime, lot, quantity, route, comment, performValidations, (AccessPrivilege)null );
  } // end of startRoute( Time, Lot, BigDecimal, Route, String, boolean )


  /**
   * startRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param Route route
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response startRoute( Time trxTime, Lot lot, BigDecimal quantity, Route route, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      // A null Route is sent as a null name.
      String routeName = (route == null) ? null : route.getName();
      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().startRoute
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            routeName,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().startRoute
          (
            lot.getKey(),
            routeName,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      // Units are not refreshed after starting a route, matching completeRoute.
      ManagerSupport.setData( lot, result );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "startRoute(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of startRoute( Time, Lot, BigDecimal, Route, String, boolean, AccessPrivilege )


  /**
   * startRoute
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String routeName
   * @param String comment
   * @param boolean performValidations
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response startRoute( Time trxTime, Lot lot, BigDecimal quantity, String routeName, String comment, boolean performValidations, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().startRoute
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            routeName,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().startRoute
          (
            lot.getKey(),
            routeName,
            !performValidations,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "startRoute(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of startRoute( Time, Lot, BigDecimal, String, String, boolean, AccessPrivilege )


  /**
   * undoClose
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response undoClose( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment ) {
    return undoClose( trxTime, lot, quantity, reason, comment, (AccessPrivilege)null );
  } // end of undoClose( Time, Lot, BigDecimal, String, String )


  /**
   * undoClose
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response undoClose( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      // A missing quantity undoes the close of an unserialized or bulk lot as a whole.
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().undoClose
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().undoClose
          (
            lot.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();
      // Undoing a close changes order quantities, so a loaded order is reloaded.
      getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "undoClose(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of undoClose( Time, Lot, BigDecimal, String, String, AccessPrivilege )


  /**
   * undoDestructiveSample
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response undoDestructiveSample( Time trxTime, Lot lot, String reason, String comment ) {
    return undoDestructiveSample( trxTime, lot, reason, comment, (AccessPrivilege)null );
  } // end of undoDestructiveSample( Time, Lot, String, String )


  /**
   * undoDestructiveSample
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response undoDestructiveSample( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().undoDestructiveSample
        (
          lot.getKey(),
          reason,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "undoDestructiveSample(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of undoDestructiveSample( Time, Lot, String, String, AccessPrivilege )


  /**
   * undoFinish
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response undoFinish( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment ) {
    return undoFinish( trxTime, lot, quantity, reason, comment, (AccessPrivilege)null );
  } // end of undoFinish( Time, Lot, BigDecimal, String, String )


  /**
   * undoFinish
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response undoFinish( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().undoFinish
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().undoFinish
          (
            lot.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();
      // Undoing a finish changes order quantities, so a loaded order is reloaded.
      getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "undoFinish(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of undoFinish( Time, Lot, BigDecimal, String, String, AccessPrivilege )


  /**
   * undoScrap
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response undoScrap( Time trxTime, Lot lot, String reason, String comment ) {
    return undoScrap( trxTime, lot, reason, comment, (AccessPrivilege)null );
  } // end of undoScrap( Time, Lot, String, String )


  /**
   * undoScrap
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response undoScrap( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().undoScrap
        (
          lot.getKey(),
          reason,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();
      // Undoing a scrap changes order quantities, so a loaded order is reloaded.
      getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "undoScrap(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of undoScrap( Time, Lot, String, String, AccessPrivilege )


  /**
   * undoSerialize
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response undoSerialize( Time trxTime, Lot lot, String reason, String comment ) {
    return undoSerialize( trxTime, lot, reason, comment, (AccessPrivilege)null );
  } // end of undoSerialize( Time, Lot, String, String )


  /**
   * undoSerialize
   *
   * @param Time trxTime
   * @param Lot lot
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response undoSerialize( Time trxTime, Lot lot, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable result = getServer().getProxyFactory().getLotHandlingProxy().undoSerialize
        (
          lot.getKey(),
          reason,
          toTimestamp( trxTime ),
          comment,
          (short)2,
          getCurrentTrxInfo( accessPrivilege )
        );
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();

    } catch (Exception ex) {
      EventLog.logException( ex, this, "undoSerialize(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of undoSerialize( Time, Lot, String, String, AccessPrivilege )


  /**
   * undoSerializeOneUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Unit unit
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response undoSerializeOneUnit( Time trxTime, Lot lot, Unit unit, String reason, String comment ) {
    return undoSerializeOneUnit( trxTime, lot, unit, reason, comment, (AccessPrivilege)null );
  } // end of undoSerializeOneUnit( Time, Lot, Unit, String, String )


  /**
   * undoSerializeOneUnit
   *
   * @param Time trxTime
   * @param Lot lot
   * @param Unit unit
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response undoSerializeOneUnit( Time trxTime, Lot lot, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();

    try {
      DTrackable result = null;
      if (isPartialProcessing( lot, null )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().undoSerializeOneUnit
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            unit.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().undoSerializeOneUnit
          (
            lot.getKey(),
            unit.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      // Runs only after the server call succeeds, so on failure the unit stays cached.
      getServer().getUnitManager().removeObjectFromCache( unit );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "undoSerializeOneUnit(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of undoSerializeOneUnit( Time, Lot, Unit, String, String, AccessPrivilege )




  /**
   * undoShip
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @return Response
   */
  public Response undoShip( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment ) {
    return undoShip( trxTime, lot, quantity, reason, comment, (AccessPrivilege)null );
  } // end of undoShip( Time, Lot, BigDecimal, String, String )


  /**
   * undoShip
   *
   * @param Time trxTime
   * @param Lot lot
   * @param BigDecimal quantity
   * @param String reason
   * @param String comment
   * @param AccessPrivilege accessPrivilege
   * @return Response
   */
  public Response undoShip( Time trxTime, Lot lot, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege ) {
    Response r = new Response();
    try {
      quantity = (quantity == null) ? DataConverter.toDecimal( -1.0 ) : quantity;

      DTrackable result = null;
      if (isPartialProcessing( lot, quantity )) {
        result = getServer().getProxyFactory().getFlowLotHandlingProxy().undoShip
          (
            lot.getKey(),
            lot.getTObjStatusKey(),
            quantity,
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      } else {
        result = getServer().getProxyFactory().getLotHandlingProxy().undoShip
          (
            lot.getKey(),
            reason,
            toTimestamp( trxTime ),
            comment,
            (short)2,
            getCurrentTrxInfo( accessPrivilege )
          );
      }
      ManagerSupport.setData( lot, result );
      lot.refreshLoadedUnits();
      // Undoing a shipment changes order quantities, so a loaded order is reloaded.
      getServer().getOrderManager().refreshIfLoaded( lot.getOrderNumber() );

    } catch (Exception ex) {
      EventLog.logException( ex, this, "undoShip(" + lot.getKey() + ")" );
      r = toResponse( ex,  lot );
    }
    return r;
  } // end of undoShip( Time, Lot, BigDecimal, String, String, AccessPrivilege )


  /**
   * unloadObject
   *
   * @param Lot lot
   * @return - True if this object was loaded into the cache.
   */
  public boolean unloadObject( Lot lot ) {
    // Returns true only when the lot was actually present in the cache and has been removed; an
    // uncached lot gives false.
    Keyed cachedObject = (Keyed)getAndRemoveObjectFromCache( lot );
    if (cachedObject != null)
      return true;
    return false;

  } // end of unloadObject( Lot )




} // end of class LotManager
