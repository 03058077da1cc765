/*
 * Exposes a one-argument script function that turns its filter argument into a Filter for
 * LabelDataDefinition objects, using the same conversion as the count function, and returns the
 * objects the manager finds for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelDataDefinitions extends PnutsFunctionEx
{

  public getFilteredLabelDataDefinitions()
  {
    super("getFilteredLabelDataDefinitions", new int[] {1}, "getFilteredLabelDataDefinitions(Object filter)");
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
        // The value is held as Object and cast back to Filter on the next line. The count function
        // assigns the same call's result straight to Filter, so this cast holds.
        Object filter = retrieveFilterFromArgument(args[0], LabelDataDefinition.class, context);
        result = getServer(context).getLabelDataDefinitionManager().getObjects((Filter)filter);
      }
      catch (Exception e)
      {
        throw new PnutsException(e, context);
      }
    }
    
    return result;
  }
  
}
