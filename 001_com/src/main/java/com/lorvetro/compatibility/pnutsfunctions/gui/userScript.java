/*
 * Script function that runs a named user script through the form environment, passing an optional
 * second parameter, and returns its result.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class userScript extends PnutsFunctionEx {
	public userScript() {
		super("userScript", new int []{1,2},"userScript(String name [, Object parm])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)){
			undefined(args,context);
			return(null);
		} else {
			try {
				Object result=null;

				// Argument count picks the overload; a non-form environment fails the cast and the
				// catch rethrows it as a PnutsException.
				if (args.length==1){
					result = ((FormEnvironment)getEnvironment(context)).userScript(context, (String)args[0]);
				}else{
					result = ((FormEnvironment)getEnvironment(context)).userScript(context, (String)args[0], args[1]);					
				}
				
				return result;		
			}catch(Exception e){
				throw new PnutsException(e,context);
			}
		}
	}
}
