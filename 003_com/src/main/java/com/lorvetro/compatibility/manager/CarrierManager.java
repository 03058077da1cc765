/*
 * Manages Carrier client objects on top of the cache-backed ObjectManager base class. It fetches
 * carrier data (DCarrier) from server proxies by key, name, filter, location or carrier class, and
 * wraps it in Carrier objects. It saves and deletes carriers and runs carrier-handling
 * transactions: adding and removing contents, routing steps, hold and release, and transfers. Each
 * transaction sends the carrier key, a timestamp, a comment and the current transaction info to a
 * proxy. It writes the returned DCarrier back into the caller's own Carrier instance through
 * ManagerSupport.setData, then refreshes the affected child objects or the carrier's contents.
 * Errors are logged to EventLog and rethrown as MESException, except in the transfer methods,
 * which return them inside a Response.
 */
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
 * Implements IAuditManager through the revision-count and revision-list methods below, using the
 * same object type code 5 that the filter check in retrieveObjectsFromDB accepts.
 */
public class CarrierManager extends ObjectManager implements IAuditManager
{
	public CarrierManager( ServerImpl server )
	{
		// Hands the site's carrier cache to the base class, so every key or name lookup made
		// through this manager goes through that one shared cache.
		super( server, server.getSiteCache().getCarrierCache() );
	}

	public Class getType()
	{
		return Carrier.class;
	}

	/**
	 * Turns raw server data into a client object: a DCarrier becomes a Carrier, null gives null,
	 * and any other type throws IllegalArgumentException naming the rejected class. Because null
	 * maps to null, a lookup that finds nothing on the server yields null here instead of an
	 * exception.
	 */
	protected Keyed createObject( Object data )
	{
		if ( data instanceof DCarrier ) {
			return ManagerSupport.createNormalCarrier( (DCarrier)data, getServer() );
		}
		else if ( data != null ) {
			throw new IllegalArgumentException( data.getClass().getName() );
		}

		return null;
	}

	/**
	 * Copies the new object's data into the old instance instead of swapping instances, so code
	 * already holding the old Carrier sees the new state. If either argument is not a Carrier,
	 * nothing happens.
	 */
	protected void updateObject( Keyed oldObj, Keyed newObj )
	{
		if ( oldObj instanceof Carrier
				&& newObj instanceof Carrier )
		{
			DCarrier data = ManagerSupport.getData( (Carrier)newObj );
			ManagerSupport.setData( (Carrier)oldObj, data );
		}
	}

	public long getAuditRevisionCount( long objectKey ) throws MESException
	{
		return getObjectRevisionCount( objectKey, (short)5 );
	}

	/**
	 * Fetches up to numRows revision snapshots and converts them to Carriers. The first snapshot
	 * that reports itself active is swapped for the live object from getObject, and the method
	 * returns at once. Example: for [inactive, active, active], index 1 becomes the cached carrier
	 * and index 2 stays a snapshot.
	 */
	public java.util.List getAuditRevisions( long objectKey, int numRows ) throws MESException
	{
		try {
			DCarrier[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getCarrierRevisions( objectKey, (short)1, numRows, null );

			List result = createObjects( data );
			for ( int i = 0; i < result.size(); ++i )
			{
				if ( ( (Keyed)result.get( i ) ).isActive() ) {
					result.set( i, getObject( objectKey ) );
					return result;
				}
			}

			return result;
		}
		catch( Exception ex ) {
			// Any failure, including a proxy or conversion error, reaches the caller as an
			// MESException without being logged here, unlike the retrieval methods below.
			throw toMESException(ex);
		}
	}

	public XRefResults xref( Keyed obj ) throws MESException
	{
		return getCrossReferences( obj.getKey(), (short)5 );
	}

	protected Keyed retrieveObjectFromDB( long key ) throws MESException
	{
		try {
			// If the proxy returns null for an unknown key, createObject passes that null through,
			// so the caller gets null and not an exception.
			DCarrier data = getServer().getProxyFactory().getObjectRetrievalProxy().getCarrierByKey(key, null);
			return createObject( data );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
			throw toMESException(ex);
		}
	}

	protected Keyed retrieveObjectFromDB( String name ) throws MESException
	{
		try {
			// Same as the key lookup, but by carrier name; a null result from the proxy also comes
			// back as null.
			DCarrier data = getServer().getProxyFactory().getObjectRetrievalProxy().getCarrierByName(name, null);
			return createObject( data );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "retrieveObjectFromDB(" + name + ")" );
			throw toMESException(ex);
		}
	}

