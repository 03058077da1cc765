/*
 * Lets Pnuts scripts build creation sublot info from a sublot name and a measured quantity by
 * casting the two arguments and passing them to the server's batch manager.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createCreationSublotInfo extends PnutsFunctionEx {

  public createCreationSublotInfo()
  {
    super("createCreationSublotInfo", new int[]{2}, "createCreationSublotInfo(String sublotName, MeasuredValue quantity");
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
      return getServer(context).getBatchManager().createCreationSublotInfo((String)args[0], (MeasuredValue)args[1]);
    }
    catch (MESException e)
    {
      // Only MESException is caught, so a ClassCastException from a wrongly typed argument
      // propagates without being wrapped in a PnutsException.
      throw new PnutsException(e, context);
    }
  }
}
