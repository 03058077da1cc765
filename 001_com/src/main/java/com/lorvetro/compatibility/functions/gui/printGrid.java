/*
 * Prints a DsGrid through GridPrinter from a script call. The environment's host component is cast
 * to Container and handed to the printer with the script's useDefault flag, header text, footer
 * flag and scale. Only a five-argument form is declared, and the function returns null after print
 * completes.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.grid.GridPrinter;

import java.awt.Component;
import java.awt.Container;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printGrid extends PnutsFunctionEx {
	public printGrid() {
		super("printGrid", new int[]{5}, "printGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
            Component jf = ((FormEnvironment)getEnvironment(context)).getHostEx();
            GridPrinter printer = null;
            if (args.length == 5)
            {
                // Arguments must be boxed Boolean and Double, so passing 1 instead of 1.0 for
                // scale fails the cast and reaches the caller as a PnutsException.
                printer = new GridPrinter((DsGrid)args[0], (Container)jf, ((Boolean)args[1]).booleanValue(), (String)args[2], ((Boolean)args[3]).booleanValue(), ((Double)args[4]).doubleValue());
                printer.print();
            }
            
            return null;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
