/*
 * Script getter and setter for the minimum of the status bar's progress bar. With no arguments it
 * returns the current minimum as an Integer. With one it queues an Invoker on the Swing event
 * thread via invokeLater and returns null before the change is applied.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.StatusBar;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarMinimum extends PnutsFunctionEx
{
  public progressBarMinimum()
  {
    super("progressBarMinimum", new int[] {0, 1}, "progressBarMinimum([int value])");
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
        return new Integer(pbar.getMinimum());
      }
      else
      {
        // The argument only needs to be a Number; intValue truncates it, so 2.5 sets a minimum of
        // 2, and any other type fails the cast and becomes a PnutsException.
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
   * Carries the bar and the new minimum to the event thread; a get made before it runs still
   * returns the previous minimum.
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
      pb.setMinimum(value);
      pb.repaint();
    }
  }
}
