/*
 * Asks the form environment to show a form, picked by a String name or passed as a Form object,
 * and returns null instead of any result.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class showAsForm extends PnutsFunctionEx {

	public showAsForm() {
		super("showAsForm",new int[] {1},"showAsForm(String name || Form form)");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			// This is the same environment guard as in showAsDialog, with a message naming this
			// function. The error reaches the script as PnutsException.
			if(!(getEnvironment(context) instanceof com.lorvetro.compatibility.pnuts.FormEnvironment)) {
				throw new Exception("showAsForm is not valid in this environment");
			}
			
			// The overload is chosen by runtime type. A null argument, or any type other than
			// String or Form, fails with IllegalArgumentException.
			if(args[0] instanceof String) {
				((FormEnvironment)getEnvironment(context)).showAsForm((String)args[0]);
			} else if(args[0] instanceof Form) {
				((FormEnvironment)getEnvironment(context)).showAsForm((Form)args[0]);
			} else {
				throw new IllegalArgumentException("showAsForm argument must be a String or a Form");
			}
			
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
