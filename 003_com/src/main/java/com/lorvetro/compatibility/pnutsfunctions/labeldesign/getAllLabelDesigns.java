/*
 * Exposes a zero-argument script function that returns the label designs the server's manager
 * yields for a null filter, with any failure rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldesign;

import com.lorvetro.compatibility.client.LabelDesignFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLabelDesigns extends PnutsFunctionEx
{

  public getAllLabelDesigns()
  {
    super("getAllLabelDesigns", new int[] {0}, "getAllLabelDesigns()");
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
        // The typed null binds the call to the getObjects overload that takes a LabelDesignFilter.
        result = getServer(context).getLabelDesignManager().getObjects((LabelDesignFilter)null);
      }
      catch (Exception e)
      {
        throw new PnutsException(e, context);
      }
    }
    
    return result;
  }
  
}
