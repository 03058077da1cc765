/*
 * Exposes a one-argument script function that converts its filter argument the same way as the
 * label design count function and returns the matching label designs from the manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldesign;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelDesigns extends PnutsFunctionEx
{

  public getFilteredLabelDesigns()
  {
    super("getFilteredLabelDesigns", new int[] {1}, "getFilteredLabelDesigns(Object filter)");
  }

  protected Object exec(Object[] args, Context context)
  {
    Object result = null;
    
    if (!defined(args.length))
    {
      undefined(args,context);
    }
    else
    {
      try
      {
        Object filter = retrieveFilterFromArgument(args[0], LabelDesign.class, context);
        // The count function assigns the same call's result straight to Filter, so this cast back
        // to Filter holds.
        result = getServer(context).getLabelDesignManager().getObjects((Filter)filter);
      }
      catch (Exception e)
      {
        throw new PnutsException(e, context);
      }
    }
    
    return result;
  }
  
}
