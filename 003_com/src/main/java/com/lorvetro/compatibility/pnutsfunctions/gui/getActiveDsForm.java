package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's getActiveForm function.
 * 
 * <code>getActiveDsForm()</code>
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 */
public class getActiveDsForm extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public getActiveDsForm() {
		// Takes no arguments; returns the active Form from a FormEnvironment.
		super("getActiveDsForm", new int[] { 0 }, "getActiveDsForm()");
	}

	/**
	 * Returns DsForm of current form.
	 * 
	 * @param args
	 *         void
	 * @param context
	 *         Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		// Any other environment fails in the cast, and that is reported as a PnutsException.
		try {
			return ((FormEnvironment)getEnvironment(context)).getActiveForm(context);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
