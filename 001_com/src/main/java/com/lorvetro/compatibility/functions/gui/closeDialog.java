/*
 * Closes a dialog from a script. After the argument count passes defined, the environment is cast
 * to FormEnvironment and closeDialog receives the one argument as an Integer. Any exception comes
 * back as a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class closeDialog extends PnutsFunctionEx {
	protected Object exec(Object object[], Context context){
	  if (!defined(object.length)) {
	    undefined(object,context);
      return null;
	  }

		try{
	    FormEnvironment env = (FormEnvironment)getEnvironment(context);
	    // The argument must already be an Integer. A Double such as 1.0 fails this cast, and the
	    // catch block wraps the failure.
	    env.closeDialog((Integer)object[0]);
	    return null;

	  }catch(Exception e){
			throw new pnuts.lang.PnutsException(e, context);
		}
	}

	public String toString(){
		return "function closeDialog(int value)";
	}

	public closeDialog(){
		super("closeDialog",new int[]{1},"closeDialog(int value)");
	}
}
