/*
 * Asks the FormEnvironment to show the wait cursor. Any failure, including a non-form environment,
 * is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class cursorWait extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

	try{
    FormEnvironment env = (FormEnvironment)getEnvironment(context);
    env.showWaitCursor();
    return null;
	}catch(Exception e){
		throw new pnuts.lang.PnutsException(e, context);
	}
	}

	public cursorWait() {
		// Accepts exactly zero arguments.
		super("cursorWait", new int[]{0}, "cursorWait()");
  }
}
