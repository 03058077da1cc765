/*
 * Script function createStorageZone passes one name to the create call of the server's storage
 * zone manager and returns its result. Any failure is wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.storagezone;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStorageZone extends PnutsFunctionEx {
	 
    public createStorageZone ()
     {
         super("createStorageZone", new int[] {1}, 
          "createStorageZone(String name)");
     }
    
    protected Object exec(Object[] args, Context ctx) 
    {
        if (!defined(args.length)) {
          undefined(args, ctx);
          return null;
      }
    
        try {
            // A non-String argument fails this cast, while null passes through to the manager
            // unchanged.
            return getServer(ctx).getStorageZoneManager().createStorageZone((String) args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx); 
        }
    }  

}
