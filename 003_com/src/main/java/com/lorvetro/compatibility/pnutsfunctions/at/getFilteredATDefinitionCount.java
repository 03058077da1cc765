/*
 * Script function that turns its argument into an ATDefinition filter through
 * retrieveFilterFromArgument and returns the manager's count for that filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredATDefinitionCount extends PnutsFunctionEx
{
  public getFilteredATDefinitionCount()
  {
    super("getFilteredATDefinitionCount",new int[]{1},"getFilteredATDefinitionCount(Object filter)");
  }
  
  protected Object exec(Object args[], Context context)
  {
    if (!defined(args.length))
    {
      undefined(args,context);
      return(null);
    }

    try
    {
      Filter filter = retrieveFilterFromArgument(args[0], ATDefinition.class, context);

      // The count is boxed in a Long so the script receives an object rather than a primitive.
      return(new Long(getServer(context).getATDefinitionManager().getCount(filter)));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
