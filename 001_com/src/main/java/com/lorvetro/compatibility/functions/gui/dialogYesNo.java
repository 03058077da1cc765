/*
 * Shows a Yes/No dialog with a caption and a message, then returns the FormEnvironment's int
 * answer boxed for the script. Outside a form environment it fails with a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class dialogYesNo extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

		try{
			if (!(getEnvironment(context) instanceof FormEnvironment))
				throw new Exception("dialogYesNo is not valid in this environment");

	    FormEnvironment env = (FormEnvironment)getEnvironment(context);
	    // The answer value comes straight from FormEnvironment.dialogYesNo. It is boxed without
	    // interpretation.
	    int result = env.dialogYesNo((String)object[0], (String)object[1]);
	    return new Integer(result);

		}catch(Exception e){
			throw new pnuts.lang.PnutsException(e, context);
		}
	}

	public dialogYesNo(){
		super("dialogYesNo",new int[]{2},"dialogYesNo(String caption, String msg)");
	}

}
