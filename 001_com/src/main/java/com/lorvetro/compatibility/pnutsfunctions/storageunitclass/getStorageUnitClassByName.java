/*
 * Looks up a storage unit class by name. The constructor registers it under the script name
 * getStorageUnitClass, not the class name.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunitclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStorageUnitClassByName extends PnutsFunctionEx {
	 
    public getStorageUnitClassByName ()
     {
         super("getStorageUnitClass", new int[] {1}, 
          "getStorageUnitClass(String storageUnitClassName)");
     }     
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
            // A non-String argument fails this cast and reaches the script as a PnutsException.
            return getServer(ctx).getStorageUnitClassManager().getObject((String)args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx); 
        }
    }    

   

}
