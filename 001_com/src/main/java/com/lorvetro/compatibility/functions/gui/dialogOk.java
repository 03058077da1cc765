/*
 * Shows an OK dialog with a caption and a message through the FormEnvironment. It fails with a
 * PnutsException outside a form environment or when an argument is not a String.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class dialogOk extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

		try{
			// The explicit check gives a clear message for non-form environments instead of a
			// ClassCastException.
			if (!(getEnvironment(context) instanceof FormEnvironment))
				throw new Exception("dialogOk is not valid in this environment");

	    FormEnvironment env = (FormEnvironment)getEnvironment(context);
	    // The caption comes first and the message second, and both must be Strings.
	    env.dialogOk((String)object[0], (String)object[1]);
	    return null;

		}catch(Exception e){
			throw new pnuts.lang.PnutsException(e, context);
		}
	}

	public dialogOk(){
		super("dialogOk",new int[]{2},"dialogOk(String caption, String msg)");
	}

}
