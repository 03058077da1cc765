/*
 * Script function that looks up a semantic property by name through the server's semantic property
 * manager and returns the result.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticproperty;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSemanticPropertyByName extends PnutsFunctionEx
{
  public getSemanticPropertyByName()
  {
    super("getSemanticPropertyByName",
          new int[]{1},
          "getSemanticPropertyByName(String propertyName)");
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
      // A null name reaches the manager unchanged, since casting null never fails; a non-String
      // argument throws ClassCastException, which is wrapped in a PnutsException.
      return getServer(ctx).getSemanticPropertyManager().getObject((String)args[0]);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
