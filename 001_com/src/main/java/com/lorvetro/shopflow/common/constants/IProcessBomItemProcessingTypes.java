/*
 * Short codes 0 to 5 for process BOM item processing types. INPUT is 0 here, while the order step
 * input and output codes start at 1.
 */
package com.lorvetro.shopflow.common.constants;

public interface IProcessBomItemProcessingTypes {

	public static final short INPUT = 0;
	public static final short OUTPUT = 1; 
	public static final short CO_PRODUCT = 2;
	public static final short BY_PRODUCT = 3;
	public static final short INTERMEDIATE = 4;
	public static final short OPTIONAL = 5;
}
