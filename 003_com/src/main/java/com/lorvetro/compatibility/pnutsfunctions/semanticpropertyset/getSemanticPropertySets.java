/*
 * Script function that returns every semantic property set the server's semantic property set
 * manager provides.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSemanticPropertySets extends PnutsFunctionEx
{
  public getSemanticPropertySets()
  {
    // The arity array here is {0}, unlike the single-argument functions in this package, which
    // matches the empty usage string.
    super("getSemanticPropertySets",
          new int[]{0},
          "getSemanticPropertySets()");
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
      // Errors from the manager reach the script as a PnutsException.
      return getServer(ctx).getSemanticPropertySetManager().getAllSemPropSets();
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }

  }
}
