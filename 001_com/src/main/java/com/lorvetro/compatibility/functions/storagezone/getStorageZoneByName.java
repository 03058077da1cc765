package com.lorvetro.compatibility.functions.storagezone;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Registered under the script name "getStorageZone", not the class name.
 */
public class getStorageZoneByName extends DorvilinFunctionEx {
	 
    public getStorageZoneByName ()
     {
         super("getStorageZone", new int[] {1}, 
          "getStorageZone(String storageZoneName)");
     }     
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
            // A non-String argument fails the cast and is rethrown as a DorvilinException.
            Object result = getServer(ctx).getStorageZoneManager().getObject((String)args[0]);
            return result;
        } catch (Exception ex) {
            throw new DorvilinException(ex, ctx); 
        }
    }    

   

}
