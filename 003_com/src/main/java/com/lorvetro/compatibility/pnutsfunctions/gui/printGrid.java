/*
 * Script function that prints a DsGrid through GridPrinter, using the form environment's host
 * component as the parent container. The five arguments are cast in order to the grid, the
 * useDefault flag, the header text, the footer flag and the scale, and GridPrinter.print runs on
 * the calling thread. Any cast or printing failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.grid.GridPrinter;

import java.awt.Component;
import java.awt.Container;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printGrid extends PnutsFunctionEx
{
  public printGrid()
  {
    super("printGrid", new int[] {5},
        "printGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale)");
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
      // The environment must be a FormEnvironment and its host a Container, or the casts throw
      // ClassCastException, which the catch below converts.
      Component jf = ((FormEnvironment) getEnvironment(context)).getHostEx();
      GridPrinter printer = null;

      if (args.length == 5)
      {
        printer = new GridPrinter((DsGrid) args[0], (Container) jf, ((Boolean) args[1]).booleanValue(),
           (String) args[2], ((Boolean)args[3]).booleanValue(), ((Double)args[4]).doubleValue());
        printer.print();
      }
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
    return null;
  }
}
