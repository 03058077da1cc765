package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.LabelHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve LabelHistories based on no specifications within a filter.
 * 
 */

public class getAllLabelHistoryObjects extends PnutsFunctionEx
{
   public getAllLabelHistoryObjects()
   {
      // The function takes no arguments, so the only accepted count is zero.
      super("getAllLabelHistoryObjects", new int[] { 0 }, "getAllLabelHistoryObjects()");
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
         // A fresh filter with no conditions set is used, so every LabelHistory record is
         // returned.
         LabelHistoryFilter filter = new LabelHistoryFilter(getServer(ctx));
         return getServer(ctx).getLabelHistoryManager().getObjects(filter);
      } catch (Exception e)
      {
         // Failures from the server or manager reach the script as a PnutsException.
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getAllLabelHistoryObjects
