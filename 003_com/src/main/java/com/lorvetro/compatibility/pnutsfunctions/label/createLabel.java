/*
 * Lets PNUTS scripts create a Label: exec takes a design name, a design revision and raw label
 * bytes and hands them to the server's label manager, returning what it creates.
 */
package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * create Labels.
 * 
 */

public class createLabel extends PnutsFunctionEx
{
   public createLabel()
   {
      super(
         "createLabel",
         new int[] { 3 },
         "createLabel(String designName, String designRevision, byte[] labelData)");
   }

   protected Object exec(
      Object[] objAry,
      Context ctx)
   {
      // Any call without exactly the three arguments declared in the constructor goes to undefined
      // and returns null.
      if (!defined(objAry.length))
      {
         undefined(objAry, ctx);
         return null;
      } // end if

      try
      {
         // A script argument of the wrong type fails these casts, and the catch below rethrows the
         // error as a PnutsException.
         String designName = (String) objAry[0];
         String designRevision = (String) objAry[1];
         byte[] labelData = (byte[]) objAry[2];

         return getServer(ctx).getLabelManager().createLabel(
            designName,
            designRevision,
            labelData);
      } catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end createLabel
