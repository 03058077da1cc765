/*
 * Lets a Pnuts script build source-sublot info for an existing Sublot and a MeasuredValue
 * quantity, delegating to the batch manager obtained from the context's server and returning its
 * result.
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
 * <p>createSourceSublotInfo
 * @see com.lorvetro.compatibility.client.Batch, com.lorvetro.compatibility.client.ServerConnector
 */
public class createSourceSublotInfo extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public createSourceSublotInfo() {
    super("createSourceSublotInfo",new int[]{2}, "createSourceSublotInfo(Sublot sublot, MeasuredValue quantity");
  }

  /**
   * execute method
   * @param args Object[]: args[0] = Sublot, args[1] =MeasuredValue
   * @param context Context
   */
  @Override
  protected Object exec(Object args[], Context context) {
    // A rejected argument count is handed to undefined, and null is returned without contacting
    // the server.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      // args[0] must be a Sublot and args[1] a MeasuredValue; a mismatch raises a
      // ClassCastException.
      return getServer(context).getBatchManager().createSourceSublotInfo((Sublot) args[0], (MeasuredValue)args[1]);
    } catch (MESException ex) {
      // Only MESException is converted into a PnutsException; the ClassCastException above is not
      // caught and reaches the caller as is.
      throw new PnutsException(ex, context);
    }
  }
}
