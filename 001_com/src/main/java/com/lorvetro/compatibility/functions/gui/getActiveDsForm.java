/*
 * Returns the active Form from the context's FormEnvironment. A non-form environment or any other
 * failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class getActiveDsForm extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

	try{
    FormEnvironment env = (FormEnvironment)getEnvironment(context);
    return env.getActiveForm(context);
	}catch(Exception e){
		throw new pnuts.lang.PnutsException(e, context);
	}
	}

	public getActiveDsForm() {
		// Accepts exactly zero arguments.
		super("getActiveDsForm", new int[]{0}, "getActiveDsForm()");
  }
}
