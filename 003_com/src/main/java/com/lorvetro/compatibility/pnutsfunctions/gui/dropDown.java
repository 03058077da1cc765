package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.ComboBoxStyle;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new combo box in DROPDOWN style, for use as a grid column editor
 * (DsGrid.setColumnControl).
 */
public class dropDown extends PnutsFunctionEx {
	public dropDown() {
	    // { 0 } means the function takes no arguments.
	    super("dropDown", new int[] { 0 }, "dropDown()");
	}
	
	protected Object exec(Object[] args, Context context) {
	    // Any other argument count goes to undefined, and the function returns null.
	    if (!defined(args.length)) {
	        undefined(args, context);
	        return null;
	    }

	    try {
	        ComboBox c = new ComboBox();
	        // DROPDOWN lets the user type a value as well as pick one from the list.
	        c.setStyle(ComboBoxStyle.DROPDOWN);
	        return c;
	    }
	    catch (Exception e) {
	        // Failures reach the script as a PnutsException.
	        throw new PnutsException(e, context);
	    }
	}
}
