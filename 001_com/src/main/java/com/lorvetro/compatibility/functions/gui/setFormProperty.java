/*
 * Stores a key/value property on a form. With two arguments, the form is the environment's active
 * form for this context. With three, the first argument is the form and the key and value shift
 * one place to the right.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setFormProperty extends PnutsFunctionEx {

	public setFormProperty() {
		super("setFormProperty",new int[] {2,3},"setFormProperty([Form form,] String key, Object value)");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {

			Form f = null;
			String key = null;
			Object value = null;
			
			if(args.length == 2) {
				
				// Two arguments are taken as (key, value). For example, setFormProperty("k", 5)
				// sets k on the active form.
				f = ((FormEnvironment)getEnvironment(context)).getActiveForm(context);
				key = (String)args[0];
				value = args[1];
				
			} else {
				
				f = (Form)args[0];
				key = (String)args[1];
				value = args[2];
				
			}
			
			// If no form is found, or a null form is passed, the call throws here and the error
			// returns to the script as PnutsException.
			f.setProperty(key,value);
			
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
