/*
 * Exposes a script function that takes a label design name and an optional revision. It passes
 * both to the server's label design manager to create a design and returns the manager's result.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldesign;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class createLabelDesign extends PnutsFunctionEx
{

  public createLabelDesign()
  {
    super("createLabelDesign", new int[] {1,2}, "createLabelDesign(String labelDesignName, String labelDesignRevision)");
    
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
      String labelDesignName = (String)args[0];
      // revision is optional
      String labelDesignRevision = args.length > 1 ? (String)args[1] : null;
      // This call has no try block, so a failed cast or a manager error propagates unwrapped
      // instead of as a PnutsException.
      result = getServer(context).getLabelDesignManager().createLabelDesign(labelDesignName,labelDesignRevision);
    }
    
    return result;
  }
  
}
