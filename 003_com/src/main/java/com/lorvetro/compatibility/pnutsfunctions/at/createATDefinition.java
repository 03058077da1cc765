/*
 * Script function that asks the server's ATDefinition manager to create a definition from one name
 * argument and returns what create gives back. A non-String argument fails the cast inside the
 * try, so it surfaces as a PnutsException, as any manager exception does.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createATDefinition extends PnutsFunctionEx
{
  public createATDefinition()
  {
    super("createATDefinition",new int[]{1},"createATDefinition(String name)");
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
      return(getServer(context).getATDefinitionManager().create((String)args[0]));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
