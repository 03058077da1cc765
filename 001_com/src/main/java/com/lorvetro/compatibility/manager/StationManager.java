/*
 * Converts station records from the object retrieval, storage and revision proxies into client
 * Station objects, backed by the site's station cache. Key, name and filter lookups all end in
 * createObject, and a list of keys is turned into a filter and sent through the filter overload.
 * Saves write the stored key back onto the station data. The audit methods provide revision
 * counts, revision lists and cross references for object type 38, the same type the filter check
 * accepts.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStation;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

//
// StationManager
//
public class StationManager extends ObjectManager implements IAuditManager
{
    //
    //	CONSTRUCTOR
    //
    /**
     * Constructor
     */
    public StationManager ( ServerImpl server )
    {
        // The base class receives the site's station cache, so lookups through it share that
        // cache.
        super( server, server.getSiteCache().getStationCache() );
    }

    //
    //	PROTECTED METHODS
    //
    protected Keyed createObject ( Object data )
    {
        // Null data maps to null, and any type other than DStation is rejected with its class name
        // as the message.
        if ( data instanceof DStation )
        {
            return ( ManagerSupport.createStation( (DStation) data, getServer() ) );
        }
        else if ( data != null )
        {
            throw ( new IllegalArgumentException( data.getClass().getName() ) );
        }
        else
        {
            return ( null );
        }
    }

    protected void updateObject ( Keyed oldObj, Keyed newObj )
    {
        // Copies the newer station's data onto the existing instance; pairs of any other types are
        // ignored.
        if ( (oldObj instanceof Station) && (newObj instanceof Station) )
        {
            DStation data = (DStation) ManagerSupport.getData( (Station) newObj );
            ManagerSupport.setData( (Station) oldObj, data );
        }
    }

    protected Keyed retrieveObjectFromDB ( long key ) throws MESException
    {
        try
        {
            DStation data = getServer().getProxyFactory().getObjectRetrievalProxy().getStationByKey( key, null );
            return ( createObject( data ) );
        }
        catch ( Exception ex )
        {
            EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
            throw ( toMESException( ex ) );
        }
    }

    protected Keyed retrieveObjectFromDB ( String name ) throws MESException
    {
        try
        {
            DStation data = getServer().getProxyFactory().getObjectRetrievalProxy().getStationByName( name, null );
            return ( createObject( data ) );
        }
        catch ( Exception ex )
        {
            EventLog.logException( ex, this, "retrieveObjectFromDB(" + name + ")" );
            throw ( toMESException( ex ) );
        }
    }

    protected Vector retrieveObjectsFromDB ( List keys ) throws MESException
    {
        // A null or empty key list returns an empty vector without any call to the store.
        if ( (keys == null) || keys.isEmpty() )
        {
            return ( new Vector() );
        }
        else
        {
            // Any other list becomes a StationFilter search over the keys, and the filter overload
            // supplies the result.
            Filter filter = new StationFilter( getServer() );
            filter.addSearchBy( (short) 2, (short) 2, keys );

            return ( retrieveObjectsFromDB( filter ) );
        }
    }

    protected long saveToDB ( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        try
        {
            DStation dStation = (DStation) ManagerSupport.getData( (Station) obj );
            long key = getServer().getProxyFactory().getObjectStorageProxy().saveStation( dStation, toTimestamp( trxTime ), comment, getCurrentTrxInfo( accessPrivilege ) );
            // The stored key is written back only when it differs, so a new station's data ends up
            // carrying the key the store assigned.
            if ( dStation.getKey() != key )
            {
                dStation.setKey( key );
            }
            return ( key );
        }
        catch ( Exception ex )
        {
            EventLog.logException( ex, this, "saveToDB(" + obj.getName() + ")" );
            throw ( toMESException( ex, obj ) );
        }
    }

    protected void deleteFromDB ( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorageProxy().removeStation( obj.getKey(), toTimestamp( trxTime ), comment, getCurrentTrxInfo( accessPrivilege ) );
        }
        catch ( Exception ex )
        {
            EventLog.logException( ex, this, "deleteFromDB(" + obj.getKey() + ")" );
            throw ( toMESException( ex, obj ) );
        }
    }

    protected Vector retrieveObjectsFromDB ( Filter filter ) throws MESException
    {
        try
        {
            // A null filter is accepted; otherwise its object type must be 38, and a wrong type is
            // thrown inside the try so the catch converts it to MESException.
            if ( (filter == null) || (filter.getObjectType() == 38) )
            {
                DStation[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getStations( FilterSupport.getData( filter ), null );
                return ( createObjects( data ) );
            }
            else
            {
                throw ( new IllegalArgumentException( "Invalid type: " + filter.getObjectType() ) );
            }
        }
        catch ( Exception ex )
        {
            EventLog.logException( ex, this, "retrieveObjectsFromDB(...)" );
            throw ( toMESException( ex, filter ) );
        }
    }

    public Station createStation ( String name )
    {
        // The name is set first, then the key from getNextNewKey, and only then is the object
        // added to the cache.
        Station result = ManagerSupport.createStation( null, getServer() );

        // Ensure that the name is set first
        //
        result.setName( name );

        // Set the key
        //
        ManagerSupport.getData( result ).setKey( getNextNewKey() );

        // Add this object to the cache of created objects
        //
        addObjectToCache( result );

        return ( result );
    }

    public Class getType ()
    {
        return ( Station.class );
    }

    public long getAuditRevisionCount ( long objectKey ) throws MESException
    {
        // Uses object type 38, the same type the filter check and xref use.
        return ( getObjectRevisionCount( objectKey, (short) 38 ) );
    }

    public List getAuditRevisions ( long objectKey, int numRows ) throws MESException
    {
        try
        {
            // Fetches up to numRows revisions of the station, which createObjects turns into
            // Station objects.
            DStation[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getStationRevisions( objectKey, (short) 1, numRows, null );
            List result = createObjects( data );
            // The first active revision is replaced by the live object from getObject and the scan
            // stops there; with revisions inactive, active, active, only the second entry is
            // swapped.
            for ( int i = 0; i < result.size(); i++ )
            {
                if ( ((Keyed) result.get( i )).isActive() )
                {
                    result.set( i, getObject( objectKey ) );
                    break;
                }
            }
            return ( result );
        }
        catch ( Exception ex )
        {
            throw ( toMESException( ex ) );
        }
    }

    public XRefResults xref ( Keyed target ) throws MESException
    {
        // Cross references are looked up by the target's key under object type 38.
        return ( getCrossReferences( target.getKey(), (short) 38 ) );
    }
}
