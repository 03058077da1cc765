package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve Labels based on no specifications within a filter.
 * 
 */

public class getAllLabels extends PnutsFunctionEx
{
   public getAllLabels()
   {
      // Only the zero-argument form is accepted.
      super("getAllLabels", new int[] { 0 }, "getAllLabels()");
   }

   protected Object exec(
      Object[] objAry,
      Context ctx)
   {
      if (!defined(objAry.length))
      {
         undefined(objAry, ctx);
         return null;
      } // end if

      try
      {
         // A new filter with no conditions set selects every Label.
         LabelFilter filter = new LabelFilter(getServer(ctx));
         return getServer(ctx).getLabelManager().getObjects(filter);
      } catch (Exception e)
      {
         // Server or manager failures are rethrown as a PnutsException tied to the script context.
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getAllLabels
