/*
 * Removes a named property from a Form. The form is either passed as the first argument or, when
 * omitted, taken as the active form from the FormEnvironment. Errors, including wrong argument
 * types, are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import pnuts.lang.Context;

public class deleteFormProperty extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {
  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

		try{
			Form f;
			// One argument means the property name alone, applied to the active form.
			if(object.length == 1){
		    FormEnvironment env = ((FormEnvironment)getEnvironment(context));
				f = env.getActiveForm(context);
				f.deleteProperty((String)object[0]);
			}else if(object.length == 2){
				f = ((Form)object[0]);
				f.deleteProperty((String)object[1]);
			}
	    // For any other argument count neither branch runs, and null is still returned.
	    return null;

		}catch(Exception e){
			throw new pnuts.lang.PnutsException(e, context);
		}
	}

	public deleteFormProperty(){
		super("deleteFormProperty",
									new int[]{1,2},
									"deleteFormProperty([Form form], String name)");
	}

}
