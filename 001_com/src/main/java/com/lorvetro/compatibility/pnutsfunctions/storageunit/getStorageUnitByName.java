/*
 * Looks up a storage unit by name. Scripts call it as getStorageUnit, because that string, not the
 * class name, is what the constructor registers.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStorageUnitByName extends PnutsFunctionEx {
	 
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
            // A non-String argument fails the cast and is reported to the script as a
            // PnutsException.
            return getServer(ctx).getStorageUnitManager().getObject((String)args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx); 
        }
    }    

   

}
