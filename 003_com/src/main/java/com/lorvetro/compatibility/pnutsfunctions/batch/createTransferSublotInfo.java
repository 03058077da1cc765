/*
 * Lets a Pnuts script build transfer-sublot info in one of two forms, picked by argument count:
 * from a Sublot and a quantity, or from a batch name, a sublot name and a quantity. Both forms
 * delegate to the batch manager and return its result.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>createTransferSublotInfo
 * @see com.lorvetro.compatibility.client.Batch, com.lorvetro.compatibility.client.ServerConnector
 */
public class createTransferSublotInfo extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public createTransferSublotInfo() {
    // Two and three arguments are both registered, matching the two forms described in the
    // signature text.
    super("createTransferSublotInfo",new int[]{2,3},
          "createTransferSublotInfo(Sublot sublot, MeasuredValue quantity) || createTransferSublotInfo(String batchName, String sublotName, MeasuredValue quantity");
  }

  /**
   * execute method
   * @param args Object[]: args[0] = Sublot, args[1] =MeasuredValue
   * @param context Context
   */
  @Override
  protected Object exec(Object args[], Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      // With two arguments the Sublot form is called; otherwise the three-argument form reads
      // args[0] and args[1] as names and args[2] as the MeasuredValue.
      if(args.length == 2)
        return getServer(context).getBatchManager().createTransferSublotInfo((Sublot) args[0], (MeasuredValue)args[1]);
      else
        return getServer(context).getBatchManager().createTransferSublotInfo((String)args[0],(String)args[1],(MeasuredValue)args[2]);
    } catch (MESException ex) {
      // Only MESException is wrapped, so a ClassCastException from a wrong argument type passes
      // through unwrapped.
      throw new PnutsException(ex, context);
    }
  }
}
