/*
 * Lets Pnuts scripts build transfer sublot info in one of two forms, chosen by argument count: an
 * existing Sublot plus a quantity, or a batch name and a sublot name plus a quantity.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTransferSublotInfo extends PnutsFunctionEx {

  public createTransferSublotInfo()
  {
    super("createTransferSublotInfo", new int[]{2, 3}, "createTransferSublotInfo(Sublot sublot, MeasuredValue quantity) || createTransferSublotInfo(String batchName, String sublotName, MeasuredValue quantity");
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
      // Only the two-argument case is tested, and every other count reaching this point takes the
      // name-based three-argument overload; for example ("B1", "S1", qty) goes to the else branch.
      if (args.length == 2)
         return getServer(context).getBatchManager().createTransferSublotInfo((Sublot)args[0], (MeasuredValue)args[1]);
      else
         return getServer(context).getBatchManager().createTransferSublotInfo((String)args[0], (String)args[1], (MeasuredValue)args[2]);
    }
    catch (MESException e)
    {
      throw new PnutsException(e,context);
    }
  }
}
