/*
 * Fetches one batch by its numeric key for a Pnuts script, using the batch manager's getObject
 * overload that takes a long.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>getBatchByKey
*/
public class getBatchByKey extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getBatchByKey() {
     super("getBatchByKey",new int[] {1}, "getBatchByKey(long batchKey)");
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
      // Any Number works as the key: an Integer 42 from a script becomes 42L through longValue. A
      // non-number fails with ClassCastException, which the catch wraps.
      return getServer(context).getBatchManager().getObject(((Number)args[0]).longValue());
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
