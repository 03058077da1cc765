/*
 * Assigns each filter comparison operator its own short code from 1 to 19, grouped by the kind of
 * value it applies to. As interface fields these are implicitly public static final compile-time
 * constants. Code that uses them therefore holds copies of the numbers and must be recompiled if
 * any value changes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of filter comparison operator constants.
 * 
 */

public interface IFilterComparisonOperators {

	//
	// ++--------------------------------------------------++
	// || TYPE INDEPENDENT ||
	// ++--------------------------------------------------++
	//

	short EQUAL_TO = 1;

	short IN = 2;

	short NOT_EQUAL_TO = 3;

	//
	// ++--------------------------------------------------++
	// || NUMERIC ||
	// ++--------------------------------------------------++
	//
	short GREATER_THAN = 4;

	short LESS_THAN = 5;

	short GREATER_THAN_EQUAL_TO = 6;

	short LESS_THAN_EQUAL_TO = 7;

	//
	// ++--------------------------------------------------++
	// || STRING & TEXT ||
	// ++--------------------------------------------------++
	//
	short STARTSWITH = 8;

	short ENDSWITH = 9;

	short CONTAINING = 10;
	
	//
	// ++--------------------------------------------------++
	// || TIME OF DAY ||
	// ++--------------------------------------------------++
	//
	short TIME_OF_DAY_EQUAL_TO = 11;
	
	/**
	 * The time-of-day group repeats the six equality and ordering comparisons under their own
	 * codes 11 to 16 instead of reusing 1, 3 and 4 to 7.
	 */
	short TIME_OF_DAY_NOT_EQUAL_TO = 12;

	short TIME_OF_DAY_GREATER_THAN = 13;

	short TIME_OF_DAY_LESS_THAN = 14;

	short TIME_OF_DAY_GREATER_THAN_EQUAL_TO = 15;

	short TIME_OF_DAY_LESS_THAN_EQUAL_TO = 16;

	//
	// ++--------------------------------------------------++
	// || LIKE ||
	// ++--------------------------------------------------++
	//
	short LIKE = 17;
	
	
	//
	// ++--------------------------------------------------++
	// || DOWNSTREAM/UPSTREAM RELATIONSHIP OPERATORS ||
	// ++--------------------------------------------------++
	//	
	short IS_DOWNSTREAM_FROM = 18;
	
	short IS_UPSTREAM_FROM = 19;
	

}
