/*
 * Script function getStorageUnitClassByKey reads one numeric key and returns the storage unit
 * class the manager finds for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunitclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStorageUnitClassByKey extends PnutsFunctionEx {
	 
    public getStorageUnitClassByKey ()
     {
         super("getStorageUnitClassByKey", new int[] {1}, 
          "getStorageUnitClassByKey(long storageUnitClassKey)");
     }    
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
        	// Any Number works here, and for a Double a value of 7.6 becomes key 7 because
        	// longValue truncates. A null or non-numeric argument fails here and is rewrapped as a
        	// PnutsException.
        	Number key = (Number)args[0];
        	long unitKey = key.longValue();
            return getServer(ctx).getStorageUnitClassManager().getObject(unitKey);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx); 
        }
    }    


}
