/*
 * Returns the batch objects the batch manager currently holds in its cache, copied into a Vector
 * for a Pnuts script.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>getLoadedBatches
*/
public class getLoadedBatches extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getLoadedBatches() {
     // Only a zero-argument call is registered.
     super("getLoadedBatches",new int[] {0}, "getLoadedBatches()");
  }

  /**
   * execute method
   * @param args Object[]
   * @param context Context
   */
  @Override
  protected Object exec(Object args[], Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      // Only cached objects are read here, with no filter query to the server.
      List l = getServer(context).getBatchManager().getCachedObjects();
      return new Vector(l);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
