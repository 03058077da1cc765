/*
 * Looks up a storage zone by name. Scripts call it as getStorageZone, the name the constructor
 * registers, not the class name.
 */
package com.lorvetro.compatibility.pnutsfunctions.storagezone;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStorageZoneByName extends PnutsFunctionEx {
	 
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
            // A non-String argument fails this cast and is reported to the script as a
            // PnutsException.
            return getServer(ctx).getStorageZoneManager().getObject((String)args[0]);
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx); 
        }
    }    

   

}
