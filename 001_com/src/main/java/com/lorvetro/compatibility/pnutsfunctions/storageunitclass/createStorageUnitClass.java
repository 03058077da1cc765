/*
 * Script function createStorageUnitClass takes one name, has the server's storage unit class
 * manager create it and returns that call's result. Failures are wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunitclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStorageUnitClass extends PnutsFunctionEx {
	 
    public createStorageUnitClass ()
     {
         super("createStorageUnitClass", new int[] {1}, 
          "createStorageUnitClass(String name)");
     }
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
            // Casting a non-String argument throws here and is caught below, while null is passed
            // through to the manager unchanged.
            return getServer(ctx).getStorageUnitClassManager().createStorageUnitClass((String) args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx); 
        }
    }  

}
