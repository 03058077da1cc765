/*
 * Short codes 1 to 5 for port types, with one string for each code.
 */
package com.lorvetro.shopflow.common.constants;

public interface IPortTypes
{
	public static final short INPUT = 1;
	public static final short OUTPUT = 2;
	public static final short BIDIRECTIONAL = 3;
	public static final short INTERNAL = 4;
	public static final short INTERNAL_BIDIRECTIONAL = 5;
	
	/**
	 * Each string equals the name of its short constant, so code 5 pairs with
	 * "INTERNAL_BIDIRECTIONAL" and code 1 with "INPUT".
	 */
	public static final String INPUT_STR = "INPUT";
	public static final String OUTPUT_STR = "OUTPUT";
	public static final String BIDIRECTIONAL_STR = "BIDIRECTIONAL";
	public static final String INTERNAL_STR = "INTERNAL";
	public static final String INTERNAL_BIDIRECTIONAL_STR = "INTERNAL_BIDIRECTIONAL";
}
