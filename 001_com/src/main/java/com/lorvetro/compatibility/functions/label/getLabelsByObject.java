package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelsByObject extends PnutsFunctionEx {

   /**
    * Retrieve a list of Labels associated with a Keyed object.
    *
    * <br><b>Signature:</b><br><code>getLabelsByObject(keyed keyedObject)</code>
    *
    * <br><b>Returns:</b><br>List of Labels associated with an Object
    *
    * @return List of Labels associated with an Object
    */
   public getLabelsByObject() {
      // One argument, which must be a Keyed object.
      super("getLabelsByObject", new int[] {1},
              "getLabelsByObject(object keyedObject)");
   }

   protected Object exec(Object[] args, Context ctx) {
      // verify that the arguments exist and are valid
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }
      try {
         // A non-Keyed argument fails the cast; that, and any manager error, becomes a
         // PnutsException.
         return getServer(ctx).getLabelManager().getLabelsByObject((Keyed)args[0]);
      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }
}
