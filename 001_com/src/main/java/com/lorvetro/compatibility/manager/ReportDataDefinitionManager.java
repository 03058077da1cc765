/*
 * Manages report data definitions and adds access-control check-out to the load, save and delete
 * pattern. Reads use the object-retrieval-2 proxy, writes use object-storage-2, history uses the
 * revision proxy, and check-in and check-out use the access-control proxy. When access control is
 * enabled and the logged-in user holds the check-out, both the single-key read and the filtered
 * read substitute that user's working copy. A definition is identified by a name and a revision; a
 * combined name is split into these two parts, and lookups scan cached objects before querying the
 * server. After a save, a new definition, or one with new variables, is brought back in line with
 * server state.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDataDefinitionFilter;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;

import java.util.List;
import java.util.Vector;

public class ReportDataDefinitionManager extends com.lorvetro.compatibility.manager.ObjectManager
	implements com.lorvetro.compatibility.manager.IAuditManager,
				  com.lorvetro.compatibility.manager.IAccessControlManager
{
	public ReportDataDefinitionManager( com.lorvetro.compatibility.manager.ServerImpl server )
	{
		// Binds this manager to the site's report-data-definition cache, so the server's site
		// cache must already exist at construction.
		super( server, server.getSiteCache().getReportDataDefinitionCache() );
	}

	protected Keyed createObject( Object data )
	{
		// Null data passes through as null; any type other than DReportDataDefinition is rejected
		// with its class name.
		if ( data instanceof DReportDataDefinition )
			return com.lorvetro.compatibility.client.ManagerSupport.createReportDataDefinition( ( DReportDataDefinition )data, getServer() );
		else if ( data != null )
			throw new IllegalArgumentException( data.getClass().getName() );
		return null;
	}

	private boolean isCheckedOut( com.lorvetro.shopflow.common.dataobjects.IAccessControlled data )
	{
		// This is true only when access control is switched on, the data is non-null and its
		// check-out user key equals the logged-in user. With access control off, check-out state
		// is ignored. The null test comes before getAccessControlInfo, so missing data returns
		// false instead of throwing.
		return
			getServer().isAccessControlEnabled()
			&&
			data != null
			&&
			data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
	}

	/**
	 * Fetches the current user's working copy by the data's key. The data must be non-null, which
	 * holds because every caller here reaches it only after isCheckedOut returns true.
	 */
	private DReportDataDefinition _retrieveCheckoutObject( DReportDataDefinition data )
		throws Exception
	{
		// Если рабочей версии нет, остаётся исходный объект
		DReportDataDefinition result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutReportDataDefinitionByKey(
			data.getKey(),
			null );
		return result != null ? result : data;
	}

	protected void updateObject( Keyed oldObj, Keyed newObj )
	{
		// Does nothing unless both objects are report data definitions; the old instance takes the
		// new one's data and keeps its identity.
		if ( oldObj instanceof com.lorvetro.compatibility.client.ReportDataDefinition &&
			  newObj instanceof com.lorvetro.compatibility.client.ReportDataDefinition )
		{
			DReportDataDefinition dReportDataDefinition =
				com.lorvetro.compatibility.client.ManagerSupport.getData( ( com.lorvetro.compatibility.client.ReportDataDefinition )newObj );
			com.lorvetro.compatibility.client.ManagerSupport.setData( ( com.lorvetro.compatibility.client.ReportDataDefinition )oldObj, dReportDataDefinition );
		}
	}

	protected Keyed retrieveObjectFromDB( long key ) throws com.lorvetro.compatibility.client.MESException
	{
		try
		{
			// Для объекта, взятого на изменение текущим пользователем, читается его рабочая версия
			DReportDataDefinition data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportDataDefinitionByKey(
				key,
				null );
			// A null lookup result fails isCheckedOut and reaches createObject, which returns
			// null.
			if ( isCheckedOut( data ) )
				data = _retrieveCheckoutObject( data );
			return createObject( data );
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
			throw toMESException( ex );
		}
	}

	protected Keyed retrieveObjectFromDB( String name ) throws com.lorvetro.compatibility.client.MESException
	{
		try
		{
			// Index 1 is read unconditionally, so a split that yields fewer than two parts ends in
			// the catch below as an MESException. The lookup itself goes through
			// getReportDataDefinition, which tries the cache first.
			String[] nameParts = com.lorvetro.compatibility.client.ManagerSupport.splitName( name );
			return getReportDataDefinition( nameParts[0], nameParts[1] );
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "retrieveObjectFromDB(" + name + ")" );
			throw toMESException( ex );
		}
	}

	private com.lorvetro.compatibility.client.Filter createReportDataDefinitionFilter()
	{
		// Default filter used when getCount or retrieveObjectsFromDB receives none, and the base
		// for key-list queries.
		return new ReportDataDefinitionFilter( getServer() );
	}

	protected Vector retrieveObjectsFromDB( java.util.List keys ) throws com.lorvetro.compatibility.client.MESException
	{
		// A null or empty key list returns an empty Vector without contacting the server.
		if ( keys == null || keys.isEmpty() )
			return new Vector();
		com.lorvetro.compatibility.client.Filter filter = createReportDataDefinitionFilter();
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
			DReportDataDefinition dReportDataDefinition =
				com.lorvetro.compatibility.client.ManagerSupport.getData( ( com.lorvetro.compatibility.client.ReportDataDefinition )obj );
			long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveReportDataDefinition(
				dReportDataDefinition,
				toTimestamp( trxTime ),
				comment,
				getCurrentTrxInfo( accessPrivilege ) );
			// The server key is written back before the branches below, so getObject(key) in the
			// new-object branch looks up the persisted key.
			dReportDataDefinition.setKey( key );
				if ( obj.isNew() )
				{
					// Новый объект получает сохранённое состояние с сервера
					ReportDataDefinition newObj =
						( ( com.lorvetro.compatibility.client.ReportDataDefinition )getObject( key ) );
					// The fetched instance is used only as a data source; obj stays the instance
					// the caller holds and receives the server's stored state.
					com.lorvetro.compatibility.client.ManagerSupport.setData(
						( com.lorvetro.compatibility.client.ReportDataDefinition )obj,
						com.lorvetro.compatibility.client.ManagerSupport.getData( newObj ) );
				}
				else
				{
					boolean refreshIt = false;
					java.util.Vector<com.lorvetro.compatibility.client.ReportDataDefinitionVariable> variables =
						( ( com.lorvetro.compatibility.client.ReportDataDefinition )obj ).getReportDataDefinitionVariables();
					// One new variable is enough to trigger a refresh. For example, with three
					// variables of which only the second is new, refreshIt becomes true and obj is
					// re-read once. With no new variables, the saved object is left as it is.
					for ( com.lorvetro.compatibility.client.ReportDataDefinitionVariable var : variables )
						if ( var.isNew() )
							refreshIt = true;
					// Новые переменные получают ключи только после перечитывания
					if ( refreshIt )
						( ( com.lorvetro.compatibility.client.ReportDataDefinition )obj ).refresh();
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
			getServer().getProxyFactory().getObjectStorage2Proxy().removeReportDataDefinition(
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

	protected String getObjectName( Keyed obj )
	{
		// The name reported for a definition is its definition name alone, without the revision.
		return ( ( com.lorvetro.compatibility.client.ReportDataDefinition )obj ).getReportDataDefinitionName();
	}

	public long getCount( com.lorvetro.compatibility.client.Filter filter ) throws com.lorvetro.compatibility.client.MESException
	{
		long count = 0;
		// A null filter becomes a fresh definition filter, so the proxy receives this type's
		// filter data rather than null. Unlike retrieveObjectsFromDB, no object-type check is
		// made, and the count goes through the first retrieval proxy.
		if ( filter == null )
			filter = createReportDataDefinitionFilter();

		try
		{
			count = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(
				com.lorvetro.compatibility.client.FilterSupport.getData( filter ),
				null );
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "getCount(...)" );
			throw toMESException( ex, filter );
		}

		return count;
	}

	protected Vector retrieveObjectsFromDB( com.lorvetro.compatibility.client.Filter filter ) throws com.lorvetro.compatibility.client.MESException
	{
		try
		{
			// The type check runs before the null replacement, so a null filter passes it and then
			// becomes a fresh definition filter. Any type other than 115 raises an exception that
			// the catch below logs and converts.
			if ( filter != null && filter.getObjectType() != 115 )
				throw new IllegalArgumentException( "Invalid type: " + filter.getObjectType() );
			if ( filter == null )
				filter = createReportDataDefinitionFilter();
			DReportDataDefinition[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportDataDefinitions(
				com.lorvetro.compatibility.client.FilterSupport.getData( filter ),
				null );
			// Each row is checked on its own, so one result can mix stored rows with working
			// copies, and each checked-out row costs one extra server call.
			for ( int i = 0; i < data.length; i++ )
				if ( isCheckedOut( data[ i ] ) )
					data[ i ] = _retrieveCheckoutObject( data[ i ] );
			return createObjects( data );
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "retrieveObjectsFromDB(...)" );
			throw toMESException( ex, filter );
		}
	}

	public ReportDataDefinition createReportDataDefinition( String name, String revision )
	{
		// Builds an unsaved definition with a fresh key, name and revision, and caches it without
		// writing anything to the server.
		ReportDataDefinition reportDataDefinition = com.lorvetro.compatibility.client.ManagerSupport.createReportDataDefinition(
			null,
			getServer() );
		com.lorvetro.compatibility.client.ManagerSupport.getData( reportDataDefinition ).setKey( getNextNewKey() );
		reportDataDefinition.setReportDataDefinitionName( name );
		reportDataDefinition.setReportDataDefinitionRevision( revision );
		addObjectToCache( reportDataDefinition );
		return reportDataDefinition;
	}

	public ReportDataDefinition getReportDataDefinition(
		String reportDataDefinitionName,
		String reportDataDefinitionRevision ) throws MESException
	{
		// Сначала поиск в кэше, затем запрос к серверу
		java.util.ListIterator cachedObjects = getCachedObjects().listIterator();
		ReportDataDefinition reportDataDefinition;
		while ( cachedObjects.hasNext() )
		{
			// Each cached entry is cast to ReportDataDefinition, so the cache must hold only
			// definitions; the inherited two-argument equals compares the name and the revision.
			reportDataDefinition = ( ReportDataDefinition )cachedObjects.next();
			if ( equals( reportDataDefinitionName, reportDataDefinition.getReportDataDefinitionName() ) &&
				  equals( reportDataDefinitionRevision, reportDataDefinition.getReportDataDefinitionRevision() ) )
				return reportDataDefinition;
		}

		ReportDataDefinitionFilter filter = new ReportDataDefinitionFilter( getServer() );
		// On a cache miss, the filter is capped at one row and matches the exact name and
		// revision. The first result is returned, or null when the server finds none.
		filter.setMaxRows( 1 );
		filter.forReportDataDefinitionNameEqualTo( reportDataDefinitionName );
		filter.forReportDataDefinitionRevisionEqualTo( reportDataDefinitionRevision );
		// Only the server query is guarded, so only its failures are logged with the name and
		// revision and then converted.
		try
		{
			java.util.List reportDataDefinitions = getObjects( filter );
			if ( reportDataDefinitions != null && reportDataDefinitions.size() > 0 )
				return ( ReportDataDefinition )reportDataDefinitions.get( 0 );
		}
		catch ( Exception ex )
		{
			com.lorvetro.core.eventlog.EventLog.logException( ex, this, "getReportDataDefinition(" +
				reportDataDefinitionName + "," +
				reportDataDefinitionRevision + ")" );
			throw toMESException( ex, filter );
		}

		return null;
	}

	public Class getType()
	{
		return ReportDataDefinition.class;
	}

	public long getAuditRevisionCount( long objectKey )
		throws com.lorvetro.compatibility.client.MESException
	{
		return getObjectRevisionCount( objectKey, ( short )115 );
	}

	public List getAuditRevisions( long objectKey, int numRows )
		throws MESException
	{
		try
		{
			DReportDataDefinition[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getReportDataDefinitionRevisions(
				objectKey,
				( short )1,
				numRows,
				null );
			List result = createObjects( data );
			// Активная ревизия заменяется текущим объектом из кэша
			for ( int i = 0; i < result.size(); i++ )
			{
				// The break keeps any later active row as a stored revision; only the first one is
				// swapped for the cached object.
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
			throw toMESException( ex );
		}
	}

	public void changeAccessLevel( Keyed object, short value, AccessPrivilege accessPrivilege )
		throws MESException
	{
		try
		{
			// The new level is sent with a null transaction time, and the local object is left
			// unchanged.
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelReportDataDefinition(
				object.getKey(),
				toTimestamp( ( java.util.Calendar )null ),
				value,
				getCurrentTrxInfo( accessPrivilege ) );
		}
		catch ( Exception ex )
		{
			throw toMESException( ex );
		}
	}

	public void checkIn( Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege ) throws MESException
	{
		try
		{
			DReportDataDefinition data =
				getServer().getProxyFactory().getAccessControlProxy().checkinReportDataDefinition(
					object.getKey(),
					toTimestamp( ( java.util.Calendar )null ),
					getCurrentTrxInfo( accessPrivilege ) );
			// With bRefresh false, the data returned by check-in is discarded and the local object
			// keeps its earlier state.
			if ( bRefresh )
				com.lorvetro.compatibility.client.ManagerSupport.setData( ( com.lorvetro.compatibility.client.ReportDataDefinition )object, data );
		}
		catch ( Exception ex )
		{
			throw toMESException( ex );
		}
	}

	public void checkOut( Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege ) throws MESException
	{
		try
		{
			DReportDataDefinition data =
				getServer().getProxyFactory().getAccessControlProxy().checkoutReportDataDefinition(
					object.getKey(),
					toTimestamp( ( java.util.Calendar )null ),
					getCurrentTrxInfo( accessPrivilege ) );
			// With bRefresh true, the checked-out data returned by the server replaces the
			// object's data; with false, the object keeps what it had.
			if ( bRefresh )
				com.lorvetro.compatibility.client.ManagerSupport.setData( ( com.lorvetro.compatibility.client.ReportDataDefinition )object, data );
		}
		catch ( Exception ex )
		{
			throw toMESException( ex );
		}
	}

	public void undoCheckOut( Keyed object, AccessPrivilege accessPrivilege ) throws MESException
	{
		try
		{
			DReportDataDefinition data =
				getServer().getProxyFactory().getAccessControlProxy().undoCheckoutReportDataDefinition(
					object.getKey(),
					toTimestamp( ( java.util.Calendar )null ),
					getCurrentTrxInfo( accessPrivilege ) );
			// Undo loads the returned data into the object unconditionally, so local data is
			// replaced by the server's copy.
			com.lorvetro.compatibility.client.ManagerSupport.setData( ( com.lorvetro.compatibility.client.ReportDataDefinition )object, data );
		}
		catch ( Exception ex )
		{
			throw toMESException( ex );
		}
	}

	public com.lorvetro.compatibility.client.XRefResults xref( Keyed target )
		throws com.lorvetro.compatibility.client.MESException
	{
		// Cross-references are looked up by key under object type 115, the same code used by the
		// filter check and the revision count.
		return getCrossReferences( target.getKey(), ( short )115 );
	}
}
