/*
 * Script function timePicker() returns a new DateTimePicker in the TIME format for use as a grid
 * column editor.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.DateTimePickerFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new time picker, for use as a grid column editor (DsGrid.setColumnControl).
 */
public class timePicker extends PnutsFunctionEx {
	public timePicker() {
	    super("timePicker", new int[] { 0 }, "timePicker()");
	}
	
	protected Object exec(Object[] args, Context context) {
	    if (!defined(args.length)) {
	        // A call whose argument count is not defined is passed to undefined and this returns
	        // null.
	        undefined(args, context);
	        return null;
	    }

	    try {
	        DateTimePicker p = new DateTimePicker();
	        p.setFormat(DateTimePickerFormat.TIME);
	        return p;
	    }
	    catch (Exception e) {
	        // Any failure while building the picker is rethrown as a PnutsException tied to the
	        // script context.
	        throw new PnutsException(e, context);
	    }
	}
}
