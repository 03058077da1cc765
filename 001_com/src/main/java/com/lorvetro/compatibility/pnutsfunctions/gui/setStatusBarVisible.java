/*
 * Shows or hides the status bar by passing one boolean to the form environment. A null or
 * non-Boolean argument, or an environment that is not a FormEnvironment, surfaces as
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setStatusBarVisible extends PnutsFunctionEx {

	public setStatusBarVisible() {
		super("setStatusBarVisible",new int[] {1},"setStatusBarVisible(boolean value)");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			((FormEnvironment)getEnvironment(context)).setStatusBarVisible(((Boolean)args[0]).booleanValue());
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
