/*
 * Script function getStorageZoneByKey reads one numeric key and returns the storage zone the
 * manager finds for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.storagezone;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStorageZoneByKey extends PnutsFunctionEx {
	 
    public getStorageZoneByKey ()
     {
         super("getStorageZoneByKey", new int[] {1}, 
          "getStorageZoneByKey(long storageZoneKey)");
     }    
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
        	// Any Number type is accepted, and for a Double a value of 12.9 becomes key 12 because
        	// longValue truncates. A null or non-numeric argument throws here and is rewrapped
        	// below as a PnutsException.
        	Number key = (Number)args[0];
        	long zoneKey = key.longValue();
            return getServer(ctx).getStorageZoneManager().getObject(zoneKey);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx); 
        }
    }    


}
