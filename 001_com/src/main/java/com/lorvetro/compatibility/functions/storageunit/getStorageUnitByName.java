package com.lorvetro.compatibility.functions.storageunit;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Registered under the script name "getStorageUnit", not the class name.
 */
public class getStorageUnitByName extends DorvilinFunctionEx {
	 
    public getStorageUnitByName ()
     {
         super("getStorageUnit", new int[] {1}, 
          "getStorageUnit(String storageUnitName)");
     }     
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
            // A non-String argument fails the cast and is rethrown as a DorvilinException.
            Object result = getServer(ctx).getStorageUnitManager().getObject((String)args[0]);
            return result;
        } catch (Exception ex) {
            throw new DorvilinException(ex, ctx); 
        }
    }    

   

}
