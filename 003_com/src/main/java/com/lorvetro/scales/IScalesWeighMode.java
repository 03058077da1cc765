package com.lorvetro.scales;

/**
 * This interface defines the constants
 * 
 * constants for weigh modes
 */
public interface IScalesWeighMode {
	
	/**
	 * weigh from zero position
	 */
	public static final int WeighFromZero = 0;
	
	/**
	 * weigh to zero position
	 */
	public static final int WeighToZero = 1;
	
	/**
	 * no weigh mode defined because of error
	 */
	public static final int WeighError = 2;
	
	

}
