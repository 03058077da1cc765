/*
 * Exposes a one-argument script function that converts its filter argument into a Filter for
 * LabelDesign objects and returns the manager's count for that filter, boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldesign;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelDesignCount extends PnutsFunctionEx
{

  public getFilteredLabelDesignCount()
  {
    super("getFilteredLabelDesignCount", new int[] {1}, "getFilteredLabelDesignCount(Object filter)");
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
        // Passing LabelDesign.class ties the conversion to label designs; a conversion failure is
        // wrapped in a PnutsException by the catch below.
        Filter filter = retrieveFilterFromArgument(args[0], LabelDesign.class, context);
        result = new Long(getServer(context).getLabelDesignManager().getCount(filter));
      }
      catch (Exception e)
      {
        throw new PnutsException(e, context);
      }
    }
    
    return result;
  }
  
}
