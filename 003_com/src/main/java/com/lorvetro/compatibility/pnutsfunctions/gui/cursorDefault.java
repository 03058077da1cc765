/*
 * Restores the default cursor through the form environment and returns null; cursorWait sets the
 * wait cursor that this one replaces.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows the default cursor for wait handling
 */
public class cursorDefault extends PnutsFunctionEx {
	public cursorDefault() {
	    super("cursorDefault", new int[] { 0 }, "cursorDefault()");
	}
	
	protected Object exec(Object[] args, Context context) {
	    if (!defined(args.length)) {
	        undefined(args, context);
	        return null;
	    }

	    // An environment that is not a FormEnvironment fails this cast and is reported as a
	    // PnutsException.
	    try {
	    	((FormEnvironment)getEnvironment(context)).showDefaultCursor();
	    }
	    catch (Exception e) {
	        throw new PnutsException(e, context);
	    }

	    return null;
	}
}
