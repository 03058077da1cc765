package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's dialogError function.
 *  
 * <code>dialogError(String msg)</code>
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 */
public class dialogError extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public dialogError() {
		// Exactly one argument, the message, cast to String.
		super("dialogError", new int[] { 1 }, "dialogError(String msg)");
	}

	/**
	 * Takes a String message and displays the message in a dialog box.
	 * 
	 * @param args
	 *         Message 
	 * @param context
	 *         Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
        try {
        	// This check gives a clearer error than the bare ClassCastException the cast would
        	// otherwise cause.
        	if (!(getEnvironment(context) instanceof FormEnvironment)) {
        		throw new Exception("dialogError is not valid in this environment");
        	}
        	
        	((FormEnvironment)getEnvironment(context)).dialogError((String)args[0]);
        }
        catch (Exception e) {
        	throw new PnutsException(e, context);
        }

        return null;
	}

}
