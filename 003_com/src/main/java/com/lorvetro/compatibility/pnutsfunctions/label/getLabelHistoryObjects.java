package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve a list of Label History records for a given Label.
 * 
 */

public class getLabelHistoryObjects extends PnutsFunctionEx
{
   public getLabelHistoryObjects()
   {
      // The single argument must be a Label object; it is checked explicitly below.
      super("getLabelHistoryObjects", new int[] { 1 }, "getLabelHistoryObjects(Label label)");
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
         // The type is checked first so that a wrong argument gives a readable message instead of
         // a ClassCastException.
         if (!(args[0] instanceof Label))
         {
            throw new IllegalArgumentException("Argument must be a Label object.");
         } // end if

         Label label = (Label) args[0];
         LabelHistoryFilter filter = new LabelHistoryFilter(getServer(ctx));
         // Only history records whose label key matches the given label's key are selected.
         filter.forLabelKeyEqualTo(label.getKey());

         List list = getServer(ctx).getLabelHistoryManager().getObjects(filter);
         // An empty result is returned as null rather than an empty list, so scripts need to test
         // for null.
         return (list.size() != 0) ? list : null;
      } catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getLabelHistoryObjects
