package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve Labels based on the specifications within a filter.
 * 
 */

public class getFilteredLabels extends PnutsFunctionEx
{
   public getFilteredLabels()
   {
      // A single LabelFilter argument is required.
      super("getFilteredLabels", new int[] { 1 }, "getFilteredLabels(LabelFilter filter)");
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
         // The argument is checked against Label before the manager uses it as a filter.
         Filter filter = retrieveFilterFromArgument(args[0], Label.class, ctx);
         return getServer(ctx).getLabelManager().getObjects(filter);
      } catch (Exception e)
      {
         // Errors are rethrown as a PnutsException carrying the script context.
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
}// end getFilteredLabels
