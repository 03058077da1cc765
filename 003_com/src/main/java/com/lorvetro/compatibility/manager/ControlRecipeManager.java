package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.ControlRecipeFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * ControlRecipe manager at compatibility layer
 */
public class ControlRecipeManager
        extends ObjectManager {

    /**
     * constructor
     *
     * @param server necessary
     */
    public ControlRecipeManager( ServerImpl server ) {
        // Uses the site's control recipe cache as the backing store for all lookups.
        super( server, server.getSiteCache().getControlRecipeCache() );
    }

    /**
     * create a client representation of a control recipe from passed in DControlRecipe
     * param: object -- expected to be a DControlRecipe.
     */
    protected Keyed createObject( Object data ) {
        // Null data maps to null; any other non-DControlRecipe type is rejected by class name.
        if( data instanceof DControlRecipe ) {
            return ManagerSupport.createControlRecipe( (DControlRecipe) data, getServer() );
        }
        else if( data != null ) {
            throw new IllegalArgumentException( data.getClass().getName() );
        }
        else {
            return null;
        }
    }

    /**
     * update the attributes of a DControlRecipe within the old control recipe representation
     * param: oldObject -- expected to be a control recipe
     * param:newObject -- expected to be a control recipe
     */
    protected void updateObject( Keyed oldObj, Keyed newObj ) {
        // Updates the existing instance in place so shared references see new data; other types
        // are ignored.
        if( oldObj instanceof ControlRecipe && newObj instanceof ControlRecipe ) {
            DControlRecipe data = ManagerSupport.getData( (ControlRecipe) newObj );
            ManagerSupport.setData( (ControlRecipe) oldObj, data );
        }
    }

    /**
     * retrieves the control recipe from db
     *
     * @param key control recipe key
     * @return Keyed objects
     * @throws MESException
     */
    protected Keyed retrieveObjectFromDB( long key ) throws MESException {
        try {
            DControlRecipe data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getControlRecipeByKey( key, null );
            if( data != null ) {
                // The key lookup can return objects of other types; only type 113 is kept,
                // anything else is treated as not found.
                data = data.getObjectType() == 113 ? data : null;
            }
            return createObject( data );
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "retrieveObjectFromDB(" + key + ")" );
            throw toMESException( ex );
        }
    }

    /**
     * Retrieves the single Control Recipe from DB whose name matches name in parameter
     *
     * @param name control recipe name.
     * @return Keyed object
     * @throws MESException
     */
    protected Keyed retrieveObjectFromDB( String name ) throws MESException {
        try {
            DControlRecipe data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getControlRecipeByName( name, null );
            if( data != null ) {
                // Name lookup applies the same type-113 check as key lookup.
                data = data.getObjectType() == 113 ? data : null;
            }
            return createObject( data );
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "retrieveObjectFromDB(" + name + ")" );
            throw toMESException( ex );
        }
    }

    /**
     * search control recipes by keys.  Caller is responsible for ensuring that the
     * list is populated only with the objects the caller wants.
     *
     * @param keys
     * @return a list of control recipes
     * @throws MESException
     */
    protected Vector retrieveObjectsFromDB( List keys ) throws MESException {
        // An empty or null key list returns an empty result without querying.
        if(( keys == null ) || keys.isEmpty() ) return new Vector();
        Filter filter = new ControlRecipeFilter( getServer() );
        filter.addSearchBy( (short) 2, (short) 2, keys );
        // Restricts the key search to type 113 so the retrieval's type check and post-filter
        // agree.
        filter.addSearchBy( (short) 11, (short) 1, 113 );
        return retrieveObjectsFromDB( filter );
    }

    /**
     * retreive control recipes that meet the criteria specified in the
     * filter passed in
     *
     * @param filter
     * @return a list of control recipes
     */
    protected Vector retrieveObjectsFromDB( Filter filter ) throws MESException {
        try {
            // Only filters for type 113 are accepted; null passes unchecked.
            if(( filter != null ) && ( filter.getObjectType() != 113 ) ) {
                throw new IllegalArgumentException( "Invalid type: " + filter.getObjectType() );
            }
            DControlRecipe[] data = getServer().getProxyFactory().
                    getObjectRetrieval2Proxy().getControlRecipes( FilterSupport.getData( filter ), null );
            ArrayList<DControlRecipe> l = new ArrayList<DControlRecipe>( data.length );
            //keep only control recipes
            for( int i = 0; i < data.length; i++ ) {
                // The server may return other object types for this filter, so they are dropped
                // before client objects are built.
                if( data[i].getObjectType() == 113 ) l.add( data[i] );
            }
            return createObjects( l.toArray( new DControlRecipe[l.size()] ) );
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "retrieveObjectsFromDB(...)" );
            throw toMESException( ex, filter );
        }
    }

    /**
     * saves the control recipe to DB
     *
     * @param obj           control recipe object
     * @param trxTime       transaction time
     * @param comment       change comment
     * @param accessPrivilege
     * @return object key
     * @throws MESException
     */
    protected long saveToDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException {
        try {
            ControlRecipe controlRecipe = (ControlRecipe) obj;
            DControlRecipe dcontrolRecipe = ManagerSupport.getData( controlRecipe );
            DControlRecipe result = getServer().getProxyFactory().
                    getProcessExecutionProxy().
                    saveControlRecipe( dcontrolRecipe, toTimestamp( trxTime ), comment, (short) 2, getCurrentTrxInfo( accessPrivilege ) );
            // The saved result replaces client data so the key returned afterward reflects the
            // stored record.
            ManagerSupport.setData( controlRecipe, result );
            return controlRecipe.getKey();
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "saveToDB(" + obj.getName() + ")" );
            throw toMESException( ex, obj );
        }
    }

    /**
     * Deletes the control recipe from DB
     *
     * @param obj           control recipe object
     * @param trxTime       transaction time
     * @param comment       change comment
     * @param accessPrivilege
     * @throws MESException
     */
    protected void deleteFromDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException {
        try {
            getServer().getProxyFactory().
                    getProcessExecutionProxy().
                    removeControlRecipe( obj.getKey(), toTimestamp( trxTime ), comment, (short) 2, getCurrentTrxInfo( accessPrivilege ) );
        } catch( Exception ex ) {
            EventLog.logException( ex, this, "deleteFromDB(" + obj.getKey() + ")" );
            throw toMESException( ex, obj );
        }
    }
}
