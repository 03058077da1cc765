package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Wrapper for WinForm's dialogYesNo function.
 *  
 * <code>dialogYesNo(String caption, String msg)</code>
 * @see com.lorvetro.compatibility.pnuts.FormEnvironment
 */
public class dialogYesNo extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public dialogYesNo() {
		// Two arguments: caption, then message.
		super("dialogYesNo", new int[] { 2 }, "dialogYesNo(String caption, String msg)");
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
        		throw new Exception("dialogYesNo is not valid in this environment");
        	}

        	// The int result from FormEnvironment is returned boxed, so scripts compare against
        	// those same codes.
        	int result = ((FormEnvironment)getEnvironment(context)).dialogYesNo((String)args[0], (String)args[1]);
        	return new Integer(result);
        }
        catch (Exception e) {
        	throw new PnutsException(e, context);
        }
	}

}
