/*
 * Maps state proxy records from the object retrieval and storage proxies to client StateProxy
 * objects, and keeps track of which other objects are members of a proxy. Key, name and filter
 * lookups all pass the raw DStateProxy data through createObject. saveToDB and deleteFromDB send
 * changes through the storage proxy, and a save copies the stored data back onto the live
 * instance. The member methods build DStateProxyMember records from ISupportStateProxy objects and
 * hand them to the flexible state model proxy. The read side turns stored member records back into
 * live objects through the manager for each object type, and most failures are logged to the event
 * log and rethrown as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.ISupportStateProxy;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.StateProxy;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.client.UTRowBase;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStateProxy;
import com.lorvetro.shopflow.common.dataobjects.DStateProxyMember;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class StateProxyManager extends ObjectManager
{
    //
    //	CONSTRUCTORS
    //
    /**
     * Constructor
     */
    public StateProxyManager ( ServerImpl server )
    {
        // No cache is handed to the base class here, whereas StationManager passes the site's
        // station cache.
        super( server, null );
    }

    //
    //	PROTECTED METHODS
    //
    protected Keyed createObject ( Object data )
    {
        // Null data maps to null, so a lookup that finds nothing gives a null object; any type
        // other than DStateProxy is rejected with its class name as the message.
        if ( data instanceof DStateProxy )
        {
            return ( ManagerSupport.createStateProxy( (DStateProxy) data, getServer() ) );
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
        // Copies the newer object's data onto the existing instance, so holders of the old
        // reference see the refreshed state; pairs of any other types are left untouched.
        if ( (oldObj instanceof StateProxy) && (newObj instanceof StateProxy) )
        {
            DStateProxy dObject = (DStateProxy) ManagerSupport.getData( (StateProxy) newObj );
            ManagerSupport.setData( (StateProxy) oldObj, dObject );
        }
    }

    protected Keyed retrieveObjectFromDB ( long key ) throws MESException
    {
        try
        {
            // The retrieval result goes straight to createObject, so if the proxy returns null the
            // caller gets null rather than an exception.
            DStateProxy data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStateProxyByKey( key, null );
            return ( createObject( data ) );
        }
        catch ( Exception ex )
        {
            // The key goes into the log context before the failure is converted to MESException.
            EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
            throw ( toMESException( ex ) );
        }
    }

    protected Keyed retrieveObjectFromDB ( String name ) throws MESException
    {
        try
        {
            DStateProxy data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStateProxyByName( name, null );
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
        return ( new Vector() );
    }

    @SuppressWarnings("rawtypes") protected Vector retrieveObjectsFromDB ( Filter filter ) throws MESException
    {
        try
        {
            // A null filter passes this check and is sent on as FilterSupport.getData(null);
            // otherwise the filter's object type must be exactly 231.
            if ( (filter == null) || (filter.getObjectType() == 231) )
            {
                DStateProxy[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStateProxies(
                    FilterSupport.getData( filter ), null );
                return ( createObjects( data ) );
            }
            else
            {
                // This exception is thrown inside the try, so the catch below logs it and converts
                // it to MESException with the filter attached.
                throw ( new IllegalArgumentException( "Invalid type: " + filter.getObjectType() ) );
            }
        }
        catch ( Exception ex )
        {
            EventLog.logException( ex, this, "retrieveObjectsFromDB(...)" );
            throw ( toMESException( ex, filter ) );
        }
    }

    protected long saveToDB ( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        try
        {
            DStateProxy afterSaveDObj;
            StateProxy stateProxy = (StateProxy) obj;
            EventLog.Write( "StateProxyManager::saveToDB " + stateProxy.getName() + "/" + stateProxy.isChanged() + " desc " + stateProxy.getDescription() + " cat " + stateProxy.getCategory() );
            // The outgoing data is held in its own variable so its modification flag can still be
            // read after the saved copy replaces it on the instance.
            DStateProxy beforeSaveDObj = ManagerSupport.getData( stateProxy );
            afterSaveDObj = getServer().getProxyFactory().getObjectStorage2Proxy().saveStateProxy( beforeSaveDObj, toTimestamp( trxTime ), comment, getCurrentTrxInfo( accessPrivilege ) );
            // The instance takes the data object returned by the storage proxy, so any key or
            // fields set during the save become visible to callers.
            ManagerSupport.setData( stateProxy, afterSaveDObj );
            // The object is marked unchanged only when the outgoing data had modification flag 0;
            // any other flag leaves its changed state as it was.
            if ( beforeSaveDObj.getModificationFlag() == 0 )
            {
                ManagerSupport.markUnchanged( obj );
            }
            // The key is read from the saved copy rather than from the data that was sent, so it
            // is whatever key the store holds after the save.
            return ( afterSaveDObj.getKey() );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            EventLog.logException( ex, this, "saveToDB(" + obj.getName() + ")" );
            throw ( toMESException( ex, obj ) );
        }
    }

    protected void deleteFromDB ( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        try
        {
            // Only StateProxy instances are removed by key; any other type raises
            // IllegalArgumentException, which the catch turns into MESException.
            if ( obj instanceof StateProxy )
            {
                getServer().getProxyFactory().getObjectStorage2Proxy().removeStateProxy( obj.getKey(), toTimestamp( trxTime ), comment, getCurrentTrxInfo( accessPrivilege ) );
            }
            else
            {
                throw ( new IllegalArgumentException( obj.getClass().getName() ) );
            }
        }
        catch ( Exception ex )
        {
            EventLog.logException( ex, this, "deleteFromDB(" + obj.getKey() + ")" );
            throw ( toMESException( ex, obj ) );
        }
    }

    /**
     * Associates one object with the proxy through a single call to the flexible state model proxy
     * and returns the member record the store sends back.
     */
    public DStateProxyMember addSupportStateProxyMember ( StateProxy stateProxy, ISupportStateProxy iSupportStateProxy,
                                                          Time trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        DStateProxyMember dStateProxyMember = null;

        try
        {
            EventLog.Write( "StateProxyManager::addSupportStateProxyMember " + stateProxy.getName() + "/" + stateProxy.isChanged() + " desc " + stateProxy.getDescription() + " cat " + stateProxy.getCategory() );

            DStateProxyMember dStateProxyMemberNew = new DStateProxyMember();
            // Each member record links the proxy key to the object's key and type, and its
            // modification flag starts at 0.
            dStateProxyMemberNew.setStateProxyKey( stateProxy.getKey() );
            dStateProxyMemberNew.setObjectKey( iSupportStateProxy.getObjectKey() );
            dStateProxyMemberNew.setObjectType( iSupportStateProxy.getObjectType() ); //to differential AT row from AT definition
            dStateProxyMemberNew.setModificationFlag( (short) 0 );
            // A UTRowBase also records the key of its UTDefinition;
            // getActiveStateProxyMembersOfStateProxy reads that key back for members of type 64.
            if ( iSupportStateProxy instanceof UTRowBase )
            {
                dStateProxyMemberNew.setAtDefinitionKey( ((UTRowBase) iSupportStateProxy).getUTDefinition().getKey() );
            }
            dStateProxyMember = getServer().getProxyFactory().getFlexibleStateModelProxy().associateStateProxyMember( dStateProxyMemberNew, toTimestamp( trxTime ), comment,
                                                                                                                      getCurrentTrxInfo( accessPrivilege ) );
        }
        catch ( Exception ex )
        {
            // The log context names the member's object key, while the MESException is built
            // around the proxy.
            EventLog.logException( ex, this, "addSupportStateProxyMember(" + iSupportStateProxy.getObjectKey() + ")" );
            throw ( toMESException( ex, stateProxy ) );
        }
        return dStateProxyMember;
    }

    /**
     * Batch form of addSupportStateProxyMember: every record is built first and then sent in one
     * associate call.
     */
    public DStateProxyMember[] addSupportStateProxyMembers ( StateProxy stateProxy, Vector<ISupportStateProxy> iSupportStateProxyObjects,
                                                             Time trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        EventLog.Write( "StateProxyManager::addSupportStateProxyMembers " + iSupportStateProxyObjects.size() );
        DStateProxyMember[] addedMembers = null;
        try
        {
            // The array has one slot per input object, in input order; an empty vector still sends
            // a zero-length array.
            DStateProxyMember[] newMembers = new DStateProxyMember[iSupportStateProxyObjects.size()];

            for ( int i = 0; i < iSupportStateProxyObjects.size(); i++ )
            {
                ISupportStateProxy iSupportObj = iSupportStateProxyObjects.get( i );
                DStateProxyMember dStateProxyMemberNew = new DStateProxyMember();
                dStateProxyMemberNew.setStateProxyKey( stateProxy.getKey() );
                dStateProxyMemberNew.setObjectKey( iSupportObj.getObjectKey() );
                dStateProxyMemberNew.setObjectType( iSupportObj.getObjectType() ); //to differential AT row from AT definition
                dStateProxyMemberNew.setModificationFlag( (short) 0 );
                if ( iSupportObj instanceof UTRowBase )
                {
                    dStateProxyMemberNew.setAtDefinitionKey( ((UTRowBase) iSupportObj).getUTDefinition().getKey() );
                }
                newMembers[i] = dStateProxyMemberNew;
            }

            // The transaction time and transaction info are sent as null here, so trxTime and
            // accessPrivilege do not reach this call; only the proxy key, the records and the
            // comment do.
            addedMembers = getServer().getProxyFactory().getFlexibleStateModelProxy().associateStateProxyMembers( stateProxy.getKey(), newMembers, null,
                                                                                                                  comment, null
            );

            // Logging the returned count here, next to the input count logged on entry, lets the
            // two be compared.
            EventLog.Write( "StateProxyManager::addSupportStateProxyMembers " + addedMembers.length );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            EventLog.logException( ex, this, "addSupportStateProxyMembers(" + stateProxy.getKey() + ")" );
            throw ( toMESException( ex, stateProxy ) );
        }
        return addedMembers;
    }

    public long removeSupportStateProxyMember ( StateProxy stateProxy, ISupportStateProxy iSupportStateProxy,
                                                Time trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        // This log call runs before the try, so an exception raised inside it propagates without
        // the conversion below.
        EventLog.Write( "StateProxyManager::removeSupportStateProxyMember " + ClassUtility.toClass( iSupportStateProxy.getObjectType() ).getName() + "/" + iSupportStateProxy.getObjectKey() );
        long retKey = 0;
        try
        {
            // The association is looked up by proxy key plus object key and type, with null
            // transaction time and info as in the batch methods.
            DStateProxyMember dStateProxyMember = getServer().getProxyFactory().getFlexibleStateModelProxy().disAssociateStateProxyMember( stateProxy.getKey(),
                                                                                                                                          iSupportStateProxy.getObjectKey(),
                                                                                                                                          iSupportStateProxy.getObjectType(), null,
                                                                                                                                          comment,
                                                                                                                                          null
            );
            // A null result means the object had no current association; the MESException thrown
            // here is caught by the same catch and converted again.
            if ( dStateProxyMember == null )
            {
                throw ( toMESException( new java.lang.Exception( ClassUtility.toClass( iSupportStateProxy.getObjectType() ).getName() + "/" + iSupportStateProxy.getObjectKey()
                                                                 + " is not currently associated to any StateProxy" ) ) );
            }
            // The returned key belongs to the member record that the store modified, not to the
            // object that was removed.
            retKey = dStateProxyMember.getKey();
            EventLog.Write( "StateProxyManager::removeSupportStateProxyMember modified record " + retKey );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            EventLog.logException( ex, this, "removeSupportStateProxyMember(" + iSupportStateProxy.getObjectKey() + ")" );
            throw ( toMESException( ex ) );
        }
        return retKey;

    }

    /**
     * The removal counterpart of addSupportStateProxyMembers. Each record sets only the proxy key,
     * object key and object type; no flag or definition key is set.
     */
    public DStateProxyMember[] removeSupportStateProxyMembers ( StateProxy stateProxy, Vector<ISupportStateProxy> iSupportStateProxyObjects,
                                                                Time trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        EventLog.Write( "StateProxyManager::removeSupportStateProxyMembers " + iSupportStateProxyObjects.size() );
        DStateProxyMember[] removedMembers = null;
        try
        {
            DStateProxyMember[] beRemovedMembers = new DStateProxyMember[iSupportStateProxyObjects.size()];

            for ( int i = 0; i < iSupportStateProxyObjects.size(); i++ )
            {
                ISupportStateProxy iSupportObj = iSupportStateProxyObjects.get( i );
                beRemovedMembers[i] = new DStateProxyMember();
                beRemovedMembers[i].setStateProxyKey( stateProxy.getKey() );
                beRemovedMembers[i].setObjectKey( iSupportObj.getObjectKey() );
                beRemovedMembers[i].setObjectType( iSupportObj.getObjectType() ); //to differential AT row from AT definition
            }

            removedMembers = getServer().getProxyFactory().getFlexibleStateModelProxy().disassociateStateProxyMembers( stateProxy.getKey(), beRemovedMembers, null,
                                                                                                                       comment, null
            );

            EventLog.Write( "StateProxyManager::removeSupportStateProxyMembers " + removedMembers.length );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            EventLog.logException( ex, this, "removeSupportStateProxyMembers(" + stateProxy.getKey() + ")" );
            throw ( toMESException( ex, stateProxy ) );
        }
        return removedMembers;
    }

    /**
     * Clears every member of the proxy in one call and returns the records the store reports as
     * removed.
     */
    public DStateProxyMember[] removeAllMembersOfStateProxy ( StateProxy stateProxy, Time trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
    {
        EventLog.Write( "StateProxyManager::removeAllSupportStateProxyMembers " + stateProxy.getKey() );
        DStateProxyMember[] removedMembers = null;
        try
        {
            removedMembers = getServer().getProxyFactory().getFlexibleStateModelProxy().disassociateAllStateProxyMembers( stateProxy.getKey(), null, comment, null );
            EventLog.Write( "StateProxyManager::removeAllSupportStateProxyMembers " + removedMembers.length );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
            EventLog.logException( ex, this, "removeAllSupportStateProxyMembers(" + stateProxy.getKey() + ")" );
            throw ( toMESException( ex, stateProxy ) );
        }
        return removedMembers;
    }

    /**
     * The active member record for the object key and type yields the owning proxy key, which
     * getObject then resolves; with no active record the result is null.
     */
    public StateProxy getOwnerOfStateProxyMember ( long supportStateObjectKey, short supportStateObjectType ) throws MESException
    {
        StateProxy owner = null;
        try
        {
            EventLog.Write( "StateProxyManager::getOwnerOfStateProxyMember " + ClassUtility.toClass( supportStateObjectType ).getName() + "/" + supportStateObjectKey );
            DStateProxyMember dStateProxyMember = getServer().getProxyFactory().getObjectRetrieval2Proxy().getActiveStateProxyMember( supportStateObjectKey, supportStateObjectType, null );
            if ( dStateProxyMember != null )
            {
                long stateProxyKey = dStateProxyMember.getStateProxyKey();
                owner = (StateProxy) getObject( stateProxyKey );
            }
        }
        catch ( Exception ex )
        {
            EventLog.logException( ex, this, "getOwnerOfStateProxyMember(" + supportStateObjectKey + ")" );
            throw ( toMESException( ex ) );
        }
        return ( owner );
    }

    /**
     * Rebuilds the live members of a proxy from its active member records, keeping the order in
     * which the store returned them.
     */
    public ArrayList<ISupportStateProxy> getActiveStateProxyMembersOfStateProxy ( long stateProxyKey ) throws MESException
    {
        ArrayList<ISupportStateProxy> activeMembers = new ArrayList<ISupportStateProxy>();
        try
        {
            DStateProxyMember[] dStateProxyMembers = getServer().getProxyFactory().getObjectRetrieval2Proxy().getActiveStateProxyMembersOfStateProxy( stateProxyKey, null );

            for ( int i = 0; i < dStateProxyMembers.length; i++ )
            {
                short objectType = dStateProxyMembers[i].getObjectType();
                long objectKey = dStateProxyMembers[i].getObjectKey();
                Keyed member = null;
                // AT rows are resolved through the manager of their AT definition
                if ( objectType == 64 )
                {
                    long atDefinitionKey = dStateProxyMembers[i].getAtDefinitionKey();
                    UTDefinition atDef = (UTDefinition) getServer().getATDefinitionManager().getObject( atDefinitionKey );
                    member = getServer().getATManager( atDef ).getATRow( objectKey, false );
                }
                else
                {
                    // All other types are looked up through the manager that the server returns
                    // for that type.
                    member = getServer().getObjectManager( objectType ).getObject( objectKey );
                }

                // Records that do not resolve, or that resolve to something other than
                // ISupportStateProxy, are skipped; for example, three records with one unresolved
                // key give a list of two.
                if ( member != null && (member instanceof ISupportStateProxy) )
                {
                    activeMembers.add( (ISupportStateProxy) member );
                }
            }
            return activeMembers;
        }
        catch ( Exception ex )
        {
            // Failures here are not written to the event log before conversion, unlike in the
            // other lookups.
            ex.printStackTrace();
            throw ( toMESException( ex ) );
        }
    }

    /**
     * Create an instance of the StateProxy full of defaults. This instance
     * will be added to the cache of created objects, but will not exist in
     * the DB (until save is called.)
     */
    public StateProxy createStateProxy ( String name, String comment, Time time )
    {
        // Passing null data produces an instance filled with default values.
        StateProxy result = ManagerSupport.createStateProxy( null, getServer() );

        // A null name is replaced with a new GUID string; if building the GUID throws, the current
        // time in milliseconds, written as a decimal string, becomes the name instead.
        if ( name == null )
        {
            try
            {
                result.setName( new GUID().toString() );
            }
            catch ( Exception e )
            {
                result.setName( "" + (new Date()).getTime() );
            }
        }
        else
        {
            result.setName( name );
        }

        // The new key is set before the object is added to the cache; the comment and time
        // arguments are not used anywhere in this method.
        ManagerSupport.getData( result ).setKey( getNextNewKey() );
        addObjectToCache( result );

        return ( result );
    }
}
