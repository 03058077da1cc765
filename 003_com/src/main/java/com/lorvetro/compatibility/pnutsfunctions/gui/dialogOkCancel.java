package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's dialogOkCancel function.
 *  
 * <code>dialogOkCancel(String caption, String msg)</code>
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 */
public class dialogOkCancel extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public dialogOkCancel() {
		// Two arguments: caption, then message.
		super("dialogOkCancel", new int[] { 2 }, "dialogOkCancel(String caption, String msg)");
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
        		throw new Exception("dialogOkCancel is not valid in this environment");
        	}

        	// The button choice comes back as an int and is boxed for the script; its values are
        	// set by FormEnvironment.
        	int result = ((FormEnvironment)getEnvironment(context)).dialogOkCancel((String)args[0], (String)args[1]);
        	return new Integer(result);
        }
        catch (Exception e) {
        	throw new PnutsException(e, context);
        }
	}

}
