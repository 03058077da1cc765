/*
 * Prints the host of the current form through a new FormPrinter, giving it the script's boolean
 * argument; any exception becomes a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.FormPrinter;

import java.awt.Component;
import java.awt.Container;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class printForm extends PnutsFunctionEx {
	public printForm() {
		super("printForm", new int[]{1}, "printForm(boolean useDefault)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
            // getEnvironment must yield a FormEnvironment, or the cast throws and the call fails
            // as a PnutsException.
            Component jf = ((FormEnvironment)getEnvironment(context)).getHostEx();
            if (args.length == 1)
            {
                // A null or non-Boolean argument fails here, before anything prints.
                FormPrinter printer = new FormPrinter((Container)jf, ((Boolean)args[0]).booleanValue());
                printer.print();
            }
            
            return null;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
