package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve LabelHistories based on the specifications within a filter.
 * 
 */

public class getFilteredLabelHistoryObjects extends PnutsFunctionEx
{
   public getFilteredLabelHistoryObjects()
   {
      // One filter argument is required; any other count leaves the call undefined.
      super(
         "getFilteredLabelHistoryObjects",
         new int[] { 1 },
         "getFilteredLabelHistoryObjects(LabelHistoryFilter filter)");
   }

   protected Object exec(
      Object[] args,
      Context ctx)
   {
      if (!defined(args.length))
      {
         undefined(args, ctx);
         return null;
      } // end if

      try
      {
         // The argument is checked against LabelHistory so that a filter for another object type
         // is not used here.
         Filter filter = retrieveFilterFromArgument(args[0], LabelHistory.class, ctx);
         return getServer(ctx).getLabelHistoryManager().getObjects(filter);
      } catch (Exception e)
      {
         // Conversion and lookup errors both reach the script as a PnutsException.
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getFilteredLabelHistoryObjects
