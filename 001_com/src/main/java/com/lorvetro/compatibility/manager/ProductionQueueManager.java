/*
 * Moves production-queue objects between the client layer and the server proxies. Reads go through
 * the object-retrieval proxy, saves and deletes through the object-storage proxy, and history
 * through the revision-retrieval proxy. Each raw DProductionQueue is wrapped into a client object
 * by createObject, and updateObject moves fresh data into an existing wrapper, so callers keep the
 * same instance. Caching, key allocation and exception conversion come from the inherited
 * ObjectManager, which gets the site's production-queue cache at construction. Failures caught
 * here are rethrown through toMESException, and most are written to the event log first.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;

import java.util.List;
import java.util.Vector;

public class ProductionQueueManager extends com.lorvetro.compatibility.manager.ObjectManager implements com.lorvetro.compatibility.manager.IAuditManager
{
	public ProductionQueueManager( com.lorvetro.compatibility.manager.ServerImpl server )
	{
		// Binds this manager to the site's production-queue cache, so the server's site cache must
		// already exist when the manager is built.
		super( server, server.getSiteCache().getProductionQueueCache() );
	}

	protected Keyed createObject( Object data )
	{
		// Null data gives null rather than an exception, so a null proxy result reaches the caller
		// as null; any other data type is rejected, with its class name as the message.
		if ( data instanceof DProductionQueue )
			return com.lorvetro.compatibility.client.ManagerSupport.createProductionQueue( ( DProductionQueue )data, getServer() );
		else if ( data != null )
			throw new IllegalArgumentException( data.getClass().getName() );
		return null;
	}

	protected void updateObject( Keyed oldObj, Keyed newObj )
	{
		// Nothing happens unless both arguments are production queues. The old wrapper keeps its
		// identity and takes the new wrapper's data, so references held elsewhere see the
		// refreshed state.
		if ( oldObj instanceof com.lorvetro.compatibility.client.ProductionQueue &&
			  newObj instanceof com.lorvetro.compatibility.client.ProductionQueue )
		{
			DProductionQueue data = com.lorvetro.compatibility.client.ManagerSupport.getData( ( com.lorvetro.compatibility.client.ProductionQueue )newObj );
			com.lorvetro.compatibility.client.ManagerSupport.setData( ( com.lorvetro.compatibility.client.ProductionQueue )oldObj, data );
		}
	}

	protected Keyed retrieveObjectFromDB( long key ) throws com.lorvetro.compatibility.client.MESException
	{
		try
		{
			DProductionQueue data =
				getServer().getProxyFactory().getObjectRetrievalProxy().getProductionQueueByKey( key, null );
			return createObject( data );
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
			// The key is in the log context, so the failing lookup can be identified before the
			// exception is converted.
			throw toMESException( ex );
		}
	}

	protected Keyed retrieveObjectFromDB( String name ) throws com.lorvetro.compatibility.client.MESException
	{
		try
		{
			DProductionQueue data =
				getServer().getProxyFactory().getObjectRetrievalProxy().getProductionQueueByName( name, null );
			return createObject( data );
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "retrieveObjectFromDB(" + name + ")" );
			throw toMESException( ex );
		}
	}

	protected Vector retrieveObjectsFromDB( java.util.List keys ) throws com.lorvetro.compatibility.client.MESException
	{
		// A null or empty key list returns an empty Vector at once, with no server round trip and
		// no filter built from an empty value list.
		if ( keys == null || keys.isEmpty() )
			return new Vector();
		com.lorvetro.compatibility.client.Filter filter = new com.lorvetro.compatibility.client.ProductionQueueFilter( getServer() );
		// The search codes are passed as given; the fetch then goes through
		// retrieveObjectsFromDB(Filter), which also checks the filter's object type.
		filter.addSearchBy( ( short )2, ( short )2, keys );
		return retrieveObjectsFromDB( filter );
	}

	protected long saveToDB( Keyed obj,
									 java.util.Calendar trxTime,
									 String comment,
									 AccessPrivilege accessPrivilege ) throws com.lorvetro.compatibility.client.MESException
	{
		try
		{
			DProductionQueue dProductionQueue =
				com.lorvetro.compatibility.client.ManagerSupport.getData( ( com.lorvetro.compatibility.client.ProductionQueue )obj );
			long key = getServer().getProxyFactory().getObjectStorageProxy().saveProductionQueue(
				dProductionQueue,
				toTimestamp( trxTime ),
				comment,
				getCurrentTrxInfo( accessPrivilege ) );
			// The storage proxy returns the persisted key, which replaces the key set on the data
			// in createProductionQueue when the two differ.
			if ( dProductionQueue.getKey() != key )
				dProductionQueue.setKey( key );
			// A modification flag of 0 after the save marks the wrapper unchanged and re-reads it;
			// any other flag value leaves the object as it is.
			if ( dProductionQueue.getModificationFlag() == 0 )
			{
				com.lorvetro.compatibility.client.ManagerSupport.markUnchanged( obj );
				( ( com.lorvetro.compatibility.client.ProductionQueue )obj ).refresh();
			}
			return key;
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "saveToDB(" + obj.getName() + ")" );
			throw toMESException( ex, obj );
		}
	}

	protected void deleteFromDB( Keyed obj,
										  java.util.Calendar trxTime,
										  String comment,
										  AccessPrivilege accessPrivilege )
		throws com.lorvetro.compatibility.client.MESException
	{
		try
		{
			getServer().getProxyFactory().getObjectStorageProxy().removeProductionQueue(
				obj.getKey(),
				toTimestamp( trxTime ),
				comment,
				getCurrentTrxInfo( accessPrivilege ) );
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "deleteFromDB(" + obj.getKey() + ")" );
			throw toMESException( ex, obj );
		}
	}

	protected Vector retrieveObjectsFromDB( com.lorvetro.compatibility.client.Filter filter )
		throws com.lorvetro.compatibility.client.MESException
	{
		try
		{
			// A null filter is let through and passed to FilterSupport.getData as null. A filter
			// of any object type other than 24 raises an IllegalArgumentException, which the catch
			// below logs and converts like any proxy failure.
			if ( filter != null && filter.getObjectType() != 24 )
				throw new IllegalArgumentException( "Invalid type: " + filter.getObjectType() );
			DProductionQueue[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getProductionQueues(
				com.lorvetro.compatibility.client.FilterSupport.getData( filter ), null );
			return createObjects( data );
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "retrieveObjectsFromDB(...)" );
			throw toMESException( ex, filter );
		}
	}

	public com.lorvetro.compatibility.client.ProductionQueue createProductionQueue( String name )
	{
		// The wrapper starts with no backing data. Nothing is written to the server here; it is
		// only keyed and cached.
		com.lorvetro.compatibility.client.ProductionQueue result =
			com.lorvetro.compatibility.client.ManagerSupport.createProductionQueue( null, getServer() );
		result.setName( name );
		// The key goes on the underlying data object, which saveToDB later reads and updates with
		// the server's key.
		com.lorvetro.compatibility.client.ManagerSupport.getData( result ).setKey( getNextNewKey() );
		addObjectToCache( result );
		return result;
	}

	public Class getType()
	{
		return com.lorvetro.compatibility.client.ProductionQueue.class;
	}

	public long getAuditRevisionCount( long objectKey )
		throws com.lorvetro.compatibility.client.MESException
	{
		return getObjectRevisionCount( objectKey, ( short )24 );
	}

	public List getAuditRevisions( long objectKey, int numRows )
		throws MESException
	{
		try
		{
			DProductionQueue[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getProductionQueueRevisions(
				objectKey,
				( short )1,
				numRows,
				null );
			List result = createObjects( data );
			// Активная ревизия заменяется текущим объектом из кэша
			for ( int i = 0; i < result.size(); i++ )
			{
				// Only the first active revision is replaced. For example, with revisions [older,
				// active, oldest], index 1 becomes the cached object and the loop stops.
				if ( ( ( Keyed )result.get( i ) ).isActive() )
				{
					result.set( i, getObject( objectKey ) );
					break;
				}
			}
			return result;
		}
		catch ( Exception ex )
		{
			// Here the failure is converted without being written to the event log, unlike the
			// retrieval and storage methods above.
			throw toMESException( ex );
		}
	}

	public com.lorvetro.compatibility.client.XRefResults xref( Keyed target )
		throws com.lorvetro.compatibility.client.MESException
	{
		// Cross-references are looked up by key under object type 24, the same code used by the
		// filter check and the revision count.
		return getCrossReferences( target.getKey(), ( short )24 );
	}
}
