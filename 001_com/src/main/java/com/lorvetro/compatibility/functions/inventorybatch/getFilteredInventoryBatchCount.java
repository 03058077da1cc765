package com.lorvetro.compatibility.functions.inventorybatch;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Retrieve the number of InventoryBatch objects that match a given filter.
 *
 *<br><b>Signature:</b><br><code>getFilteredInventoryBatchCount(InventoryBatchFilter filter)</code>
 *<br><b>Returns:</b><br> Long object containing count.
 *
 */
public class getFilteredInventoryBatchCount extends PnutsFunctionEx {

   /**
    * Retrieve the number of InventoryBatch objects that match a given filter.
    *
    *<br><b>Signature:</b><br><code>getFilteredInventoryBatchCount(InventoryBatchFilter filter)</code>
    *<br><b>Returns:</b><br> Long object containing count.
    *
    */
	public getFilteredInventoryBatchCount() {

      // One argument; the filter is converted by retrieveFilterFromArgument, hence the Object
      // signature.
      super("getFilteredInventoryBatchCount", new int[] {1},
      "getFilteredInventoryBatchCount(Object filter)");
   }

   protected Object exec(Object [] args, Context ctx) {

      // Verify that the arguments exist and are valid.
      if ( ! defined (args.length)) {

         undefined(args, ctx);
         return null;
      }

      try {

         // InventoryBatch.class ties the filter to that object type; a filter for another type is
         // expected to be refused by the helper.
         Filter inventoryBatchfilter =
            retrieveFilterFromArgument(
            args[ 0 ],
            InventoryBatch.class,
            ctx);

         // The count is boxed as a Long for the script; any error from the helper or manager
         // becomes a PnutsException.
         return new Long(getServer(ctx).getInventoryBatchManager()
            .getCount(inventoryBatchfilter));

	  } catch (Exception e) {

         throw new PnutsException(e, ctx);
	  }
   }
}
