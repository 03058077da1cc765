package com.lorvetro.compatibility.pnutsfunctions.activitysettask;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to create an ActivitySetTask.
 * Returns the created ActivitySetTask
 * <br>
 * Default signature: createActivitySetTask(String name)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class createActivitySetTask extends PnutsFunctionEx {

	/**
	 * Constructs a new createActivitySetTask function
	 */
	public createActivitySetTask() {
		// Exactly one argument, the name of the new task, which must be a String.
		super( "createActivitySetTask" , new int[] {1}, "createActivitySetTask(String name)" );
	}



	/**
	 * Main entry point into the createActivitySetTask function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}
		
		// variable declaration
		Object result = null;
		
		try {
			result = getServer(context).getActivitySetTaskManager().createActivitySetTask ((String)args[0]);
		} catch(Exception e) {
			// This is the only function here that also prints the stack trace before rethrowing,
			// so creation failures also show up on standard error.
			e.printStackTrace();
		    throw new pnuts.lang.PnutsException(e, context);		
		}

		return result;
	}
}
