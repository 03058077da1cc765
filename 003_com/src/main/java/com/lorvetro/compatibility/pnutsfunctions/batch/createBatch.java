/*
 * Exposes batch creation to Pnuts scripts by passing a batch name, a Part and an expiration Time
 * to the server's batch manager and returning whatever its createBatch returns.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 */
public class createBatch extends PnutsFunctionEx {

  /**
   * Constructor
  */
  public createBatch() {
     // Registers the function name with a single accepted argument count, three.
     super("createBatch",new int[] {3}, "createBatch(String batchName, Part part, Time expirationTime)");
  }

  /**
   * execute method
   * @param args Object[]
   * @param context Context
   */
  @Override
  protected Object exec(Object args[], Context context){
    if(!defined(args.length)){
      undefined(args, context);
      return null;
    }
    try {
      return getServer(context).getBatchManager().createBatch((String)args[0],(Part)args[1],(Time)args[2]);
    } catch (Exception ex) {
      // Any failure, including a ClassCastException from a wrongly typed argument, is rethrown as
      // a PnutsException bound to the script context.
      throw new PnutsException(ex, context);
    }
  }
}
