/*
 * Exposes a zero-argument script function that returns the label data definitions the server's
 * manager yields for a null filter, with any failure rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition;

import com.lorvetro.compatibility.client.LabelDataDefinitionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLabelDataDefinitions extends PnutsFunctionEx
{

  public getAllLabelDataDefinitions()
  {
    super("getAllLabelDataDefinitions", new int[] {0}, "getAllLabelDataDefinitions()");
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
        // The cast gives the null a type, so the call binds to the getObjects overload that takes
        // a LabelDataDefinitionFilter.
        result = getServer(context).getLabelDataDefinitionManager().getObjects((LabelDataDefinitionFilter)null);
      }
      catch (Exception e)
      {
        throw new PnutsException(e, context);
      }
    }
    
    return result;
  }
  
}
