/*
 * Script function getStorageUnitByKey reads one numeric key and returns the storage unit the
 * manager finds for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStorageUnitByKey extends PnutsFunctionEx {
	 
    public getStorageUnitByKey ()
     {
         super("getStorageUnitByKey", new int[] {1}, 
          "getStorageUnitByKey(long storageUnitKey)");
     }    
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
        	// Any Number type is accepted, and for a Double a script value of 42.9 becomes key 42
        	// because longValue truncates. A null or non-numeric argument throws here and is
        	// rewrapped below as a PnutsException.
        	Number key = (Number)args[0];
        	long unitKey = key.longValue();
            return getServer(ctx).getStorageUnitManager().getObject(unitKey);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx); 
        }
    }    


}
