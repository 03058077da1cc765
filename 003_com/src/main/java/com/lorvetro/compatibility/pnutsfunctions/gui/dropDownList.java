package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.ComboBoxStyle;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new combo box in DROPDOWNLIST style, for use as a grid column editor
 * (DsGrid.setColumnControl).
 */
public class dropDownList extends PnutsFunctionEx {
	public dropDownList() {
	    // { 0 } means the function takes no arguments.
	    super("dropDownList", new int[] { 0 }, "dropDownList()");
	}
	
	protected Object exec(Object[] args, Context context) {
	    // Any other argument count goes to undefined, and the function returns null.
	    if (!defined(args.length)) {
	        undefined(args, context);
	        return null;
	    }

	    try {
	        ComboBox c = new ComboBox();
	        // DROPDOWNLIST only allows a value picked from the list.
	        c.setStyle(ComboBoxStyle.DROPDOWNLIST);
	        return c;
	    }
	    catch (Exception e) {
	        // Failures reach the script as a PnutsException.
	        throw new PnutsException(e, context);
	    }
	}
}
