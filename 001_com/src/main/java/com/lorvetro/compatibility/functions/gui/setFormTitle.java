/*
 * Sets the current form's title through the form environment from a single String argument, then
 * returns null. A non-String argument, or an environment that is not a FormEnvironment, surfaces
 * as PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setFormTitle extends PnutsFunctionEx {

	public setFormTitle() {
		super("setFormTitle",new int[] {1},"setFormTitle(String value)");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			((FormEnvironment)getEnvironment(context)).setFormTitle((String)args[0]);
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
