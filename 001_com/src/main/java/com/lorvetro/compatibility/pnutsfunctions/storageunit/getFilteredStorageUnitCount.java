/*
 * Script function getFilteredStorageUnitCount turns its single argument into a Filter for the
 * StorageUnit type, then returns the storage unit manager's count for that filter. A call whose
 * argument count fails the defined check goes to undefined and yields null.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredStorageUnitCount extends PnutsFunctionEx {
	 
    public getFilteredStorageUnitCount ()
     {
         super("getFilteredStorageUnitCount", new int[] {1}, 
          "getFilteredStorageUnitCount(Object filter)");
     }   
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
        	Filter f = retrieveFilterFromArgument(args[0], StorageUnit.class, ctx);
            return getServer(ctx).getStorageUnitManager().getCount(f);
        } catch (Exception ex) {
            // Failures in the filter conversion and in the count alike are rethrown with the
            // script context attached.
            throw new PnutsException(ex, ctx); 
        }
    }    


}
