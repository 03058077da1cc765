/*
 * Script function createStorageUnit takes one name, asks the server's storage unit manager to
 * create that unit and returns the manager's result. Any failure is wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.storageunit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStorageUnit extends PnutsFunctionEx {
	 
    public createStorageUnit ()
     {
         super("createStorageUnit", new int[] {1}, 
          "createStorageUnit(String name)");
     }
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
            // A non-String argument fails this cast and reaches the script as a PnutsException,
            // while a null argument passes the cast unchanged to the manager.
            return getServer(ctx).getStorageUnitManager().createStorageUnit((String) args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx); 
        }
    }  

}
