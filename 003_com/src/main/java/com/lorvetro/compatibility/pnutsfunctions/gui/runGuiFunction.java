/*
 * Script function that schedules a Pnuts function to run later on the Swing event thread. It takes
 * the function and an optional argument array, wraps them with the caller's context in a
 * FunctionRunnable, and queues that with invokeLater. It returns null at once, so the caller never
 * receives the function's result.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

public class runGuiFunction extends PnutsFunctionEx
{
  public runGuiFunction()
  {
    super("runGuiFunction", new int[] {1, 2}, "runGuiFunction(PnutsFunction func [, Object[] args])");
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
      PnutsFunction f = (PnutsFunction) args[0];
      // With one argument the function is called with an empty array, never null.
      Object[] funcArgs = new Object[0];
      if (args.length == 2)
      {
        funcArgs = (Object[])args[1];
      }
      FunctionRunnable r = new FunctionRunnable(f, context, funcArgs);
      SwingUtilities.invokeLater(r);

      return null;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }

  /**
   * Keeps the function, its context and its arguments until the event thread runs the call.
   */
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
      // Sets the custom class loader on the context it is given, which for the three-argument
      // constructor is the caller's own context, not a copy.
      context.setClassLoader(Environment.getCustomClassLoader());
      this.context = context;
      this.args = args;
    }

    // This gets executed in the Swing thread, with a cloned context
    public void run()
    {
      func.call(args, (Context)context.clone(false, true));
    }
  }

}
