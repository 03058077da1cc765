/*
 * Pnuts script function that sets the station in the script's environment from one String argument
 * and returns a Response.
 */
package com.lorvetro.compatibility.functions.station;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setStation
    extends PnutsFunctionEx
{
  public setStation()
  {
    super("setStation", new int[] {1}, "setStation([String name])");
  }

  protected Object exec(Object[]p, Context ctx)
  {
    // The Response is created before the argument check. It is returned on both paths of the try
    // block, so a bad argument type is reported inside it rather than thrown.
    Response r = new Response();
    if (!defined(p.length))
    {
      undefined(p, ctx);
      return null;
    }

    try
    {
      // Only a String is applied. Any other type, including null, takes the else branch.
      if (p[0] instanceof String)
      {
        this.getEnvironment(ctx).setStation( (String) p[0]);
      }
      else
      {
        // The error recorded here wraps a new ClassCastException together with the server. The
        // environment's station is left unchanged.
        r.addError(new com.lorvetro.compatibility.client.Error(new
                                                          java.lang.ClassCastException(),
                                                          this.getServer(ctx)));
      }
      return r;
    }
    catch (Exception exc)
    {
      // Exceptions thrown by setStation or by building the error are rethrown as a PnutsException.
      throw new PnutsException(exc, ctx);
    }
  }
}
