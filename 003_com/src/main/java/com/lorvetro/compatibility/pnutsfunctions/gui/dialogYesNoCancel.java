package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's dialogYesNoCancel function.
 *  
 * <code>dialogYesNoCancel(String caption, String msg)</code>
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 */
public class dialogYesNoCancel extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public dialogYesNoCancel() {
		// Two arguments: caption, then message.
		super("dialogYesNoCancel", new int[] { 2 }, "dialogYesNoCancel(String caption, String msg)");
	}

	/**
	 * Takes two Strings (title and message) and displays the message in a dialog box.
	 * 
	 * @param args
	 *         Strings: title and message
	 * @param context
	 *         Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

        try {
        	if (!(getEnvironment(context) instanceof FormEnvironment)) {
        		throw new Exception("dialogYesNoCancel is not valid in this environment");
        	}

        	// The int result from FormEnvironment is returned boxed; the caller can tell yes, no
        	// and cancel apart only by that code.
        	int result = ((FormEnvironment)getEnvironment(context)).dialogYesNoCancel((String)args[0], (String)args[1]);
        	return new Integer(result);
        }
        catch (Exception e) {
        	throw new PnutsException(e, context);
        }
	}

}
