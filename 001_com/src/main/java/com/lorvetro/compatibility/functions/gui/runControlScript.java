/*
 * Lets a script run a named script belonging to a named control. It hands the current context and
 * both names to the form environment and returns whatever that call returns.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class runControlScript extends PnutsFunctionEx {

	public runControlScript() {
		super("runControlScript",new int[] {2},"runControlScript(String controlName, String scriptName)");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			// Both arguments are cast to String. Another type, or an environment that is not a
			// FormEnvironment, ends as PnutsException.
			return ((FormEnvironment)getEnvironment(context)).runControlScript(context, (String)args[0], (String)args[1]);
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
