/*
 * Exposes a one-argument script function that casts its argument to a String and asks the server's
 * label data definition manager to create a definition with that name, returning whatever the
 * manager returns.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLabelDataDefinition extends PnutsFunctionEx
{

  public createLabelDataDefinition()
  {
    super("createLabelDataDefinition", new int[] {1}, "createLabelDataDefinition(String name)");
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
        String name = (String)args[0];
        result = getServer(context).getLabelDataDefinitionManager().createLabelDataDefinition(name);
      }
      catch (Exception e)
      {
        // Any failure is rethrown as a PnutsException tied to the script context, including a
        // ClassCastException when the argument is not a String.
        throw new PnutsException(e, context);
      }
      
    }
    
    return result;
  }
  
}
