package com.lorvetro.compatibility.pnutsfunctions.activityset;

import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

/**
 * <br>
 * Pnuts function to return all Activity Sets.
 * <br>
 * Default signature: getAllActivitySets()
 * @see pnuts.ext.PnutsExtension
 * 
 * @see PnutsFunctionEx
 */
public class getAllActivitySets extends PnutsFunctionEx {

	/**
	 * Constructs a new getAllActivitySets function
	 */
	public getAllActivitySets() {
		// Zero arguments only; any other count is passed to undefined().
		super( "getAllActivitySets" , new int[] {0}, "getAllActivitySets()" );
	}



	/**
	 * Main entry point into the getAllActivitySets function
	 */
	protected Object exec( Object[] args, pnuts.lang.Context context ) {
		if( !defined(args.length) ) {
			undefined(args, context);
			return null;
		}

		// variable declaration
		java.util.List filteredList = null;

		try {
		   // A null filter is passed to ask for all activity sets. The cast picks the getObjects
		   // overload that takes an ActivitySetFilter.
		   filteredList = getServer(context).getActivitySetManager().getObjects((ActivitySetFilter)null); 
		} catch(Exception e) {
		    throw new pnuts.lang.PnutsException(e, context);		
		}
		
		return filteredList;
	}
}
