/*
 * Exposes a one-argument script function that converts the script's filter argument into a Filter
 * for LabelDataDefinition objects and returns how many objects the manager counts for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelDataDefinitionCount extends PnutsFunctionEx
{

  public getFilteredLabelDataDefinitionCount()
  {
    super("getFilteredLabelDataDefinitionCount", new int[] {1}, "getFilteredLabelDataDefinitionCount(Object filter)");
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
        // Passing LabelDataDefinition.class ties the conversion to this object type; a conversion
        // failure is wrapped in a PnutsException by the catch below.
        Filter filter = retrieveFilterFromArgument(args[0], LabelDataDefinition.class, context);
        // The primitive count is boxed into a Long so the script receives an object.
        result = new Long(getServer(context).getLabelDataDefinitionManager().getCount(filter));
      }
      catch (Exception e)
      {
        throw new PnutsException(e, context);
      }
    }
    
    return result;
  }
  
}
