package com.lorvetro.compatibility.pnutsfunctions.area;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Finds an area by using a unique key reference.
 * @pnuts.signature Area getAreaByKey(long key)
 * @pnuts.description Finds an area by the areas unique key reference.
 * @pnuts.exception com.lorvetro.compatibility.exceptions.DbException
 * @pnuts.example $pnutsprompt currentArea = getAreaByKey(key)
 * @see com.lorvetro.compatibility.server.AreaManager#getObject
*/
public class getAreaByKey extends com.lorvetro.compatibility.pnuts.PnutsFunctionEx {

   public getAreaByKey() {
      // Exactly one argument is accepted; other counts go to undefined.
      super("getAreaByKey",
            new int [] {
               1
            },
            "getAreaByKey(long key)"
      );
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      } else {
         try {
            // Any Number key is accepted and narrowed with longValue, so 3.9 looks up key 3; a
            // non-Number becomes a PnutsException.
            return getServer(ctx).getAreaManager().getObject(((Number)args[0]).longValue());
         } catch(Exception e) {
            throw new PnutsException(e, ctx);
         }
      }
   }
}
