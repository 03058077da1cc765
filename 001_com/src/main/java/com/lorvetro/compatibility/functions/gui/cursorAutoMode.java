/*
 * Passes a boolean flag from a script to the FormEnvironment's setCursorAutoMode. Failures inside
 * the try block are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class cursorAutoMode extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

	// This cast sits outside the try block. A non-Boolean argument therefore throws
	// ClassCastException directly, not a PnutsException.
	Boolean flag = (Boolean)object[0];
	try{
    FormEnvironment env = (FormEnvironment)getEnvironment(context);
    env.setCursorAutoMode(flag);
    return null;
	}catch(Exception e){
		throw new pnuts.lang.PnutsException(e, context);
	}
	}

	public cursorAutoMode() {
			super("cursorAutoMode",
																				new int[]{1},
																				"cursorAutoMode(boolean flag)");
  }
}
