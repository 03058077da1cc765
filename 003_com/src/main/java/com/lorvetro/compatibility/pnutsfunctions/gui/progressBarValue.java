/*
 * Script getter and setter for the current value of the status bar's progress bar. A call without
 * arguments returns the value as an Integer. A call with one argument queues an Invoker on the
 * Swing event thread with invokeLater and returns null without waiting for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.StatusBar;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarValue extends PnutsFunctionEx
{
  public progressBarValue()
  {
    super("progressBarValue", new int[] {0, 1}, "progressBarValue([int value])");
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
      StatusBar sb = ((FormEnvironment) getEnvironment(context)).getStatusBar();
      JProgressBar pbar = sb.getProgressBar();

      if (args.length == 0)
      {
        return new Integer(pbar.getValue());
      }
      else
      {
        // Any Number works because intValue truncates it, so 42.8 sets the value to 42; a
        // non-Number argument throws ClassCastException, which is rethrown as PnutsException.
        Invoker invoker = new Invoker(pbar, ((Number)args[0]).intValue());
        SwingUtilities.invokeLater(invoker);
      }
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
    return null;
  }

  /**
   * Carries the bar and the new value to the event thread; a get made before it runs still returns
   * the previous value.
   */
  class Invoker implements Runnable
  {
    private JProgressBar pb;
    private int value;

    public Invoker(JProgressBar pb, int value)
    {
      this.pb = pb;
      this.value = value;
    }

    // This gets executed in the Swing thread
    public void run()
    {
      pb.setValue(value);
      pb.repaint();
    }
  }
}
