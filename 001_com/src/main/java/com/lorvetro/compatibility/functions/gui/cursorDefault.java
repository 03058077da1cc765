/*
 * Asks the FormEnvironment to show the default cursor. Any failure, including a non-form
 * environment, is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class cursorDefault extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

	try{
    FormEnvironment env = (FormEnvironment)getEnvironment(context);
    env.showDefaultCursor();
    return null;
	}catch(Exception e){
		throw new pnuts.lang.PnutsException(e, context);
	}
	}

	public cursorDefault() {
		// Accepts exactly zero arguments.
		super("cursorDefault", new int[]{0}, "cursorDefault()");
  }
}
