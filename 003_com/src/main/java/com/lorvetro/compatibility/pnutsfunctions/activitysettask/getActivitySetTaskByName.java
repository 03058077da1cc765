package com.lorvetro.compatibility.pnutsfunctions.activitysettask;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return a ActivitySetTask.
 * <br>
 * Default signature: getActivitySetTaskByName(String activitySetTaskName)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getActivitySetTaskByName extends PnutsFunctionEx {

	/**
	 * Constructs a new getActivitySetTaskByName function
	 */
	public getActivitySetTaskByName() {
		// Exactly one argument, the task name as a String.
		super( "getActivitySetTaskByName" , new int[] {1}, "getActivitySetTaskByName(String activitySetTaskName)" );
	}



	/**
	 * Main entry point into the getActivitySetTaskByName function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}

		// variable declaration
		Object result = null;

		try {
			// The manager's own result is returned unchanged; no type check is made on it.
			result = getServer(context).getActivitySetTaskManager().getObject ((String)args[0]);
		} catch(Exception e) {
		    throw new pnuts.lang.PnutsException(e, context);		
		}
		
		return result;
	}
}
