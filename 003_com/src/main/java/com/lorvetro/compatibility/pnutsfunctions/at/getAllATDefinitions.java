/*
 * Zero-argument script function that returns what the ATDefinition manager's getObjects yields
 * when no filter is given.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllATDefinitions extends PnutsFunctionEx
{
  public getAllATDefinitions()
  {
    super("getAllATDefinitions",new int[]{0},"getAllATDefinitions()");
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
      // The null is cast to Filter so that the call binds to the getObjects overload that takes a
      // Filter.
      return(getServer(context).getATDefinitionManager().getObjects((Filter)null));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
