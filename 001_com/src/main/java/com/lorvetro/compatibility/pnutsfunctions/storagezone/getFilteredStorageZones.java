/*
 * Script function getFilteredStorageZones converts one argument into a StorageZone Filter and
 * returns the objects the storage zone manager yields for it. It builds the filter the same way as
 * getFilteredStorageZoneCount but returns the objects rather than a count.
 */
package com.lorvetro.compatibility.pnutsfunctions.storagezone;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredStorageZones extends PnutsFunctionEx {
	 
    public getFilteredStorageZones()
     {
         super("getFilteredStorageZones", new int[] {1}, 
          "getFilteredStorageZones(Object filter)");
     }   
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
            Filter f = retrieveFilterFromArgument(args[0], StorageZone.class, ctx);
            return getServer(ctx).getStorageZoneManager().getObjects(f);
        } catch (Exception ex) {
            // Errors from either the conversion or the query are rethrown with the script context
            // attached.
            throw new PnutsException(ex, ctx); 
        }
    }    

}
