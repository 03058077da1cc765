package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * get the count of Labels from the database based on the specifications
 * within a filter.
 * 
 */

public class getFilteredLabelCount extends PnutsFunctionEx
{
   public getFilteredLabelCount()
   {
      // One argument is required: a filter that retrieveFilterFromArgument will accept for Label.
      super("getFilteredLabelCount", new int[] { 1 }, "getFilteredLabelCount(LabelFilter filter)");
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
         // The argument is checked against Label so that a filter for another type is not used
         // with the label manager.
         Filter filter = retrieveFilterFromArgument(args[0], Label.class, ctx);
         // The primitive count is boxed as a Long, since a script function returns an Object.
         return new Long(getServer(ctx).getLabelManager().getCount(filter));
      } catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getFilteredLabelCount
