/*
 * Script function getFilteredStorageUnits converts its one argument into a StorageUnit Filter and
 * returns the objects the storage unit manager yields for it. It builds the filter the same way as
 * getFilteredStorageUnitCount but returns the objects rather than a count.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredStorageUnits extends PnutsFunctionEx {
	 
    public getFilteredStorageUnits()
     {
         super("getFilteredStorageUnits", new int[] {1}, 
          "getFilteredStorageUnits(Object filter)");
     }   
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
            Filter f = retrieveFilterFromArgument(args[0], StorageUnit.class, ctx);
            return getServer(ctx).getStorageUnitManager().getObjects(f);
        } catch (Exception ex) {
            // Any exception, including one from the filter conversion, becomes a PnutsException
            // carrying ctx.
            throw new PnutsException(ex, ctx); 
        }
    }    

}
