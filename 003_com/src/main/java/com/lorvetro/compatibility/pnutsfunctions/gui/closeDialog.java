package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's closeDialog function.
 * 
 * <code>closeDialog(int value)</code>
 * 
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 */
public class closeDialog extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public closeDialog() {
		// Only a single argument is accepted; the value is cast to Integer, so a non-Integer
		// number fails with a PnutsException.
		super("closeDialog", new int[] { 1 }, "closeDialog(int value)");
	}

	/**
	 * Closes the active dialog with the given value.
	 * 
	 * @param args
	 *         int value
	 * @param context
	 *         Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		// No environment check is made here; outside a FormEnvironment the cast fails and is
		// rethrown as a PnutsException.
		try {
			((FormEnvironment)getEnvironment(context)).closeDialog((Integer)args[0]);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
		
		return null;
	}

	/**
	 * Returns short description of this function.
	 */
	@Override
	public String toString() {
		return "function closeDialog(int value)";
	}
}
