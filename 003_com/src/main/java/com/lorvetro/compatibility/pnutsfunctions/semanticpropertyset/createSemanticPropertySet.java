/*
 * Script function that creates a semantic property set from a name through the server's semantic
 * property set manager and returns what the manager creates.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSemanticPropertySet extends PnutsFunctionEx
{
  public createSemanticPropertySet()
  {
    super("createSemanticPropertySet",
          new int[]{1},
          "createSemanticPropertySet(String name)");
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
      // A non-String argument fails the cast; that error, like any error from the manager, is
      // printed and rethrown as a PnutsException.
      return getServer(ctx).getSemanticPropertySetManager().createSemanticPropertySet((String)args[0]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new PnutsException(e, ctx);
    }
  }
}
