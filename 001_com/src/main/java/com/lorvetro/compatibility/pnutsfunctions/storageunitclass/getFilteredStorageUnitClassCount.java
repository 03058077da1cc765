/*
 * Script function getFilteredStorageUnitClassCount converts its single argument into a Filter,
 * passing StorageUnitClass as the target type, and returns the storage unit class manager's count
 * for it. A call whose argument count fails the defined check is routed to undefined and returns
 * null.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunitclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredStorageUnitClassCount extends PnutsFunctionEx {
	 
    public getFilteredStorageUnitClassCount ()
     {
         super("getFilteredStorageUnitClassCount", new int[] {1}, 
          "getFilteredStorageUnitClassCount(Object filter)");
     }   
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
        	Filter f = retrieveFilterFromArgument(args[0], StorageUnitClass.class, ctx);
            return getServer(ctx).getStorageUnitClassManager().getCount(f);
        } catch (Exception ex) {
            // Errors from the filter conversion or from the count reach the script as a
            // PnutsException tied to ctx.
            throw new PnutsException(ex, ctx); 
        }
    }    

}
