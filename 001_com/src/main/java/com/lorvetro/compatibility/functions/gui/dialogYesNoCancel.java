/*
 * Shows a Yes/No/Cancel dialog with a caption and a message, then returns the FormEnvironment's
 * int answer boxed for the script. Outside a form environment it fails with a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class dialogYesNoCancel extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

		try{
			if (!(getEnvironment(context) instanceof FormEnvironment))
				throw new Exception("dialogYesNoCancel is not valid in this environment");

	    FormEnvironment env = (FormEnvironment)getEnvironment(context);
	    // The answer values, three possible choices here, are defined by
	    // FormEnvironment.dialogYesNoCancel and passed through unchanged.
	    int result = env.dialogYesNoCancel((String)object[0], (String)object[1]);
	    return new Integer(result);

		}catch(Exception e){
			throw new pnuts.lang.PnutsException(e, context);
		}
	}

	public dialogYesNoCancel(){
		super("dialogYesNoCancel",new int[]{2},"dialogYesNoCancel(String caption, String msg)");
	}

}
