/*
 * Opens a print preview of a DsGrid through GridPrinter, parented to the environment's host
 * container. Only the five-argument form is declared: grid, useDefault flag, header text, footer
 * flag and scale, and the function returns null.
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

public class previewGrid extends PnutsFunctionEx {
	public previewGrid() {
		super("previewGrid", new int[]{5}, "previewGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale)");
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
                // The flags must be boxed Boolean and scale a Double, so passing 1 instead of 1.0
                // fails the cast and becomes a PnutsException.
                printer = new GridPrinter((DsGrid)args[0], (Container)jf, ((Boolean)args[1]).booleanValue(), (String)args[2], ((Boolean)args[3]).booleanValue(), ((Double)args[4]).doubleValue());
                printer.preview();
            }
            
            return null;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
