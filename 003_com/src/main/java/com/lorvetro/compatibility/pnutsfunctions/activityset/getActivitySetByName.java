package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return an ActivitySet.
 * <br>
 * Default signature: getActivitySetByName(String name, [String revision])
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getActivitySetByName extends PnutsFunctionEx {

	/**
	 * Constructs a new getActivitySetByName function
	 */
	public getActivitySetByName() {
		// One or two arguments are accepted: the name alone, or the name plus a revision.
		super( "getActivitySetByName" , new int[] {1, 2}, "getActivitySetByName(String name, [String revision])" );
	}



	/**
	 * Main entry point into the getActivitySetByName function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}
		
		// variable declaration
		Object result = null;

		try {
			// With one argument the lookup is by name only; with two, the second argument selects
			// a specific revision. Both must be Strings.
			if (args.length == 1) {
				result = getServer(context).getActivitySetManager().getObject ((String)args[0]);
			} else {
				result = getServer(context).getActivitySetManager().getActivitySetWithRevision ((String)args[0], (String)args[1]);
			}
		} catch(Exception e) {
			throw new pnuts.lang.PnutsException(e, context);		
		}

		return result;
	}
}
