package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve a LabelHistory from the database based on its key.
 * 
 */

public class getLabelHistoryByKey extends PnutsFunctionEx
{
   public getLabelHistoryByKey()
   {
      super("getLabelHistoryByKey", new int[] { 1 }, "getLabelHistoryByKey(long key)");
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
         // Any Number works as the key and is widened to long; any other type fails the cast.
         return getServer(ctx).getLabelHistoryManager().getObject(((Number)objAry[0]).longValue());
      } catch (Exception e)
      {
         // Cast and lookup errors are rethrown as a PnutsException.
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getLabelHistoryByKey
