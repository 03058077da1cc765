/*
 * Lets a Pnuts script build creation-sublot info from a sublot name and a MeasuredValue quantity
 * by delegating to the batch manager and returning its result unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>createCreationSublotInfo
*/
public class createCreationSublotInfo extends PnutsFunctionEx {


  /**
   * Constructor
   */
  public createCreationSublotInfo() {
     super("createCreationSublotInfo",new int[] {2}, "createCreationSublotInfo(String sublotName, MeasuredValue quantity");
  }

  /**
   * execute method
   * @param args Object[]
   * @param context Context
  */
  @Override
  protected Object exec(Object args[], Context context){
    // When the argument count is not accepted, undefined handles the call and null is returned
    // before any server lookup.
    if(!defined(args.length)){
      undefined(args, context);
      return null;
    }
    try {
      return getServer(context).getBatchManager().createCreationSublotInfo((String)args[0], (MeasuredValue)args[1]);
    } catch (MESException ex) {
      // Only MESException is wrapped here, so a ClassCastException from a wrongly typed argument
      // propagates unchanged.
      throw new PnutsException(ex, context);
    }
  }

}
