/*
 * Codes 9 to 11 select a locale by its language, country and variant parts.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Locale Filter Attributes
 * 
 */

public interface ILocaleFilterAttributes extends ICategoricalFilterAttributes {
	
	short ISO_LANGUAGE_CODE = 9;
	short ISO_COUNTRY_CODE = 10;
	short LOCALE_VARIANT = 11;
}
