/*
 * Script function that turns its one argument into a Filter for SemanticProperty objects and
 * returns the objects that the semantic property manager finds with it.
 */
package com.lorvetro.compatibility.pnutsfunctions.semanticproperty;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSemanticProperty extends PnutsFunctionEx
{
  public getFilteredSemanticProperty()
  {
    super("getFilteredSemanticProperty",
          new int[]{1},
          "getFilteredSemanticProperty(Object filter)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if(!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }
    try
    {
      // Building the filter is left to the base class, with SemanticProperty as the target type.
      Filter filter = retrieveFilterFromArgument(args[0], SemanticProperty.class, ctx);

      // Any exception from building the filter or from the query is rethrown as a PnutsException
      // bound to this context.
      return getServer(ctx).getSemanticPropertyManager().getObjects(filter);
    }
    catch(Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
