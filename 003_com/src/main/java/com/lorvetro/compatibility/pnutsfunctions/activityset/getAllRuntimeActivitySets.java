package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.client.RuntimeActivitySetFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return all Runtime Activity Sets.
 * <br>
 * Default signature: getAllRuntimeActivitySets()
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getAllRuntimeActivitySets extends PnutsFunctionEx {

	/**
	 * Constructs a new getAllRuntimeActivitySets function
	 */
	public getAllRuntimeActivitySets() {
		// Zero arguments only; any other count is passed to undefined().
		super( "getAllRuntimeActivitySets" , new int[] {0}, "getAllRuntimeActivitySets()" );
	}



	/**
	 * Main entry point into the getAllRuntimeActivitySets function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}
		
		// variable declaration
		java.util.List filteredList = null;

		try {
		   // A null filter asks for every runtime activity set. The explicit cast selects the
		   // RuntimeActivitySetFilter overload.
		   filteredList = getServer(context).getRuntimeActivitySetManager().getObjects((RuntimeActivitySetFilter)null);
		} catch(Exception e) {
		    throw new pnuts.lang.PnutsException(e, context);		
		}
		
		return filteredList;
	}
}
