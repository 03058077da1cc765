/*
 * Script function that returns, as a Vector, the ATDefinitions matched by a filter derived from
 * its argument.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.core.utility.Utility;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredATDefinitions extends PnutsFunctionEx
{
  public getFilteredATDefinitions()
  {
    super("getFilteredATDefinitions",new int[]{1},"getFilteredATDefinitions(Object filter)");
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
      // The filter is held as an Object and cast to Filter only at the call. A non-Filter result
      // makes that cast throw, and the catch turns the error into a PnutsException.
      Object filter = retrieveFilterFromArgument(args[0], ATDefinition.class, context);

      return(Utility.toVector(getServer(context).getATDefinitionManager().getObjects((Filter)filter)));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
