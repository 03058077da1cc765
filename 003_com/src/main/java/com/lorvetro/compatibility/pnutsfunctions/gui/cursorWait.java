/*
 * Switches to the wait cursor through the form environment and returns null; cursorDefault
 * restores the normal cursor afterwards.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows the wait cursor for wait handling
 */
public class cursorWait extends PnutsFunctionEx {
	public cursorWait() {
	    super("cursorWait", new int[] { 0 }, "cursorWait()");
	}
	
	protected Object exec(Object[] args, Context context) {
	    if (!defined(args.length)) {
	        undefined(args, context);
	        return null;
	    }

	    // Casting an environment that is not a FormEnvironment throws ClassCastException, which
	    // the catch wraps as a PnutsException.
	    try {
			((FormEnvironment)getEnvironment(context)).showWaitCursor();
	    }
	    catch (Exception e) {
	        throw new PnutsException(e, context);
	    }

	    return null;
	}
}
