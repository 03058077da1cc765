/*
 * Fetches one batch by name for a Pnuts script through the batch manager's getObject overload that
 * takes a String, returning its result directly.
 */
package com.lorvetro.compatibility.pnutsfunctions.batch;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Batch support
 * <p>getBatchByName
 */
public class getBatchByName extends PnutsFunctionEx {

  /**
   * Constructor
   */
  public getBatchByName() {
     super("getBatchByName",new int[] {1}, "getBatchByName(String batchName)");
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
      // A non-String argument throws ClassCastException here, and the catch below turns it into a
      // PnutsException like any server error.
      return getServer(context).getBatchManager().getObject((String)args[0]);
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
