/*
 * Script getter and setter for the foreground color of the status bar's progress bar. With no
 * arguments it returns the current Color; with one it sets that color and returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.StatusBar;

import java.awt.Color;

import javax.swing.JProgressBar;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarColor extends PnutsFunctionEx
{
  public progressBarColor()
  {
    super("progressBarColor", new int[] {0, 1}, "progressBarVisible([Color value])");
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

      // The color is applied directly on the calling thread rather than queued with invokeLater,
      // and an argument that is not a Color fails the cast and surfaces as PnutsException.
      if (args.length == 0)
      {
        return pbar.getForeground();
      }
      else
        pbar.setForeground((Color)args[0]);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
    return null;
  }
}
