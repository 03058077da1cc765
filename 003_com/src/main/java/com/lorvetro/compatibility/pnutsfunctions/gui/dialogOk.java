package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's dialogOk function.
 *  
 * <code>dialogOk(String caption, String msg)</code>
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 */
public class dialogOk extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public dialogOk() {
		// Expects exactly two arguments: caption first, then message.
		super("dialogOk", new int[] { 2 }, "dialogOk(String caption, String msg)");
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
        	// Any other environment is rejected here with a named error instead of a cast failure.
        	if (!(getEnvironment(context) instanceof FormEnvironment)) {
        		throw new Exception("dialogOk is not valid in this environment");
        	}

        	((FormEnvironment)getEnvironment(context)).dialogOk((String)args[0], (String)args[1]);
        }
        catch (Exception e) {
        	throw new PnutsException(e, context);
        }

        return null;
	}

}
