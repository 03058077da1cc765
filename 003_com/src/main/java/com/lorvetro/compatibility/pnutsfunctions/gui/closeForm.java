package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's closeForm function.
 * 
 * <code>closeForm()</code>
 * 
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 */
public class closeForm extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public closeForm() {
		// Takes no arguments; any argument count other than zero goes to undefined.
		super("closeForm", new int[] { 0 }, "closeForm()");
	}

	/**
	 * Closes the active form.
	 * 
	 * @param args
	 *         No parameters
	 * @param context
	 *         Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		// Outside a FormEnvironment the cast throws, and that is reported as a PnutsException.
		try {
			((FormEnvironment)getEnvironment(context)).closeForm();
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}

		return null;
	}
}
