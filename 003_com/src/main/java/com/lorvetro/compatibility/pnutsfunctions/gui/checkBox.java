package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.CheckBox;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new check box control, for use as a grid column editor (DsGrid.setColumnControl).
 */
public class checkBox extends PnutsFunctionEx {
	public checkBox() {
	    // { 0 } means the function takes no arguments.
	    super("checkBox", new int[] { 0 }, "checkBox()");
	}
	
	protected Object exec(Object[] args, Context context) {
	    if (!defined(args.length)) {
	        undefined(args, context);
	        return null;
	    }

	    try {
	        return new CheckBox();
	    }
	    catch (Exception e) {
	        // Any failure while creating the control reaches the script as a PnutsException.
	        throw new PnutsException(e, context);
	    }
	}
}
