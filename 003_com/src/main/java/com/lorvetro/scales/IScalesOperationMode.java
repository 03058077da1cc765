package com.lorvetro.scales;

/**
 * This interface defines the constants
 * 
 * constants for operation modes
 */
public interface IScalesOperationMode {
	
	/**
	 * normal operation mode
	 */
	public static final int NORMAL = 0;

	/**
	 * remove tara means: delivery of the goods to a target
	 */
	public static final int REMOVAL = 1;	
}
