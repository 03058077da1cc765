/*
 * Continues the IKeyedFilterAttributes numbering, whose highest code is 4, with LocalePack codes 5
 * to 8.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of LocalePack Filter Attributes
 * 
 */

public interface ILocalePackFilterAttributes  extends IKeyedFilterAttributes {

	short DISPLAY_FONT_NAME = 5;
	short DISPLAY_FONT_SIZE = 6;
	short MESSAGEPACK_KEY = 7;
	
	short LOCALE_KEY = 8;
	

}
