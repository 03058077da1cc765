package com.lorvetro.compatibility.pnutsfunctions.label;

import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * 
 * PNUTS Object Model Extension function allowing PNUTS scripts to
 * get the Labels which reference a specific Label Design from the
 * database.
 * 
 */

public class getLabelsByLabelDesign extends PnutsFunctionEx
{
   public getLabelsByLabelDesign()
   {
      // Both the design name and the revision are required; one argument alone is not accepted.
      super(
         "getLabelsByLabelDesign",
         new int[] { 2 },
         "getLabelsByLabelDesign(String labelDesignName, String labelDesignRevision)");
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
         String labelDesignName = (String) objAry[0];
         String labelDesignRevision = (String) objAry[1];

         LabelFilter filter = new LabelFilter(getServer(ctx));
         // Both conditions are set on the same filter, so only labels matching the name and the
         // revision are returned.
         filter.forLabelDesignNameEqualTo(labelDesignName);
         filter.forLabelDesignRevisionEqualTo(labelDesignRevision);

         return getServer(ctx).getLabelManager().getObjects(filter);
      } catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      } // end try/catch
   } // end exec
} // end getLabelsByLabelDesign
