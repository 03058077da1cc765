/*
 * Script getter and setter for the indeterminate mode of the status bar's progress bar. The getter
 * reads the flag directly as a Boolean. The setter packs the new value into an Invoker, queues it
 * on the Swing event thread with invokeLater, and returns null at once.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.StatusBar;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarIndeterminate extends PnutsFunctionEx
{
  public progressBarIndeterminate()
  {
    super("progressBarIndeterminate", new int[] {0, 1}, "progressBarIndeterminate([boolean value])");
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

      // Because the setter is only queued, a get issued right after a set may still report the old
      // mode until the event thread has run the Invoker.
      if (args.length == 0)
      {
        return Boolean.valueOf(pbar.isIndeterminate());
      }
      else
      {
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
   * Holds the bar and the flag captured at call time, so the change can be applied later on the
   * event thread without reading the script arguments again.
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
      pb.setIndeterminate(value);
      pb.repaint();
    }
  }
}