	protected Vector retrieveObjectsFromDB( List keys ) throws MESException
	{
		// A null or empty key list returns an empty Vector without contacting the server.
		if ( keys == null || keys.isEmpty() )
			return new Vector();

		Filter filter = new CarrierFilter( getServer() );
		// Restricts the search to the given key list, then reuses the filter-based overload, which
		// also performs the object type check.
		filter.addSearchBy( (short)2, (short)2, keys );

		return retrieveObjectsFromDB( filter );
	}

	public long saveToDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// The cast means obj must be a Carrier; any other Keyed type fails inside the try and
			// is reported as an MESException tied to obj.
			DCarrier dCarrier = ManagerSupport.getData( (Carrier)obj );
			long key = getServer().getProxyFactory().getObjectStorageProxy().saveCarrier( dCarrier, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege) );
			// The server returns the stored key. For a carrier built by createCarrier with a key
			// from getNextNewKey, this key can differ, and in that case the data object takes the
			// stored key.
			if ( dCarrier.getKey() != key ) {
				dCarrier.setKey( key );
			}

			// Reset the object's modification flag
			if ( dCarrier.getModificationFlag() == 0 ) {
				// The carrier is marked unchanged and refreshed only when the data's modification
				// flag reads 0 after saving; otherwise its modified state is left as it is.
				ManagerSupport.markUnchanged( obj );
				((Carrier) obj).refresh();
			}
			return key;
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "saveToDB(" + obj.getName() + ")" );
			// Passing obj lets the converted exception carry the object that failed to save.
			throw toMESException( ex, obj );
		}
	}

	protected void deleteFromDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Deletion goes by key only; the object's other fields are not sent to the server.
			getServer().getProxyFactory().getObjectStorageProxy().removeCarrier( obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege) );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "deleteFromDB(" + obj.getKey() + ")" );
			throw toMESException( ex, obj );
		}
	}

	protected Vector retrieveObjectsFromDB( Filter filter ) throws MESException
	{
		try {
			// A null filter passes this check. A filter for any object type other than 5 is
			// rejected, and because the throw sits inside the try, the caller receives it logged
			// and converted to an MESException.
			if ( filter != null && filter.getObjectType() != 5 ) {
				throw new IllegalArgumentException( "Invalid type: " + filter.getObjectType() );
			}

			DCarrier[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getCarriers( FilterSupport.getData( filter ), null );
			return createObjects( data );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "retrieveObjectsFromDB(...)" );
			throw toMESException( ex, filter );
		}
	}

	protected void validateObjectNameLength( Keyed obj ) throws MESException
	{
		// Rejects a missing or whitespace-only name with error 9104. It then rejects names longer
		// than 128 characters with error 0432, whose arguments are the name and the limit.
		String objName = getObjectName( obj );

		if ( objName == null || objName != null && objName.trim().length() == 0 ) {
			throw ErrorHandling.createMESException( obj, "9104", null );
		}

		int maxSize = 128;
		// The length is measured on the untrimmed name, so surrounding spaces count. Example: a
		// 126-character name padded with one space on each side is 128 long and passes; one more
		// space makes it 129 and it fails.
		if ( objName.length() > maxSize ) {
			throw ErrorHandling.createMESException( obj, "0432", new String[]{ objName, maxSize + "" } );
		}
	}


	// -----------------
	// Public Methods
	// -----------------

	public void addCarrierToCarrier( Time trxTime, User user, Carrier parent, Carrier child, Location location, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// A null location is sent as a null name. Only the parent's updated data comes back,
			// so the child is refreshed on its own afterwards.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().addCarrierToCarrier( parent.getKey(), child.getKey(), ( location == null ? null : location.getName() ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			// Writes the returned data into the existing parent instance rather than creating a
			// new Carrier, so other holders of this reference see the change.
			ManagerSupport.setData( parent, dCarrier );

			// Reset the child's modification status
			child.refresh();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "addCarrierToCarrier(" + parent.getKey() + ")" );
			// Errors are attached to the parent carrier, not to the child being added.
			throw toMESException( ex, parent );
		}
	}

	public void addBoxToCarrier( Time trxTime, User user, Carrier carrier, Box box, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Sends the box key; the returned data updates the carrier, and the box is refreshed
			// separately because no data for it comes back.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().addBoxToCarrier( carrier.getKey(), box.getKey(), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the box's modification status
			box.refresh();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "addBoxToCarrier(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void addLotToCarrier( Time trxTime, User user, Carrier carrier, Lot lot, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// The lot is sent in its light DLiteLot form rather than by key alone, unlike the box,
			// unit and sublot methods.
			DLiteLot liteLot = Converter.toDLiteLot( lot );
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().addLotToCarrier2( carrier.getKey(), liteLot, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the lot's modification status
			lot.refresh();
		}
		catch( Exception ex ) {
			// The log label names the proxy call addLotToCarrier2, not this method, which matters
			// when searching logs.
			EventLog.logException( ex, this, "addLotToCarrier2(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void addLotQuantityToCarrier( Time trxTime, User user, Carrier carrier, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			DLiteLot liteLot = Converter.toDLiteLot( lot );
			// The quantity is passed through unchanged here; only transferLotQuantity replaces a
			// null quantity.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().addLotQuantityToCarrier( carrier.getKey(), liteLot, quantity, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the lot's modification status
			lot.refresh();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "addLotQuantityToCarrier(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void addSublotsToCarrier( Time trxTime, User user, Carrier carrier, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		// A null or empty array returns quietly, with no server call and no log entry.
		if ( sublots == null || sublots.length == 0 )
			return;

		try {
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().addSublotsToCarrier( carrier.getKey(), Converter.getKeys( sublots ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Each sublot is refreshed in array order after the carrier has been updated. If one
			// refresh throws, the rest are skipped and the caller gets an MESException, even
			// though the server change and the carrier update have already happened.
			for ( int i = 0; i < sublots.length; i++ )
			{
				// Reset the child modification status
				sublots[i].refresh();
			}
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "addSublotsToCarrier(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void addToQueue( Time trxTime, User user, Carrier carrier, Queue queue, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// The queue is identified by name, not by key.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().addToQueue( carrier.getKey(), queue.getName(), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the content (children) modification status
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "addToQueue(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void addUnitToCarrier( Time trxTime, User user, Carrier carrier, Unit unit, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Sends the unit key; the carrier takes the returned data and the unit is refreshed on
			// its own.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().addUnitToCarrier( carrier.getKey(), unit.getKey(), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the child modification status
			unit.refresh();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "addUnitToCarrier(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void changeLocation( Time trxTime, User user, Carrier carrier, Location location, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// A null location is sent as a null name.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().changeLocation( carrier.getKey(), ( location == null ? null : location.getName() ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "changeLocation(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void changeProductionLine( Time trxTime, User user, Carrier carrier, String productionLineName, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// The production line is passed by name; the result is applied to the carrier and its
			// contents are refreshed.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().changeProductionLine( carrier.getKey(), productionLineName, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "changeProductionLine(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void changeRoute( Time trxTime, User user, Carrier carrier, String routeName, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// forceChangeRoute is sent as given, while the step methods below send the negation of
			// validateRouteEnforcement.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().changeRoute( carrier.getKey(), routeName, forceChangeRoute, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "changeRoute(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void changeRoute( Time trxTime, User user, Carrier carrier, Route route, String comment, boolean forceChangeRoute, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Identifies the route by its route key rather than by name, through a different proxy
			// call from the overload above.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().changeRouteWithRouteKey( carrier.getKey(), route.getRouteKey(), forceChangeRoute, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "changeRoute(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void completeAtOperation( Time trxTime, User user, Carrier carrier, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Goes through the compatibility proxy and passes validateRouteEnforcement unnegated,
			// unlike completeAtRouteStep. Unlike most status methods, it does not refresh the
			// carrier's contents afterwards.
			DCarrier dcarrier = getServer().getProxyFactory().getCompatibilityProxy().completeAtOperationForCarrier
			(
				carrier.getKey(),
				operationName,
				reason,
				validateRouteEnforcement,
				toTimestamp(trxTime),
				comment,
				(short)2,
				getCurrentTrxInfo(accessPrivilege)
			);

			ManagerSupport.setData( carrier, dcarrier );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "completeAtOperation(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void completeAtRouteStep( Time trxTime, User user, Carrier carrier, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// The proxy receives the negation of validateRouteEnforcement. Example: true here
			// sends false.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().completeAtRouteStep( carrier.getKey(), routeStepName, reason, ( !validateRouteEnforcement ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "completeAtRouteStep(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void completeAtStepAtWorkCenter( Time trxTime, User user, Carrier carrier, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			long[] equipmentKeys = null;
			// convert the equipments vector into equipment keys
			equipmentKeys = Converter.keyedVectorToLongArray( equipments );
			// Like the other step methods, this passes the negated enforcement flag, and here also
			// the work center, equipment keys and production queue name.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().completeAtStepAtWorkCenter( carrier.getKey(), routeStepName, workCenterName, equipmentKeys, productionQueueName, reason, ( !validateRouteEnforcement ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "completeAtStepAtWorkCenter(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void completeRoute( Time trxTime, User user, Carrier carrier, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Completes the whole route with the negated enforcement flag, then refreshes the
			// carrier's contents.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().completeRoute( carrier.getKey(), reason, ( !validateRouteEnforcement ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "completeRoute(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public Carrier createCarrier( String name )
	{
		// Calls ManagerSupport directly with null data because createObject would return null for
		// null input. The new carrier gets a key from getNextNewKey and is not stored on the
		// server until saveToDB is called.
		Carrier carrier = ManagerSupport.createNormalCarrier( null, getServer() );
		ManagerSupport.getData( carrier ).setKey( getNextNewKey() );
		carrier.setCarrierName( name );

		// Registers the unsaved carrier in the manager's cache under its new key.
		addObjectToCache( carrier );
		return carrier;
	}

	public Vector getCarriersAtLocation( long locationKey, boolean recursive ) throws MESException
	{
		try {
			// The recursive flag is passed straight to the proxy.
			DCarrier[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getCarriersAtLocation( locationKey, recursive, null );
			// The cast depends on addObjectsToCache returning a Vector for the list that
			// createObjects builds.
			return (Vector) addObjectsToCache( createObjects( data ) );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "getCarriersAtLocation(" + locationKey + ")" );
			throw toMESException( ex );
		}
	}
    
    public Vector<Carrier> getCarriersByCarrierClassKey( long carrierClassKey ) throws MESException
    {
        try {
            DCarrier[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getCarriersByCarrierClassKey( carrierClassKey, null );
            // A null array from the proxy yields an empty Vector.
            Vector<Carrier> result = new Vector<Carrier>( data != null ? data.length : 0 );

            if ( data != null )
            {
                for ( int i = 0; i < data.length; ++i )
                {
                    Carrier o = null;

                    // With the cache enabled, an already cached Carrier for the same key is
                    // returned as is, so callers share that instance. The freshly fetched data for
                    // that key is not applied to it.
                    if ( isCacheEnabled() ) {
                        o = (Carrier) cache.getFromCache( new Long( data[i].getKey() ) );
                    }

                    // If object found in cache, return this object instead of new.
                    if ( o == null )
                    {
                        // Only carriers missing from the cache, or all of them when caching is
                        // off, are built from the fetched data and added.
                        o = (Carrier) addObjectToCache( createObject( data[i] ) );
                    }

                    result.add( o );
                }
            }

            return result;
        }
        catch( Exception ex ) {
            EventLog.logException( ex, this, "getCarriersByCarrierClassKey(" + carrierClassKey + ")" );
            throw toMESException( ex );
        }
    
    }

	public void hold( Time trxTime, User user, Carrier carrier, String reason, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Puts the carrier on hold with the given reason, then applies the result and
			// refreshes its contents, the same sequence pause, quarantine and release follow.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().hold( carrier.getKey(), reason, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "hold(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void pause( Time trxTime, User user, Carrier carrier, String reason, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Same sequence as hold, calling the proxy's pause.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().pause( carrier.getKey(), reason, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "pause(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void quarantine( Time trxTime, User user, Carrier carrier, String reason, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Same sequence as hold, calling the proxy's quarantine.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().quarantine( carrier.getKey(), reason, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "quarantine(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void release( Time trxTime, User user, Carrier carrier, String reason, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Same sequence as hold, calling the proxy's release.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().release( carrier.getKey(), reason, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "release(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void removeAll( Time trxTime, User user, Carrier carrier, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Applies the returned data to the carrier but does not refresh its contents or any
			// removed child objects.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().removeAll( carrier.getKey(), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "removeAll(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void removeCarrierFromCarrier( Time trxTime, User user, Carrier parent, Carrier child, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Only the parent's data comes back; the removed child is refreshed separately, and
			// errors are attached to the parent.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().removeCarrierFromCarrier( parent.getKey(), child.getKey(), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( parent, dCarrier );

			// Reset the child's modification status
			child.refresh();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "removeCarrierFromCarrier(" + parent.getKey() + ")" );
			throw toMESException( ex, parent );
		}
	}

	public void removeBoxFromCarrier( Time trxTime, User user, Carrier carrier, Box box, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Mirrors addBoxToCarrier with the remove call.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().removeBoxFromCarrier( carrier.getKey(), box.getKey(), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the box's modification status
			box.refresh();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "removeBoxFromCarrier(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void removeLotFromCarrier( Time trxTime, User user, Carrier carrier, Lot lot, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			DLiteLot liteLot = Converter.toDLiteLot( lot );
			// Mirrors addLotToCarrier with the remove call; the log label again names the proxy's
			// removeLotFromCarrier2.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().removeLotFromCarrier2( carrier.getKey(), liteLot, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the lot's modification status
			lot.refresh();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "removeLotFromCarrier2(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void removeLotQuantityFromCarrier( Time trxTime, User user, Carrier carrier, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			DLiteLot liteLot = Converter.toDLiteLot( lot );
			// The quantity is sent as given, with no substitute for null.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().removeLotQuantityFromCarrier( carrier.getKey(), liteLot, quantity, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the lot's modification status
			lot.refresh();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "removeLotQuantityFromCarrier(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void removeSublotsFromCarrier( Time trxTime, User user, Carrier carrier, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		// A null or empty array returns without a server call.
		if ( sublots == null || sublots.length == 0 )
			return;

		try {
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().removeSublotsFromCarrier( carrier.getKey(), Converter.getKeys( sublots ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// As in addSublotsToCarrier, a failed refresh skips the remaining sublots after the
			// server change has already been applied.
			for ( int i = 0; i < sublots.length; i++ )
			{
				// Reset the child modification status
				sublots[i].refresh();
			}
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "removeSublotsFromCarrier(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void removeUnitFromCarrier( Time trxTime, User user, Carrier carrier, Unit unit, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Mirrors addUnitToCarrier with the remove call.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().removeUnitFromCarrier( carrier.getKey(), unit.getKey(), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the child modification status
			unit.refresh();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "removeUnitFromCarrier(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void restart( Time trxTime, User user, Carrier carrier, String comment, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Unlike hold and release, restart takes no reason.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().restart( carrier.getKey(), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "restart(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void startAtOperation( Time trxTime, User user, Carrier carrier, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Like completeAtOperation, this uses the compatibility proxy, passes
			// validateRouteEnforcement unnegated, and does not refresh the contents.
			DCarrier dcarrier = getServer().getProxyFactory().getCompatibilityProxy().startAtOperationForCarrier
			(
				carrier.getKey(),
				operationName,
				validateRouteEnforcement,
				toTimestamp(trxTime),
				comment,
				(short)2,
				getCurrentTrxInfo(accessPrivilege)
			);

			// Apply updates
			ManagerSupport.setData( carrier, dcarrier );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "startAtOperation(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void startAtRouteStep( Time trxTime, User user, Carrier carrier, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Sends the negated enforcement flag and refreshes the contents afterwards.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().startAtRouteStep( carrier.getKey(), routeStepName, ( !validateRouteEnforcement ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "startAtRouteStep(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void startAtStepAtWorkCenter( Time trxTime, User user, Carrier carrier, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// Same as startAtRouteStep, with a work center name added.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().startAtStepAtWorkCenter( carrier.getKey(), routeStepName, workCenterName, ( !validateRouteEnforcement ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "startAtStepAtWorkCenter(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public void startRoute( Time trxTime, User user, Carrier carrier, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege ) throws MESException
	{
		try {
			// A null route is sent as a null route name.
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().startRoute( carrier.getKey(), ( route == null ? null : route.getName() ), ( !validateRouteEnforcement ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );
			carrier.refreshContents();
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "startRoute(" + carrier.getKey() + ")" );
			throw toMESException( ex, carrier );
		}
	}

	public Response transferLots( Time trxTime, User user, Carrier carrier, Vector lots, String comment, AccessPrivilege accessPrivilege )
	{
		// Reports failure through the returned Response instead of throwing. On success, the
		// Response holds the carrier and the lots.
		Response response = new Response();
		try {
			// The lots Vector is converted to DLiteLot entries before the call.
			DLiteLot[] lotInfos = Converter.toDLiteLotArray( lots );
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().transferLots2( carrier.getKey(), lotInfos, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the lot modification status
			Iterator iterLots = lots.iterator();
			// Each element is cast to Lot, so a non-Lot element causes a ClassCastException that
			// ends up in the Response. By that point the server transfer has already happened.
			while ( iterLots.hasNext() )
			{
				( (Lot) iterLots.next() ).refresh();
			}

			// The result has two entries: the carrier and the whole lots Vector as one element.
			// Example: transferring 3 lots gives a result of size 2, not 4.
			Vector result = new Vector();
			result.add( carrier );
			result.add( lots );
			response.setResult( result );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "transferLots(" + carrier.getKey() + ")" );
			// Replaces the empty Response with one built from the exception, tied to the carrier.
			response = toResponse( ex, carrier );
		}

		return response;
	}

	public Response transferLotQuantity (Time trxTime, User user, Carrier carrier, Lot lot, BigDecimal quantity, String comment, AccessPrivilege accessPrivilege )
	{
		Response response = new Response();
		try {
			// A null quantity is sent to the proxy as -1.0.
			if ( quantity == null )
				quantity = DataConverter.toDecimal( "-1.0" );

			DLiteLot liteLot = Converter.toDLiteLot( lot );
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().transferLotQuantity( carrier.getKey(), liteLot, quantity, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the lot modification status
			lot.refresh();

			// The result holds the carrier and the single lot.
			Vector result = new Vector();
			result.add( carrier );
			result.add( lot );
			response.setResult( result );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "transferLotQuantity(" + carrier.getKey() + ")" );
			response = toResponse( ex, carrier );
		}

		return response;
	}

	public Response transferSublots( Time trxTime, User user, Carrier carrier, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege )
	{
		Response response = new Response();
		// A null or empty array returns a Response with no result set and makes no server call.
		if ( sublots == null || sublots.length == 0 )
			return response;

		try {
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().transferSublots( carrier.getKey(), Converter.getKeys( sublots ), toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );

			// Inject updated dataobject back
			ManagerSupport.setData( carrier, dCarrier );

			Vector result = new Vector();
			result.add( carrier );
			// Unlike transferLots and transferUnits, each sublot is added as its own element.
			// Example: 2 sublots give [carrier, s1, s2], of size 3.
			for ( int i = 0; i < sublots.length; i++ )
			{
				// Reset the child modification status
				sublots[i].refresh();
				result.add( sublots[i] );
			}
			response.setResult( result );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "transferSublots(" + carrier.getKey() + ")" );
			response = toResponse( ex, carrier );
		}

		return response;
	}

	public Response transferUnits( Time trxTime, User user, Carrier carrier, Vector units, String comment, AccessPrivilege accessPrivilege )
	{
		Response response = new Response();
		try {
			long[] unitKeys = null;
			// convert the units vector into units keys
			unitKeys = Converter.keyedVectorToLongArray( units );
			DCarrier dCarrier = getServer().getProxyFactory().getCarrierHandlingProxy().transferUnits( carrier.getKey(), unitKeys, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege) );
			ManagerSupport.setData( carrier, dCarrier );

			// Reset the unit modification status
			Iterator iterUnits = units.iterator();
			// Each element is cast to Unit, and a failure here lands in the Response after the
			// server change has been made.
			while ( iterUnits.hasNext() )
			{
				( (Unit) iterUnits.next() ).refresh();
			}

			// The result has two entries, the carrier and the whole units Vector, as in
			// transferLots.
			Vector result = new Vector();
			result.add( carrier );
			result.add( units );
			response.setResult( result );
		}
		catch( Exception ex ) {
			EventLog.logException( ex, this, "transferUnits(" + carrier.getKey() + ")" );
			response = toResponse( ex, carrier );
		}

		return response;
	}

	public boolean unloadObject( Carrier carrier )
	{
		// Returns true only if the carrier was actually found in the cache and removed from it.
		return getAndRemoveObjectFromCache( carrier ) != null;
	}

	// ---------------------------
	// Pub API
	// ---------------------------

	public Carrier getCarrier(long carrierKey) throws MESException
	{
		// Takes the cache-first lookup from the base class and casts the result to Carrier.
		return ( Carrier ) getObject(carrierKey);
	}
    
    
	public Carrier getHdbCarrier(long carrierKey, int siteNum) throws MESException
	{
		// Builds a single-row query by key for the given site number, with object source code 3.
		CarrierFilter filter = new CarrierFilter( getServer() );

		filter.setObjectSource( (short)3 );
		filter.forSiteNumberEqualTo( siteNum );
		filter.addSearchBy( (short)2, (short)1, carrierKey );
		filter.setMaxRows( 1 );  // Only one item should have been returned

		List carriers = getObjects( filter );
		// Returns a carrier only when exactly one row comes back; a null or empty list gives null.
		if ( carriers != null && carriers.size() == 1 ) {
			return ( Carrier ) carriers.get(0);
		}

		return null;
	}
    
    
	protected Carrier refreshCarrier( DCarrier returnDCarrier ) throws Exception
	{
		// Null input gives null, with no cache change.
		if ( returnDCarrier == null ) return null;
	    
		// Scans the cached objects for one whose getKey value, as a string, equals the returned
		// key. The cost of the scan grows with the size of the cache.
		Carrier cachedCarrier  = (Carrier) DataObjectUtility.findObject( 
														getCachedObjects(),
														"getKey",
														String.valueOf( returnDCarrier.getKey() ) );
		// Adds a new Carrier when none is cached; otherwise writes the data into the existing
		// instance so its references stay valid.
		if ( cachedCarrier == null ) {
			cachedCarrier = (Carrier) createKeyedObject(returnDCarrier);
			addObjectToCache( cachedCarrier );
		}else{
			ManagerSupport.setData( cachedCarrier, returnDCarrier );
		}
        
		// Both paths end with the carrier marked unchanged, since its data now matches what the
		// server returned.
		ManagerSupport.markUnchanged( cachedCarrier );
		return cachedCarrier;
	}
}
