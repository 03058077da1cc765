package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.ConnectionFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Compatibility layer for connection manager.  Does CRUD operations for connections.
 */

public class ConnectionManager
        extends ObjectManager
        implements IAuditManager {


    public ConnectionManager( ServerImpl server ) {
        // The connection cache is handed to ObjectManager here, so every lookup and refresh in
        // this manager goes through that one site-wide cache.
        super( server, server.getSiteCache().getConnectionCache() );
    }

    /**
     * create a client representation of a connection from passed in dconnection
     * param: object -- expectED to be a DConnection.
     **/

    protected Keyed createObject( Object data ) {
        // Accepts only DConnection; null yields null and any other type is rejected by class name
        // so a wrong data source fails loudly.
        if( data instanceof DConnection ) {
            try {
                return ManagerSupport.createConnection( (DConnection) data, getServer() );
            } catch( MESException dse ) {
                // createObject cannot throw checked exceptions, so a failure building the client
                // object is wrapped unchecked.
                throw new RuntimeException( dse );
            }
        }
        else if( data != null ) {
            throw new IllegalArgumentException( data.getClass().getName() );
        }
        else {
            return null;
        }
    }

    /**
     * update the attributes of a dConnection within the old connection representation
     * param: oldObject -- expected to be a connection
     * param:newObject -- expected to be a connection
     **/

    protected void updateObject( Keyed oldObj, Keyed newObj ) {
        // Copies the fresh data into the existing instance instead of replacing it, so references
        // held elsewhere see the update; mismatched types are silently ignored.
        if( oldObj instanceof Connection && newObj instanceof Connection ) {
            DConnection data = ManagerSupport.getData( (Connection) newObj );
            ManagerSupport.setData( (Connection) oldObj, data );
        }
    }

    protected Keyed retrieveObjectFromDB( long key ) throws MESException {
        try {
            ConnectionFilter filter = new ConnectionFilter( getServer() );
            filter.forKeyEqualTo( key );
            Vector<Connection> connections = retrieveObjectsFromDB( filter );
	    // A key lookup yields at most one match; an empty result means not found and returns null
	    // rather than failing.
	    return connections.isEmpty() ? null : (Connection)connections.get(0);
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
            throw toMESException( ex );
        }
    }

    protected Keyed retrieveObjectFromDB( String name ) throws MESException {
        try {
            ConnectionFilter filter  = new ConnectionFilter( getServer() );
            filter.forNameEqualTo( name );
            Vector<Connection> connections = retrieveObjectsFromDB( filter );
	    // Names are looked up the same way as keys: first match wins, none gives null.
	    return connections.isEmpty() ? null : (Connection)connections.get(0);
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "retrieveObjectFromDB(" + name + ")" );
            throw toMESException( ex );
        }
    }

    protected Vector retrieveObjectsFromDB( List keys ) throws MESException {
        // An empty or null key list short-circuits to an empty result without a server call.
        if(( keys == null ) || keys.isEmpty() ) return new Vector();

        Filter filter = new ConnectionFilter( getServer() );
        filter.addSearchBy( (short) 2, (short) 2, keys );
        return retrieveObjectsFromDB( filter );
    }

    protected long saveToDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException {
        try {
            // Only persisted connections can be saved here; a new one raises error 9205 with its
            // name.
            if( obj.isNew() ) throw ErrorHandling.createMESException( "9205", new String[]{ obj.getName() }, obj.getServerImpl() );
            DConnection dConnection = ManagerSupport.getData( (Connection) obj );
            DConnection savedConnection = getServer().getProxyFactory().
                    getObjectStorage2Proxy().
                    saveConnection( dConnection, toTimestamp( trxTime ), comment, getCurrentTrxInfo( accessPrivilege ) );
            // The stored copy returned by the server replaces the client data, so server-assigned
            // fields stay in sync before the key is returned.
            ManagerSupport.setData( (Connection) obj, savedConnection );
            return obj.getKey();
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "saveToDB(" + obj.getName() + ")" );
            throw toMESException( ex, obj );
        }
    }


    protected void deleteFromDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException {
        try {
            getServer().getProxyFactory().
                    getObjectStorage2Proxy().
                    removeConnection( obj.getKey(), toTimestamp( trxTime ), comment, getCurrentTrxInfo( accessPrivilege ) );
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "deleteFromDB(" + obj.getKey() + ")" );
            throw toMESException( ex, obj );
        }
    }

    protected Vector retrieveObjectsFromDB( Filter filter ) throws MESException {
        try {
            // Filters built for another object type are refused; a null filter passes through
            // unchecked.
            if(( filter != null ) && ( filter.getObjectType() != 206 ) ) {
                throw new IllegalArgumentException( "Invalid type: " + filter.getObjectType() );
            }
            DConnection[] data = getServer().getProxyFactory().
                    getObjectRetrieval2Proxy().getConnections( FilterSupport.getData( filter ), null );
            return createObjects( data );
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "retrieveObjectsFromDB(...)" );
            throw toMESException( ex, filter );
        }
    }

    /**
     * Gets all the Connections for the input Object
     *
     * @param owner should be an instance of IConnectable
     */
    public DConnection[] getDConnectionsForOwner( IConnectable owner ) throws MESException {
        try {
            Keyed keyed = (Keyed) owner;
            // An unsaved owner cannot have stored connections, so null is returned without a
            // query.
            if( keyed.isNew() ) return null;

            ConnectionFilter filter = new ConnectionFilter( keyed.getServer() );
            filter.forOwnerKeyEqualTo( keyed.getKey() );
            // Owner key alone is not unique across object types, so the owner's type is matched as
            // well.
            filter.forOwnerTypeEqualTo( DataTypeMapper.getObjectTypeByClassName( keyed.getClassType() ) );

            List connections = getObjects( filter );
            // Callers get null, not an empty array, when the owner has no connections.
            if( connections.isEmpty() ) return null;  //will not have a connection

            DConnection[] dConnections = new DConnection[connections.size()];
            for( int i = 0; i < dConnections.length; i++ ) {
                dConnections[i] = ManagerSupport.getData( (Connection) connections.get( i ) );
            }
            return dConnections;
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "getDConnectionsForOwner()" );
            throw toMESException( ex );
        }
    }

    public Class getType() {
        return Connection.class;
    }

    public long getAuditRevisionCount( long objectKey ) throws MESException {
        return getObjectRevisionCount( objectKey, (short) 206 );
    }

    public List getAuditRevisions( long objectKey, int numRows ) throws MESException {
        try {
            DConnection[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                    getConnectionRevisions( objectKey, (short) 1, numRows, null );
            List result = createObjects( data );
            for( int i = 0; i < result.size(); i++ ) {
                // The first active revision is swapped for the live object from getObject, so
                // callers share the cached instance; later active entries are left as retrieved.
                if( ( (Keyed) result.get( i ) ).isActive() ) {
                    result.set( i, getObject( objectKey ) );
                    break;
                }
            }
            return result;
        } catch( Exception ex ) {
            throw toMESException( ex );
        }
    }

    /**
     * returns a list of entities as well as a description of why they're associated with the currently selected
     * connection.
     *
     * @param target the connection for which we need cross references
     */
    public XRefResults xref( Keyed target ) throws MESException {
        return getCrossReferences( target.getKey(), (short) 206 );
    }

    /**
     * removes the specified sublots from the specified connection
     *
     * @param trxTime    change time
     * @param user       person who's requesting removal of sublots from connection -- not used.
     * @param connection connection from which to remove sublots
     * @param sublots    list of sublots to remove from connection
     * @param comment    comment
     * @param accessPrivilege
     * @throws MESException in case of bad data, bad persistence, contention, etc.
     */
    public void removeSublots( Time trxTime, User user, Connection connection, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege ) throws MESException {
        try {
            // Validation runs before the server call so bad input never reaches the carrier
            // handling proxy.
            validateAddOrRemoveSublots( sublots );
            DConnection dConnection = getServer().getProxyFactory().
                    getCarrierHandlingProxy().
                    removeSublotsFromConnection( connection.getKey(), Converter.getKeys( sublots ),
                            toTimestamp( trxTime ), comment, (short) 2, getCurrentTrxInfo( accessPrivilege ) );
            //new connection object is returned, we can update client object
            ManagerSupport.setData( connection, dConnection );
            //now refresh the sublots
            for( Sublot sublot : sublots ) {
                // Each sublot is reloaded because membership changed on the server and the local
                // copies are stale.
                sublot.refresh();
            }
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "removeSublot(" + connection.getName() + ")" );
            throw toMESException( ex, connection );
        }
    }

    /**
     * adds the specified sublots to the specified connection
     *
     * @param trxTime    change time
     * @param user       person who's requesting addition of sublots to connection -- not used.
     * @param connection connection to which to add sublots
     * @param sublots    list of sublots to add to connection
     * @param comment    comment
     * @param accessPrivilege
     * @throws MESException in case of bad data, bad persistence, contention, etc.
     */
    public void addSublots( Time trxTime, User user, Connection connection, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege ) throws MESException {
        try {
            // Same rules as removal: non-empty array, no nulls, all persisted.
            validateAddOrRemoveSublots( sublots );
            DConnection dConnection = getServer().getProxyFactory().
                    getCarrierHandlingProxy().
                    addSublotsToConnection( connection.getKey(), Converter.getKeys( sublots ),
                            toTimestamp( trxTime ), comment, (short) 2, getCurrentTrxInfo( accessPrivilege ) );
            //new connection object is returned, we can update client object
            ManagerSupport.setData( connection, dConnection );
            //now refresh the sublots
            for( Sublot sublot : sublots ) {
                sublot.refresh();
            }
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "addSublot(" + connection.getName() + ")" );
            throw toMESException( ex, connection );
        }
    }

    /**
     * Removes all sublots from the connection
     *
     * @param trxTime    change time
     * @param user       person who's requesting removal of sublots from connection -- not used.
     * @param connection connection from which to remove sublots
     * @param comment    comment
     * @param accessPrivilege
     * @throws MESException in case of bad data, bad persistence, contention, etc.
     */
    public void removeAllSublotsFromConnection( Time trxTime, User user, Connection connection, String comment, AccessPrivilege accessPrivilege ) throws MESException {
        try {
            //the sublots to refresh are read before the removal empties the connection
            Vector<Sublot> sublots = connection.getContainedSublots();
            DConnection dConnection = getServer().getProxyFactory().
                    getCarrierHandlingProxy().
                    removeAllSublotsFromConnection( connection.getKey(), toTimestamp( trxTime ), comment, (short) 2, getCurrentTrxInfo( accessPrivilege ) );
            //new connection object is returned, we can update client object
            ManagerSupport.setData( connection, dConnection );
            //now refresh the sublots
            if( sublots.size() > 0 ) {
                for( Sublot sublot : sublots ) {
                    sublot.refresh();
                }
            }
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "removeSublot(" + connection.getName() + ")" );
            throw toMESException( ex, connection );
        }
    }

    /**
     * validates input sublots
     *
     * @param sublots sublots
     * @throws MESException if input sublots are missing, contain null or are not persisted
     */
    private void validateAddOrRemoveSublots( Sublot[] sublots ) throws MESException {
        //verify that sublots to add/remove aren't null and are persisted.
        if(( sublots == null ) || ( sublots.length == 0 ) ) {
            // Error 0127 covers both a missing array and a null element.
            throw ErrorHandling.createMESException( "0127", new String[]{ "Sublot" }, getServer() );
        }
        for( Sublot sublot : sublots ) {
            if( sublot == null ) throw ErrorHandling.createMESException( "0127", new String[]{ "Sublot" }, getServer() );
            // Error 0415 rejects unsaved sublots, which have no key to send to the server.
            if( sublot.isNew() ) throw ErrorHandling.createMESException( "0415", new String[]{ "Sublot(name=" + sublot.getName() + ")" }, getServer() );  //sublot must be persisted
        }
    }

    /**
     * Updates the cached connection with the given data, adding it to the cache if it is not there yet.
     */

    protected Connection refreshConnection( DConnection returnDConnection ) throws Exception {
        if( returnDConnection == null ) return null;

        // The cache is searched by key compared as a string.
        Connection cachedConnection = (Connection) DataObjectUtility.findObject( getCachedObjects(), "getKey", String.valueOf( returnDConnection.getKey() ) );
        if( cachedConnection == null ) {
            // A connection absent from the cache is created and added, so later lookups find this
            // same instance.
            cachedConnection = (Connection) createKeyedObject( returnDConnection );
            addObjectToCache( cachedConnection );
        }
        else {
            ManagerSupport.setData( cachedConnection, returnDConnection );
        }
        // Data just taken from the server matches storage, so the object is reset to unchanged
        // either way.
        ManagerSupport.markUnchanged( cachedConnection );
        return cachedConnection;
    }
}
