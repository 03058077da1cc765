package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 *
 * Handler that provides access to ATRow 
 * 
 *
 */
public class ATHandler extends AbstractClient
{

    private ATDefinition atDef;
    /**
     * Keys are ATRow keys boxed as Long. This cache is the only source of rows that save_ writes.
     */
    private Map atRowCache;  //<Long(ATRow key), ATRow>
    
    //-------------------------------------------------------------------------------
    // ATHandler::ATHandler
    //-------------------------------------------------------------------------------

    protected ATHandler( ATDefinition atDef )
    {
        // The handler shares the definition's inner data and server; atDef must be non-null.
        super( ( DATDefinition )atDef.getInnerData(), atDef.getServer() );
        this.atDef = atDef;
        atRowCache = new HashMap();
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {        
        // Deserialize all non-transient data
        aInputStream.defaultReadObject();        
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // initialize ALL transient Lazy Fetch Collections
        getInnerData();
        
        // Serialize all non-transient data
        aOutputStream.defaultWriteObject();        
    }

    
    public String getName()
    {
        return atDef.getName();
    }

    public boolean isAudit()
    {
        return atDef.isAudit();
    }

    public boolean isHistorical()
    {
        return atDef.isHistorical();
    }

    public String getClassType()
    {
        return "ATHandler";
    }

    protected Object getInnerData()
    {
        // There is no inner data of its own, so writeObject's getInnerData call does nothing here.
        return null;
    }

    
    
    /**
     * Retrieves the ATRow object using the Key
     * 
     * @param key
     * @param getDetails
     * @return ATRow with detail rows if exists
     */
    public ATRow getATRowByKey(long key, boolean getDetails) throws MESException
    {
        ATRow instance = null;
        instance = (ATRow)(atRowCache.get(new Long(key)));
        // A row in the cache is fetched again only when details are requested and were not loaded.
        // A null result is never cached, so a missing key is queried every time.
        if (instance == null || (getDetails && instance.isDetailRowsFetched() == false))
        {
            instance = getServerImpl().getATManager( atDef ).getATRow( key, getDetails );
            if (instance != null) atRowCache.put(new Long(key), instance);
        }
        return instance;
    }

    //-------------------------------------------------------------------------------
    // ATHandler::getATRowsByFilter
    //-------------------------------------------------------------------------------

    /**
     * returns the ATRow objects matching the filter, with detail rows if requested.
     * the cache is cleared and then filled with the returned rows
     * @param filter
     * @param getDetails
     * @return ATRow objects with detail rows if exist
     *
     */
    public Vector getATRowsByFilter(ATRowFilter filter, boolean getDetails) throws MESException
    {
        Vector rows = getServerImpl().getATManager( atDef ).getATRows( filter, getDetails );
        
        //clear everything form the cache
        clearCache();
        //put rows into cache
        updateCache(rows);
        return rows;
        
    }
    
    /**
     * returns additional ATRow objects matching the filter, with detail rows if requested.
     * the returned rows are merged into the cache without clearing it
     * @param filter
     * @param getDetails
     * @return ATRow objects with detail rows if exist
     *
     */
    public Vector getAdditionalATRowsByFilter(ATRowFilter filter, boolean getDetails) throws MESException
    {
        Vector rows = getServerImpl().getATManager( atDef ).getATRows( filter, getDetails );
        // Existing cached instances have their inner data replaced (see updateCache), so callers
        // holding those instances see the fresh data.
        updateCache(rows);
        return rows;
        
    }
    
    
    public int getATRowCountByFilter(ATRowFilter atRowFilter) throws MESException
    {
    	return getServerImpl().getATManager( atDef ).getATRowCount( atRowFilter );
    }
    
    //-------------------------------------------------------------------------------
    // ATHandler::removeATRows
    //-------------------------------------------------------------------------------
    /**
     * This method takes a list of ATRows and removes them from the cache. Rows that 
     * have been flagged for deletion are deleted with the given access privilege.
     * @param rows list of ATRows
     * @param accessPrivilege access privilege
     */
    
    public void removeATRows( List rows, AccessPrivilege accessPrivilege )
    {
        Iterator iter = rows.iterator();
        while( iter.hasNext() )
        {
            ATRow oldRow = (ATRow)iter.next();
            Long oldRowKey = new Long( oldRow.getKey() );
            
            //check if the ATRow has been flagged for deletion
            if ( ((DATRow) oldRow.getInnerData()).getModificationFlag() ==
                 2 ||
                 ((DATRow) oldRow.getInnerData()).getModificationFlag() ==
                 3 )
            {                 
                oldRow.delete( null, null, accessPrivilege);  //flag for deletion
            }
            
            //remove if exists from the cache
            ATRow cachedRow = ( ( ATRow )atRowCache.get( oldRowKey ) );
            // The containsKey test is redundant after the non-null get, because HashMap values
            // stored here are never null.
            if ( cachedRow != null && atRowCache.containsKey( oldRowKey ) ) 
            {
                atRowCache.remove( oldRowKey );
            }
            }
    }
    
    public void removeATRows(List rows)
    {
          // Passes a null privilege, the same default that save() uses.
          removeATRows(rows, null);
    }
    
    private void updateCache( List rows )
    {
        Iterator iter = rows.iterator();
        while( iter.hasNext() )
        {
            ATRow newRow = ( ATRow )iter.next();
            Long newRowKey = new Long( newRow.getKey() );
            ATRow cachedRow = ( ( ATRow )atRowCache.get( newRowKey ) );
            if ( cachedRow != null )
            {
                // The cached instance keeps its identity and only its data is swapped, so existing
                // references stay valid.
                cachedRow.setInnerData((DATRow)newRow.getInnerData());
            }
            else
            {
                atRowCache.put( newRowKey, newRow );
            }
        }
    }
    
    
    /**
     * creates a new ATRow instance without adding it to attribute table immediately.
     * the ATRow instance is added to cache
     * @return the newly created top level ATRow instance.
     *
     */
    public ATRow createATRow()
    {
        // The new row is cached under its key from createATRow; save_ re-keys it after the server
        // assigns the stored key.
        ATRow instance = getServerImpl().getATManager( atDef ).createATRow( null );
        atRowCache.put( new Long( instance.getKey() ), instance );
        return instance;
    }

    //-------------------------------------------------------------------------------
    // ATHandler::save

    //-------------------------------------------------------------------------------
    /**
     * attempts to save all new, updated and/or deleted ATRow objects and their
     * detail rows to the attribute table immediately.
     *
     * @param transactionTime
     * @param reason
     * @param comment
     * @param accessPrivilege
     * @return the response of the save; on a <code>MESException</code> the
     * exception's response is returned.
     */
    public Response save()
    {
        return save( null, null, null, null );
    }
    
    public Response save( Time trxTime, String reason, String comment )
    {
        return save( trxTime, reason, comment, null );
    }
    
    public Response save( Time trxTime, String reason, String comment,
            AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
       
        try
        {
            save_( trxTime, reason, comment, accessPrivilege );
        }
        catch (MESException e)
        {
        	
            // Save failures are reported through the returned Response and never thrown; callers
            // must check it.
            response = e.getResponse();
        }
        return response;
    } 
    
    private void save_( Time trxTime, String reason, String comment,
    		AccessPrivilege accessPrivilege ) throws MESException
    {
        List atRowsToSave = new ArrayList();
        List keys = new ArrayList();
        Iterator e = atRowCache.values().iterator();
        while( e.hasNext())
        {
            ATRow instance =  ( ATRow )e.next();
          // Flag 1 rows are skipped; every other row, including new and deleted ones, is sent to
          // the server.
          if ( ((DATRow) instance.getInnerData()).getModificationFlag() != 1)
            {
                atRowsToSave.add( instance );
                keys.add( new Long( instance.getKey() ) );
            }
        }
        // A null trxTime is passed through as a null calendar.
        getServerImpl().getATManager( atDef ).saveATRows( trxTime == null ? null:trxTime.getCalendar(), atRowsToSave, reason, comment,
                accessPrivilege );
        
        //Replace new rows in the cache with refreshed ATRow containing a new key. 
        //and reset Modification flag
        Iterator iterNew = keys.iterator();
        Iterator iterSaved = atRowsToSave.iterator();
        // keys and atRowsToSave were filled in the same order, so the two iterators stay paired.
        // Each row's old key is removed and the row is put back under its current key, e.g. a new
        // row cached under key 5 and saved as 1234 moves from 5 to 1234.
        while ( iterNew.hasNext())
        {
            ATRow instanceSaved =  ( ATRow )iterSaved.next();
            Long iterNewKey = ( Long )iterNew.next();
            atRowCache.remove( iterNewKey );
            instanceSaved.setInstanceRefreshed( false );
            instanceSaved.markUnchanged();
            atRowCache.put( new Long( instanceSaved.getKey() ), instanceSaved );
        }
    } 
    
    /**
     * clears ATRow cache. removes all cached ATRow instances
     *
     */
    public void clearCache()
    {
        // Guards the case where the map is null, for example after deserialization when no
        // constructor ran.
        if ( atRowCache != null )
        {
            atRowCache.clear();
        }
    }
    
}
