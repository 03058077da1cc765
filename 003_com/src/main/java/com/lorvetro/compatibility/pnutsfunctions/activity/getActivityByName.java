package com.lorvetro.compatibility.pnutsfunctions.activity;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return a Activity on name.
 * If the Keyed object on name is not an Activity or null, then this function returns null
 * <br>
 * Default signature: getActivityByName(String name)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getActivityByName extends PnutsFunctionEx {

	/**
	 * Constructs a new getActivityByName function
	 */
	public getActivityByName() {
		// Exactly one argument is accepted; the name must be a String or the cast in exec throws.
		super( "getActivityByName" , new int[] {1}, "getActivityByName(String name)" );
	}



	/**
	 * Main entry point into the getActivityByName function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}
		
		// variable declaration
		Keyed keyedObj = null;

		try {
			keyedObj = getServer(context).getAddOnManager().getObject ((String)args[0]);
			// A name can resolve to a non-activity add-on; that case returns null, the same as a
			// missing name.
			if ((keyedObj != null) && !((AddOn)keyedObj).isActivity()) {
				keyedObj = null;
			}
		} catch(Exception e) {
			// A ClassCastException from a non-String argument also ends up here and reaches the
			// script as a PnutsException.
			throw new pnuts.lang.PnutsException(e, context);		
		}

		return keyedObj;
	}
}
