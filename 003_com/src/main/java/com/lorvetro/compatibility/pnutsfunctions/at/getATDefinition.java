/*
 * Script function that returns whatever the ATDefinition manager's getObject yields for the given
 * name. Cast and lookup failures are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getATDefinition extends PnutsFunctionEx
{
  public getATDefinition()
  {
    super("getATDefinition",new int[]{1},"getATDefinition(String name)");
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
      return(getServer(context).getATDefinitionManager().getObject((String)args[0]));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
