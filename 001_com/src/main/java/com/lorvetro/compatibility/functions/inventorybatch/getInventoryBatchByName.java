package com.lorvetro.compatibility.functions.inventorybatch;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieve an InventoryBatch from the database using its name.
 *
 *<br><b>Signature:</b><br><code>getInventoryBatchByName(String inventoryBatchName)</code>
 *<br><b>Returns:</b><br> a InventoryBatch object representing the
 * InventoryBatch or null.
 *
 * @param inventoryBatchName The name of a InventoryBatch
 */
public class getInventoryBatchByName extends PnutsFunctionEx {

   public getInventoryBatchByName() {

      // One argument, the batch name.
      super("getInventoryBatchByName", new int[] {1},
      "getInventoryBatchByName(String inventoryBatchName)");
   }

   protected Object exec(Object [] args, Context ctx) {

      if ( ! defined(args.length)) {

         undefined(args, ctx);
         return null;
      }

      try {

		 // A non-String argument fails this cast and becomes a PnutsException.
		 String inventoryBatchName = (String) args [ 0 ];
		 // Whether a missing name gives null depends on the manager; nothing here adds a null
		 // check.
		 return getServer(ctx).getInventoryBatchManager()
            .getObject(inventoryBatchName);

	  } catch (Exception e) {

         throw new PnutsException(e, ctx);
	  }
   }
}
