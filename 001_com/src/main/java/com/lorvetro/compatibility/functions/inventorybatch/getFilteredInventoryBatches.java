package com.lorvetro.compatibility.functions.inventorybatch;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieve a list of InventoryBatch objects that match a given filter.
 *
 *<br><b>Signature:</b><br><code>getFilteredInventoryBatches(InventoryBatchFilter filter)</code>
 *<br><b>Returns:</b><br> List of InventoryBatch objects that match filter.
 *
 */
public class getFilteredInventoryBatches extends PnutsFunctionEx {

   /**
    * Retrieve a list of InventoryBatch objects that match a given filter.
    *
    *<br><b>Signature:</b><br><code>getFilteredInventoryBatches(InventoryBatchFilter filter)</code>
    *<br><b>Returns:</b><br> List of InventoryBatch objects that match filter.
    *
    */
	public getFilteredInventoryBatches() {

      // One argument, converted to a filter below.
      super("getFilteredInventoryBatches", new int[] {1},
      "getFilteredInventoryBatches(Object filter)");
   }

   protected Object exec(Object [] args, Context ctx) {

      // Verify that the arguments exist and are valid.
      if ( ! defined(args.length)) {

         undefined(args, ctx);
         return null;
      }

      try {

		 // The filter is passed to the manager as returned, including null, with no default filter
		 // as getFilteredImages has.
		 Object inventoryBatchfilter =
            retrieveFilterFromArgument(
            args[ 0 ],
            InventoryBatch.class,
            ctx);

		 // Returns the manager's list as is; a non-Filter result fails the cast and becomes a
		 // PnutsException.
		 return getServer(ctx).getInventoryBatchManager()
            .getObjects((Filter)inventoryBatchfilter);

	  } catch (Exception e) {

         throw new PnutsException(e, ctx);
	  }
   }
}
