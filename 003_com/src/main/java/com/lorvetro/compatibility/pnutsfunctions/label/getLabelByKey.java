package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve a Label from the database based on its key.
 * 
 */

public class getLabelByKey extends PnutsFunctionEx
{
   public getLabelByKey()
   {
      super("getLabelByKey", new int[] { 1 }, "getLabelByKey(long key)");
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
         // Any Number is accepted as the key, e.g. an Integer 42 becomes 42L; a non-number fails
         // the cast.
         return getServer(ctx).getLabelManager().getObject(((Number)objAry[0]).longValue());
      } catch (Exception e)
      {
         // A bad key type or a lookup failure reaches the script as a PnutsException.
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getLabelByKey
