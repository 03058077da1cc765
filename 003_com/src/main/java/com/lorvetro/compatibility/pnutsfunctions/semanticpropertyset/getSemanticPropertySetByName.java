/*
 * Script function that looks up a semantic property set by name through the server's semantic
 * property set manager and returns the result.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSemanticPropertySetByName extends PnutsFunctionEx
{
  public getSemanticPropertySetByName()
  {
    super("getSemanticPropertySetByName",
          new int[]{1},
          "getSemanticPropertySetByName(String propertyName)");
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
      // A null name passes the cast unchanged, and a non-String argument throws
      // ClassCastException, which is wrapped in a PnutsException.
      return getServer(ctx).getSemanticPropertySetManager().getObject((String)args[0]);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
