/*
 * Passes one boolean from the script to the form environment's setDisplayToolBar and returns null.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setMenuBarVisible extends PnutsFunctionEx {

	public setMenuBarVisible() {
		super("setMenuBarVisible",new int[] {1},"setMenuBarVisible(boolean value)");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			FormEnvironment env = ((FormEnvironment)getEnvironment(context));
			// A null or non-Boolean argument throws here. The error is rethrown as PnutsException.
			env.setDisplayToolBar(((Boolean)args[0]).booleanValue());
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
