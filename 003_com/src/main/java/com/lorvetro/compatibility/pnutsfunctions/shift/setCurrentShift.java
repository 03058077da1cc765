/*
 * Script function that makes a Shift, or null, the current shift: it stores the value in the
 * environment, fires a current-object event, and updates the server's transaction info.
 */
package com.lorvetro.compatibility.pnutsfunctions.shift;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentShift extends PnutsFunctionEx
{
  public setCurrentShift()
  {
    super("setCurrentShift",
        new int[]{1},
        "setCurrentShift(Shift value)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if(!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }
    // Only null or a Shift passes; any other value raises a PnutsException before any of the three
    // updates below runs.
    if(args[0] != null && !(args[0] instanceof Shift))
      throw new PnutsException(new IllegalArgumentException("Current Shift must be a Shift object"), ctx);

    Environment env = getEnvironment(ctx);
    // The steps run in order: environment property, then event, then transaction info, so
    // listeners fire before the transaction info changes.
    env.setProperty("_CURRENT_SHIFT_", args[0]);
    env.fireCurrentObjectEvent("Shift", args[0]);
    // For null the transaction info shift is cleared with null; otherwise it receives the result
    // of ManagerSupport.getData for the shift, not the Shift object itself.
    getServer(ctx).getTrxInfo().setShift(args[0] == null ? null : ManagerSupport.getData((Shift)args[0]));
    return null;
  }
}
