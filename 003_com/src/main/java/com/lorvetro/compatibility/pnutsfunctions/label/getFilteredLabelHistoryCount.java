package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * get the count of LabelHistories from the database based on the specifications
 * within a filter.
 * 
 */

public class getFilteredLabelHistoryCount extends PnutsFunctionEx
{
   public getFilteredLabelHistoryCount()
   {
      // A single filter argument is required; any other count goes to undefined().
      super(
         "getFilteredLabelHistoryCount",
         new int[] { 1 },
         "getFilteredLabelHistoryCount(LabelHistoryFilter filter)");
   }
   
   protected Object exec(Object[] args, Context ctx)
   {
      if (!defined(args.length))
      {
         undefined(args, ctx);
         return null;
      } // end if
      
      try
      {
         // The argument is checked against LabelHistory, so a plain LabelFilter passed here is not
         // used with the history manager.
         Filter filter = retrieveFilterFromArgument(args[0], LabelHistory.class, ctx);
         // The count is boxed as a Long so the script receives a numeric object.
         return new Long(getServer(ctx).getLabelHistoryManager().getCount(filter));
      } catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getFilteredLabelHistoryCount
