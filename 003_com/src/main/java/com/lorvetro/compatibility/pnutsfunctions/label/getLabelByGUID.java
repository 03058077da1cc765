package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve a Label based on its GUID from the database.
 * 
 */

public class getLabelByGUID extends PnutsFunctionEx
{
   public getLabelByGUID()
   {
      // Exactly one argument is accepted. Other counts are passed to undefined() and the call
      // yields null.
      super("getLabelByGUID", new int[] { 1 }, "getLabelByGUID(String guid)");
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
         // A non-String argument fails this cast and is reported to the script as a
         // PnutsException.
         String guid = (String) objAry[0];
         LabelFilter filter = new LabelFilter(getServer(ctx));
         filter.forGuidEqualTo(guid);
         // The filter holds only the GUID condition. If several labels match, the first element of
         // the returned list is the result.
         List labels = getServer(ctx).getLabelManager().getObjects(filter);
         // A GUID names at most one label; no match gives null.
         return (labels == null || labels.isEmpty()) ? null : labels.get(0);
      } catch (Exception e)
      {
         // A failed cast, filter setup or manager lookup all reach the script as one
         // PnutsException.
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getLabelByGUID
