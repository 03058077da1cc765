package com.lorvetro.compatibility.functions.inventorycontainerhistory;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.InventoryContainerHistory;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredInventoryContainerHistories extends PnutsFunctionEx {

   /**
    * Returns a list of InventoryContainerHistory objects based on the filter provided.
    *
    * <br>
    * <b>Signature:</b>
    * <br>
    * <code>getFilteredInventoryContainerHistories(inventoryContainerHistoryFilter)</code>
    * <br>
    * <b>Returns:</b><br>
    * List of InventoryContainerHistory objects or null.
    * <p>
    * <b>Example:</b>
    * <pre>
    * <code>
    * iF = createInventoryContainerHistoryFilter();
    * iF.forEventIs(&quot;addAt&quot;);
    * lst = getFilteredInventoryContainerHistories(iF);
    * </code>
    * @param inventoryContainerHistoryFilter an InventoryContainerHistoryFilter object.
    * @return A <code>List of InventoryContainerHistory objects</code> or null.
    */
   public getFilteredInventoryContainerHistories() {
         // One argument; the usage text names the filter type, but the check is made by
         // retrieveFilterFromArgument.
         super("getFilteredInventoryContainerHistories", new int[]{1},
            "getFilteredInventoryContainerHistories(InventoryContainerHistoryFilter inventoryContainerHistoryFilter)");
   }

   protected Object exec(Object[] args, Context ctx) {
      // Verify that the arguments exist and are valid.
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }

      try {
         // InventoryContainerHistory.class ties the filter to that object type before the query.
         Filter inventoryContainerHistoryFilter =
            retrieveFilterFromArgument(
               args[0],
               InventoryContainerHistory.class,
               ctx);

            // The filter goes to the manager as returned, including null, with no default filter;
            // any error becomes a PnutsException.
            return getServer(ctx)
               .getInventoryContainerHistoryManager()
               .getObjects(inventoryContainerHistoryFilter);
      } catch (Exception e) {
         throw new PnutsException(e, ctx);
      }
   }
}
