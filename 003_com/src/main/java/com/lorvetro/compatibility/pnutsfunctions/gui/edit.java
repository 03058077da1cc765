package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Edit;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a new edit control, for use as a grid column editor (DsGrid.setColumnControl).
 */
public class edit extends PnutsFunctionEx {
	public edit() {
	    super("edit", new int[] { 0 }, "edit()");
	}
	
	protected Object exec(Object[] args, Context context) {
	    if (!defined(args.length)) {
	        undefined(args, context);
	        return null;
	    }

	    try {
	        return new Edit();
	    }
	    catch (Exception e) {
	        throw new PnutsException(e, context);
	    }
	}
}
