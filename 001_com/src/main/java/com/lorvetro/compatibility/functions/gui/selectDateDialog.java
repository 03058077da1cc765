/*
 * Asks the form environment to show a date picker and returns its result unchanged.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class selectDateDialog extends PnutsFunctionEx {

	public selectDateDialog() {
		super("selectDateDialog",new int[] {0,1},"selectDateDialog([Time date])");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			// Without an argument, null is passed as the default, which leaves the initial date to
			// selectDateDialog. A non-Time argument ends as PnutsException.
			Time defaultTime = null;
			
			if(args.length == 1) {
				defaultTime = (Time)args[0];
			}
			
			return ((FormEnvironment)getEnvironment(context)).selectDateDialog(defaultTime);
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
