/*
 * Script function that creates a semantic property from a name through the server's semantic
 * property manager and returns what the manager creates.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticproperty;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSemanticProperty extends PnutsFunctionEx
{
  public createSemanticProperty()
  {
    super("createSemanticProperty",
          new int[]{1},
          "createSemanticProperty(String name)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }
    try
    {
      // A non-String argument fails the cast with ClassCastException, which is printed and
      // rethrown as a PnutsException, just like any error from the manager.
      return getServer(ctx).getSemanticPropertyManager().createSemanticProperty((String) args[0]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new PnutsException(e, ctx);
    }
  }
}
