package com.lorvetro.scales;

/**
 * This interface defines the constants
 * 
 * constants for tare modi
 */
public interface IScalesTareTypes {
	
	/**
	 * no tare
	 */
	public static final int TaraNo = 0;

	/**
	 * tare determinated by a weigh
	 */
	public static final int TaraWeigh = 1;

	/**
	 * tare determinated manual
	 */
	public static final int TaraMan = 2;

	/**
	 * tare using of a fix value
	 */
	public static final int TaraFix = 3;

	
	

}
