package com.lorvetro.compatibility.pnutsfunctions.area;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Finds an area by using the areas name.
 * @pnuts.signature Area getAreaByName(String name)
 * @pnuts.description Finds an area by the areas name.
 * @pnuts.exception com.lorvetro.compatibility.exceptions.DbException
 * @pnuts.example $pnutsprompt currentArea = getAreaByName("name")
 * @see com.lorvetro.compatibility.server.AreaManager#getObject
*/
public class getAreaByName extends com.lorvetro.compatibility.pnuts.PnutsFunctionEx {

   public getAreaByName() {
      // Exactly one argument is accepted; other counts go to undefined.
      super("getAreaByName",
            new int [] {
               1
            },
            "getAreaByName(String name)"
      );
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      } else {
         try {
            // The name must be a String; the manager's result, null included, is returned
            // unchanged.
            return getServer(ctx).getAreaManager().getObject((String)args[0]);
         } catch(Exception e) {
            throw new PnutsException(e, ctx);
         }
      }
   }
}
