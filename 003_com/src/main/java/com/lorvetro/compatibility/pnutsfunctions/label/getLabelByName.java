package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * retrieve a Label based on its name from the database.
 * 
 */

public class getLabelByName extends PnutsFunctionEx
{
   public getLabelByName()
   {
      super("getLabelByName", new int[] { 1 }, "getLabelByName(String name)");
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
         String labelName = (String) objAry[0];
         return getServer(ctx).getLabelManager().getLabelByName(labelName);
      } catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getLabelByName
