/*
 * Asks the form environment to show a time picker and returns whatever that call gives back.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class selectTimeDialog extends PnutsFunctionEx {

	public selectTimeDialog() {
		super("selectTimeDialog",new int[] {0,1},"selectTimeDialog([Time time])");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			// Unlike the date variant, the fallback default is a freshly built Time, so a call
			// with no argument hands the dialog an instance instead of null.
			Time defaultTime = new Time();
			
			if(args.length == 1) {
				defaultTime = (Time)args[0];
			}
			
			return ((FormEnvironment)getEnvironment(context)).selectTimeDialog(defaultTime);
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
