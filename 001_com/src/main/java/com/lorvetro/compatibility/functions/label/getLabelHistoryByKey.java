package com.lorvetro.compatibility.functions.label;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelHistoryByKey extends PnutsFunctionEx {
   /**
    * Retrieve a LabelHistory from the database using its key.
    *
    *<br><b>Signature:</b><br><code>getLabelHistoryByKey(long key)</code>
    *<br><b>Returns:</b><br> a LabelHistory object or null.
    *
    * @param key The key of a LabelHistory object
    */
   public getLabelHistoryByKey() {
      // One argument, the numeric key.
      super("getLabelHistoryByKey",
              new int[]{1},
              "getLabelHistoryByKey(long key)");
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }
      try {
         // Any Number type from the script is accepted and widened to long; a non-number fails the
         // cast and becomes a PnutsException.
         long key = ((Number)args[0]).longValue();
         return getServer(ctx).
                 getLabelHistoryManager().getObject(key);
      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }
}
