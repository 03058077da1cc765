/*
 * Exposes batch creation to Pnuts scripts. exec checks the argument count against the single
 * accepted arity of three, casts the arguments by position, forwards them to the server's batch
 * manager, and rethrows any failure as a PnutsException tied to the calling context.
 */
package com.lorvetro.compatibility.functions.batch;

import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBatch extends PnutsFunctionEx {

  public createBatch()
  {
    super("createBatch", new int[]{3}, "createBatch(String batchName, Part part, Time expirationTime)");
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
      return getServer(context).getBatchManager().createBatch((String)args[0], (Part)args[1], (Time)args[2]);
    }
    catch (Exception e)
    {
      throw new PnutsException(e,context);
    }
  }
}
