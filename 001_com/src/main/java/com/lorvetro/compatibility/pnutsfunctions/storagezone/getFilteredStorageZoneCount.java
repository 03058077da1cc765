/*
 * Script function getFilteredStorageZoneCount converts its single argument into a Filter for the
 * StorageZone type and returns the storage zone manager's count for it. A call whose argument
 * count is rejected by defined is handed to undefined and yields null.
 */
package com.lorvetro.compatibility.pnutsfunctions.storagezone;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredStorageZoneCount extends PnutsFunctionEx {
	 
    public getFilteredStorageZoneCount ()
     {
         super("getFilteredStorageZoneCount", new int[] {1}, 
          "getFilteredStorageZoneCount(Object filter)");
     }   
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
        	Filter f = retrieveFilterFromArgument(args[0], StorageZone.class, ctx);
            return getServer(ctx).getStorageZoneManager().getCount(f);
        } catch (Exception ex) {
            // Failures in the conversion and in the count both surface to the script as a
            // PnutsException.
            throw new PnutsException(ex, ctx); 
        }
    }    

}
