/*
 * Sets the border style of the form's status bar from one numeric argument and returns null.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.StatusBar;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setStatusBarBorderStyle extends PnutsFunctionEx {

	public setStatusBarBorderStyle() {
		super("setStatusBarBorderStyle",new int[] {1},"setStatusBarBorderStyle(int value)");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			StatusBar sb = ((FormEnvironment)getEnvironment(context)).getStatusBar();
			// Any Number is truncated by intValue, so 2.7 gives style 2. Unlike the progress bar
			// setters, the style is applied at once on the calling thread, not queued.
			int style = ((Number)args[0]).intValue();
			sb.setBorderStyle(style);
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
