/*
 * Exposes runGuiFunction to scripts, which queues a call instead of running it now. The script
 * function and its argument array are wrapped in a FunctionRunnable and handed to the session
 * environment's addGuiFunction. Outside a SessionEnvironment the call does nothing and returns
 * null, and any failure while queuing is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.web;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

public class runGuiFunction extends PnutsFunctionEx
{
  public runGuiFunction()
  {
    super ("runGuiFunction",
           new int []{1, 2},
           "runGuiFunction(PnutsFunction func [, Object[] args])");
  }

  class FunctionRunnable implements Runnable
  {
      PnutsFunction func;
      Context context;
      Object[] args;

      public FunctionRunnable(PnutsFunction func, Object[] args)
      {
        this(func, new Context(), args);
      }
      public FunctionRunnable(PnutsFunction func, Context context, Object[] args)
      {
        this.func = func;
        this.context = context;
        this.args = args;
      }
      @Override
      public void run()
      {
        // Each run calls the function on a clone of the context captured when it was queued, not
        // on that context itself.
        func.call(args, (Context)context.clone(false, true));
      }
  }

  protected Object exec (Object [] args, Context ctx)
  {
    if (!defined (args.length))
    {
      undefined(args, ctx);
      return null;
    }
    try
    {
      Environment e = getEnvironment(ctx);
      if (e instanceof SessionEnvironment)
      {
        PnutsFunction f = (PnutsFunction)args[0];
        // With only one argument, the function is run with this empty argument array.
        Object[] funcArgs = new Object[0];
        if (args.length == 2) {
          funcArgs = (Object[])args[1];
        }

        FunctionRunnable r = new FunctionRunnable(f, ctx, funcArgs);
        ((SessionEnvironment)e).addGuiFunction(r);
      }
    }
    catch (Exception ex)
    {
      throw new PnutsException(ex, ctx);
    }
    return null;
  }
}
