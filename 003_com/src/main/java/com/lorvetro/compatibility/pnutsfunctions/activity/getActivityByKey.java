package com.lorvetro.compatibility.pnutsfunctions.activity;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return a Activity on key.
 * If the Keyed object on key is not an Activity or null, then this function returns null
 * <br>
 * Default signature: getActivityByKey(long key)
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getActivityByKey extends PnutsFunctionEx {

	/**
	 * Constructs a new getActivityByKey function
	 */
	public getActivityByKey() {
		// The int array lists the accepted argument counts, so this function takes exactly one
		// argument; any other count is handled by undefined() in exec.
		super( "getActivityByKey" , new int[] {1}, "getActivityByKey(long key)" );
	}



	/**
	 * Main entry point into the getActivityByKey function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}
		
		// variable declaration
		Keyed keyedObj = null;

		try {
			keyedObj = getServer(context).getAddOnManager().getObject (((Number) args[0]).longValue());
			// A key can resolve to an add-on that is not an activity; such results are turned into
			// null so callers see the same outcome as for an unknown key.
			if ((keyedObj != null) && !((AddOn)keyedObj).isActivity()) {
				keyedObj = null;
			}
		} catch(Exception e) {
			// Any failure, including a non-numeric argument that fails the Number cast, is
			// rethrown as a PnutsException tied to the calling script context.
			throw new pnuts.lang.PnutsException(e, context);		
		}

		
		return keyedObj;
	}
}
