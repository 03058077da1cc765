/*
 * Script getter and setter for whether the status bar's progress bar is shown. The getter returns
 * isVisible as a Boolean right away. The setter wraps the flag in an Invoker, queues it on the
 * Swing event thread with invokeLater, and returns null before the bar changes.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.StatusBar;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarVisible extends PnutsFunctionEx
{
  public progressBarVisible()
  {
    super("progressBarVisible", new int[] {0, 1}, "progressBarVisible([boolean value])");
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
        return Boolean.valueOf(pbar.isVisible());
      }
      else
      {
        // The argument must be a Boolean; anything else, including null, throws during the cast or
        // the unboxing, and the catch reports it as PnutsException.
        Invoker invoker = new Invoker(pbar, ((Boolean)args[0]).booleanValue());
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
   * Carries the bar and the flag to the event thread, where the change is applied and the bar is
   * repainted in the same task.
   */
  class Invoker implements Runnable
  {
    private JProgressBar pb;
    private boolean value;

    public Invoker(JProgressBar pb, boolean value)
    {
      this.pb = pb;
      this.value = value;
    }

    // This gets executed in the Swing thread
    public void run()
    {
      pb.setVisible(value);
      pb.repaint();
    }
  }
}
