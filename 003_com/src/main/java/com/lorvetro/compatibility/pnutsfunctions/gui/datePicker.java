package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.DateTimePickerFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new date picker, for use as a grid column editor (DsGrid.setColumnControl).
 */
public class datePicker extends PnutsFunctionEx {
	public datePicker() {
	    // { 0 } means the function takes no arguments.
	    super("datePicker", new int[] { 0 }, "datePicker()");
	}
	
	protected Object exec(Object[] args, Context context) {
	    // Any other argument count goes to undefined, and the function returns null.
	    if (!defined(args.length)) {
	        undefined(args, context);
	        return null;
	    }

	    try {
	        DateTimePicker p = new DateTimePicker();
	        // SHORT shows the date only, as the grid uses for its own DateTimePicker columns.
	        p.setFormat(DateTimePickerFormat.SHORT);
	        return p;
	    }
	    catch (Exception e) {
	        // Failures reach the script as a PnutsException.
	        throw new PnutsException(e, context);
	    }
	}
}
