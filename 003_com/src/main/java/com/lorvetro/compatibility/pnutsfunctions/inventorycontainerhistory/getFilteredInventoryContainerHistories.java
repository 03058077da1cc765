package com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.InventoryContainerHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve InventoryContainerHistories based on the specifications
 * within a filter.
 * 
 */

public class getFilteredInventoryContainerHistories extends PnutsFunctionEx
{
   public getFilteredInventoryContainerHistories()
   {
      super(
         "getFilteredInventoryContainerHistories",
         new int[] { 1 },
         "getFilteredInventoryContainerHistories(InventoryContainerHistoryFilter inventoryContainerHistoryFilter)");
   }

   protected Object exec(
      Object[] args,
      Context ctx)
   {
      // A call whose argument count is not one of the counts given to the constructor is handed to
      // undefined() and yields null rather than reaching the manager.
      if (!defined(args.length))
      {
         undefined(args, ctx);
         return null;
      } // end if

      try
      {
         // The argument is checked against InventoryContainerHistory so that a filter built for
         // another object type is not used with this manager.
         Filter filter = retrieveFilterFromArgument(args[0], InventoryContainerHistory.class, ctx);
         return getServer(ctx).getInventoryContainerHistoryManager().getObjects(filter);
      } catch (Exception e)
      {
         // Any failure, including a bad filter argument, is rethrown as a PnutsException so the
         // script sees it with its context.
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getFilteredInventoryContainerHistories
