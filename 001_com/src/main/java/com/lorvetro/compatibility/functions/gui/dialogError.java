/*
 * Shows an error dialog with the given message through the FormEnvironment. It fails with a
 * PnutsException when the script is not running in a form environment.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class dialogError extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

		try{
			// The explicit type check gives a readable message for non-form environments, where a
			// bare cast would throw a ClassCastException.
			if (!(getEnvironment(context) instanceof FormEnvironment))
				throw new Exception("dialogError is not valid in this environment");

	    FormEnvironment env = (FormEnvironment)getEnvironment(context);
	    env.dialogError((String)object[0]);
	    return null;

		}catch(Exception e){
			throw new pnuts.lang.PnutsException(e, context);
		}
	}

	public dialogError(){
		super("dialogError",new int[]{1},"dialogError(String msg)");
	}

}
