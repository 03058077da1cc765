package com.lorvetro.compatibility.functions.inventorybatch;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieve an InventoryBatch from the database using its key.
 *
 *<br><b>Signature:</b><br><code>getInventoryBatchByKey(long key)</code>
 *<br><b>Returns:</b><br> a InventoryBatch object representing the
 * InventoryBatch or null.
 *
 * @param inventoryBatchKey The key to a InventoryBatch
 */
public class getInventoryBatchByKey extends PnutsFunctionEx {

   public getInventoryBatchByKey() {

      // One argument, the numeric key.
      super("getInventoryBatchByKey", new int[] {1},
      "getInventoryBatchByKey(long inventoryBatchKey)");
   }

   protected Object exec(Object [] args, Context ctx) {

      if ( ! defined(args.length)) {

         undefined(args, ctx);
         return null;
      }

      try {

		 // Any Number is accepted, such as an Integer from the script, and widened to long; a
		 // fraction is truncated, so 12.9 looks up key 12.
		 long inventoryBatchKey = ( (Number) args [ 0 ]).longValue();
         // Failures, including a non-numeric argument, come back to the script as a
         // PnutsException.
         return getServer(ctx).getInventoryBatchManager().getObject(inventoryBatchKey);

	  } catch (Exception e) {

         throw new PnutsException(e, ctx);
	  }
   }
}
