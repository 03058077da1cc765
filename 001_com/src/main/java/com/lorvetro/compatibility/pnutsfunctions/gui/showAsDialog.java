/*
 * Shows a form as a dialog, picked either by name or as a Form object, and returns the int result
 * the environment reports, boxed as an Integer.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class showAsDialog extends PnutsFunctionEx {

	public showAsDialog() {
		super("showAsDialog",new int[] {1},"showAsDialog(String name || Form form)");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			// The environment is checked first, so a wrong environment fails with a readable
			// message instead of a bare ClassCastException. The catch below wraps it as
			// PnutsException.
			if(!(getEnvironment(context) instanceof com.lorvetro.compatibility.pnuts.FormEnvironment)) {
				throw new Exception("showAsDialog is not valid in this environment");
			}
			
			int result = 0;
			
			// The overload is chosen by runtime type: a String takes the by-name path and a Form
			// the other. Anything else, null included, is rejected.
			if(args[0] instanceof String) {
				result = ((FormEnvironment)getEnvironment(context)).showAsDialog((String)args[0]);
			} else if(args[0] instanceof Form) {
				result = ((FormEnvironment)getEnvironment(context)).showAsDialog((Form)args[0]);
			} else {
				throw new IllegalArgumentException("showAsDialog argument must be a String or a Form");
			}
			
			return new Integer(result);
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
