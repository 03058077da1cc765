/*
 * Exposes a one-argument script function that deletes a label data definition object passed in by
 * the script and returns the result of that object's delete call.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition;

import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteLabelDataDefinition extends PnutsFunctionEx
{

  public deleteLabelDataDefinition()
  {
    super("deleteLabelDataDefinition", new int[] {1}, "deleteLabelDataDefinition(LabelDataDefinition labelDataDefinition)");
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
        LabelDataDefinition lblDataDef = (LabelDataDefinition)args[0];
        // Both delete arguments are passed as null. A null script argument passes the cast but
        // throws a NullPointerException here, which the catch wraps like any other error.
        result = lblDataDef.delete(null, null);
      }
      catch (Exception e)
      {
        throw new PnutsException(e, context);
      }
    }
    
    return result;
  }
  
}
