/*
 * Lets Pnuts scripts build source sublot info from an existing Sublot and a MeasuredValue
 * quantity, forwarding both to the server's batch manager after the arity check.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSourceSublotInfo extends PnutsFunctionEx {

  public createSourceSublotInfo()
  {
    super("createSourceSublotInfo", new int[]{2}, "createSourceSublotInfo(Sublot sublot, MeasuredValue quantity");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    try
    {
      return getServer(context).getBatchManager().createSourceSublotInfo((Sublot)args[0], (MeasuredValue)args[1]);
    }
    catch (MESException e)
    {
      // Only MESException is wrapped, so a bad cast on either argument escapes as a
      // ClassCastException rather than a PnutsException.
      throw new PnutsException(e,context);
    }
  }
}
