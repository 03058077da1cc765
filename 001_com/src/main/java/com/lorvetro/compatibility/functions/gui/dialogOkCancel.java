/*
 * Shows an OK/Cancel dialog with a caption and a message, then returns the FormEnvironment's int
 * result boxed for the script. Outside a form environment it fails with a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class dialogOkCancel extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

		try{
			if (!(getEnvironment(context) instanceof FormEnvironment))
				throw new Exception("dialogOkCancel is not valid in this environment");

	    FormEnvironment env = (FormEnvironment)getEnvironment(context);
	    // The meaning of each result value is defined by FormEnvironment.dialogOkCancel. It is
	    // passed through unchanged.
	    int result = env.dialogOkCancel((String)object[0], (String)object[1]);
	    // new Integer boxes the primitive result so the script receives an object.
	    return new Integer(result);

		}catch(Exception e){
			throw new pnuts.lang.PnutsException(e, context);
		}
	}

	public dialogOkCancel(){
		super("dialogOkCancel",new int[]{2},"dialogOkCancel(String caption, String msg)");
	}

}
