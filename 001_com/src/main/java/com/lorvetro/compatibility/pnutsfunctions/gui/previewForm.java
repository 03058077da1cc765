/*
 * Opens a print preview of the current form host for scripts, handing the single boolean argument
 * to a FormPrinter; failures surface as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.FormPrinter;

import java.awt.Component;
import java.awt.Container;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class previewForm extends PnutsFunctionEx {
	public previewForm() {
		super("previewForm", new int[]{1}, "previewForm(boolean useDefault)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
            Component jf = ((FormEnvironment)getEnvironment(context)).getHostEx();
            if (args.length == 1)
            {
                // The host must be a Container and args[0] a Boolean, or a ClassCastException is
                // thrown and wrapped below. A fresh FormPrinter is made for each call.
                FormPrinter printer = new FormPrinter((Container)jf, ((Boolean)args[0]).booleanValue());
                printer.preview();
            }
            
            return null;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
