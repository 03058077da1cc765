package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for DsForm's getButton function, gets a native component associated with the named button control from the form's ui.  If a form is not entered as a parameter, then the current form is used.
 * 
 * <code>getButton(String name [, Form form])</code>
 * 
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 * @see com.lorvetro.compatibility.ui.Form
 */
public class getButton extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public getButton() {
		// The form is the optional second argument, after the name.
		super("getButton", new int[] { 1, 2 }, "getButton(String name [, Form form])");
	}

	/**
	 * Gets a native component from the form's ui using the ui name.
	 * 
	 * @param args
	 *         String name -or-
	 *         String name, Form form
	 * @param context
	 * 		 Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		try {
			Form f = null;

			// With one argument the active form is used, which requires a FormEnvironment.
			if (args.length == 2) {
				f = (Form)args[1];
			}
			else {
				f = ((FormEnvironment)getEnvironment(context)).getActiveForm(context);
			}
			
			String name = (String)args[0];

			// The search is limited to FlatButton controls with this name.
			return f.findNamedControl(FlatButton.class, name);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}

	}

}
