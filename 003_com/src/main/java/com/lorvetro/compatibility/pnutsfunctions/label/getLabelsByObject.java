package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * get the Labels which reference a specific keyed object from the
 * database.
 * 
 */

public class getLabelsByObject extends PnutsFunctionEx
{
   /**
    * The one argument must implement Keyed; any other type fails the cast below.
    */
   public getLabelsByObject()
   {
      super("getLabelsByObject", new int[] { 1 }, "getLabelsByObject(object keyedObject)");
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
         // A non-Keyed argument fails this cast, and the failure reaches the script as a
         // PnutsException.
         return getServer(ctx).getLabelManager().getLabelsByObject((Keyed) objAry[0]);
      } catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getLabelsByObject
