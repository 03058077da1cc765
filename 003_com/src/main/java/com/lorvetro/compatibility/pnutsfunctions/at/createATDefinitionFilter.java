/*
 * Zero-argument script function that returns a new ATDefinitionFilter bound to the context's
 * server. Any exception from getServer or the constructor is rethrown as a PnutsException tied to
 * the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.at;

import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createATDefinitionFilter extends PnutsFunctionEx
{
  public createATDefinitionFilter()
  {
    super("createATDefinitionFilter",new int[]{0},"createATDefinitionFilter()");
  }
  
  protected Object exec(Object args[], Context context)
  {
    // When the argument count does not match the registered one, undefined handles the call and
    // null is returned.
    if (!defined(args.length))
    {
      undefined(args,context);
      return(null);
    }

    try
    {
      return(new ATDefinitionFilter(getServer(context)));
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
